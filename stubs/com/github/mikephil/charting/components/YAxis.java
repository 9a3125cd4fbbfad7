// Stand-in for MPAndroidChart (not served by any registry): a value axis beside the bars; space top is the extra
// room above the highest bar, in percent of the value range.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float spaceTop = 10f;

    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }
}
