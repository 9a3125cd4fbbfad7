// Stand-in for WheelView (com.contrarywind:wheelview, not served by any registry): called with the index the wheel
// stops on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
