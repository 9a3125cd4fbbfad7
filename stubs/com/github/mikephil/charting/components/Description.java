// Stand-in for MPAndroidChart (not served by any registry): the chart's description label. The stand-in gives it
// no text, so it is never drawn; only the switch is kept.
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
