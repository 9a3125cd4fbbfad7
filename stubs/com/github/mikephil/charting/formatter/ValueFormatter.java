// Stand-in for MPAndroidChart (not served by any registry): turns a value (an axis position or a bar height) into
// the text drawn for it.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public abstract String getFormattedValue(float value);
}
