// Stand-in for MPAndroidChart (not served by any registry): the data sets of a BarChart, their bar width (in x
// units), the formatter and typeface of the values drawn above the bars, and the grouping of side-by-side bars.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<BarDataSet> dataSets;
    private float barWidth = 0.85f;
    private ValueFormatter valueFormatter;
    private Typeface valueTypeface;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueTypeface(Typeface valueTypeface) {
        this.valueTypeface = valueTypeface;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }

    /**
     * Places the k-th bar of every set side by side in group k: groups are
     * sets * (barWidth + barSpace) + groupSpace wide and start at fromX; groupSpace is split before and after.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int groups = 0;
        for (BarDataSet set : dataSets) {
            groups = Math.max(groups, set.getEntries().size());
        }
        float groupWidth = dataSets.size() * (barWidth + barSpace) + groupSpace;
        for (int k = 0; k < groups; k++) {
            float x = fromX + k * groupWidth + groupSpace / 2;
            for (BarDataSet set : dataSets) {
                if (k < set.getEntries().size()) {
                    set.getEntries().get(k).setX(x + barSpace / 2 + barWidth / 2);
                }
                x += barWidth + barSpace;
            }
        }
    }
}
