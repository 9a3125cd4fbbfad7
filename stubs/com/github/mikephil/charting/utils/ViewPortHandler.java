// Stand-in for MPAndroidChart (not served by any registry): the chart's zoom and pan as a matrix. Only horizontal
// scale and translation are used; the scale is at least 1 (the whole x range fits at scale 1).
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];

    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        matrix.set(newMatrix);
        if (invalidate) {
            chart.invalidate();
        }
        return matrix;
    }

    public float getScaleX() {
        matrix.getValues(values);
        return Math.max(1f, values[Matrix.MSCALE_X]);
    }

    /** Horizontal pan in pixels (0 or negative). */
    public float getTransX() {
        matrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    public void setTransX(float transX) {
        matrix.getValues(values);
        values[Matrix.MTRANS_X] = transX;
        matrix.setValues(values);
    }
}
