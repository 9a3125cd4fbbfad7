// Stand-in for MPAndroidChart (not served by any registry): which bar was touched (the index of its data set),
// passed to OnChartValueSelectedListener.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final int dataSetIndex;

    public Highlight(int dataSetIndex) {
        this.dataSetIndex = dataSetIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
