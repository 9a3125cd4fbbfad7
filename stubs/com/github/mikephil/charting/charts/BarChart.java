// Stand-in for MPAndroidChart (not served by any registry): a plain bar chart. It keeps the BarData it is given and
// draws one solid rectangle per entry in its data set's colour, the formatted value above each bar, the x labels,
// the left axis labels and grid lines where enabled, and the legend. The view port's horizontal zoom shows part of
// the x range; dragging pans it (when drag is enabled). A tap on a bar reports it to the selection listener.
// Bar shadow, grid background, pinch zoom and scaling are kept without effect (none are drawn or done).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Unlike MPAndroidChart, the right axis starts disabled and is never drawn, and the description is
 * never drawn. The left axis always gets five evenly spaced labels from the exact minimum to the
 * exact maximum rather than rounded steps. The legend is centred along the top of the plot instead
 * of sitting at the bottom left. A tap reports a Highlight that carries only the data set index,
 * and the tapped bar is not drawn highlighted.
 */
public class BarChart extends Chart {
    private static final int LEFT_AXIS_LABELS = 5;

    private BarData data;
    private OnChartValueSelectedListener selectedListener;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawBarShadow;
    private boolean drawGridBackground;
    private float extraBottomOffset;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float scaledDensity;
    private final RectF content = new RectF();
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;
    private float downX;
    private float lastX;
    private boolean moved;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        axisRight.setEnabled(false);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectedListener = listener;
    }

    public Description getDescription() {
        return description;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    /** In dp. */
    public void setExtraBottomOffset(float offset) {
        this.extraBottomOffset = offset;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getBarData() {
        return data;
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        data.groupBars(fromX, groupSpace, barSpace);
    }

    /** Works out the x/y ranges and the content area for the current data and size. */
    private void computeBounds() {
        float dataXMin = Float.MAX_VALUE, dataXMax = -Float.MAX_VALUE;
        float dataYMin = 0, dataYMax = 0;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                dataXMin = Math.min(dataXMin, e.getX());
                dataXMax = Math.max(dataXMax, e.getX());
                dataYMin = Math.min(dataYMin, e.getY());
                dataYMax = Math.max(dataYMax, e.getY());
            }
        }
        if (dataXMin > dataXMax) {
            dataXMin = 0;
            dataXMax = 0;
        }
        float half = data.getBarWidth() / 2;
        xMin = Float.isNaN(xAxis.getAxisMinimum()) ? dataXMin - half : xAxis.getAxisMinimum();
        xMax = Float.isNaN(xAxis.getAxisMaximum()) ? dataXMax + half : xAxis.getAxisMaximum();
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        yMin = Float.isNaN(axisLeft.getAxisMinimum()) ? dataYMin : axisLeft.getAxisMinimum();
        float range = Math.max(dataYMax - yMin, 1);
        yMax = Float.isNaN(axisLeft.getAxisMaximum()) ? yMin + range * (1 + axisLeft.getSpaceTop() / 100f)
                : axisLeft.getAxisMaximum();

        paint.setTextSize(axisLeft.getTextSize() * scaledDensity);
        float left = 8 * density;
        if (axisLeft.isEnabled()) {
            left += paint.measureText(formatAxis(yMax)) + 4 * density;
        }
        paint.setTextSize(xAxis.getTextSize() * scaledDensity);
        float bottom = getHeight() - 8 * density - extraBottomOffset * density - paint.getFontSpacing();
        content.set(left, 8 * density, getWidth() - 8 * density, bottom);
    }

    private float px(float x) {
        return content.left + viewPortHandler.getTransX()
                + (x - xMin) / (xMax - xMin) * content.width() * viewPortHandler.getScaleX();
    }

    private float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    private static String formatAxis(float value) {
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || getWidth() == 0) {
            return;
        }
        computeBounds();
        clampPan();

        // Left axis labels and horizontal grid lines.
        paint.setTypeface(axisLeft.getTypeface());
        paint.setTextSize(axisLeft.getTextSize() * scaledDensity);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < LEFT_AXIS_LABELS; i++) {
            float value = yMin + (yMax - yMin) * i / (LEFT_AXIS_LABELS - 1);
            float y = py(value);
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axisLeft.isEnabled()) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(formatAxis(value), content.left - 4 * density, y + paint.getTextSize() / 3, paint);
            }
        }

        canvas.save();
        canvas.clipRect(content.left, 0, content.right, getHeight());

        // Bars and their values.
        float half = data.getBarWidth() / 2;
        float base = py(Math.max(yMin, 0));
        ValueFormatter valueFormatter = data.getValueFormatter();
        paint.setTypeface(data.getValueTypeface());
        paint.setTextSize(9 * scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                float top = py(e.getY());
                paint.setColor(set.getColor());
                canvas.drawRect(px(e.getX() - half), Math.min(top, base), px(e.getX() + half), Math.max(top, base), paint);
                paint.setColor(Color.DKGRAY);
                String text = valueFormatter != null ? valueFormatter.getFormattedValue(e.getY()) : formatAxis(e.getY());
                canvas.drawText(text, px(e.getX()), Math.min(top, base) - 2 * density, paint);
            }
        }

        // X labels (and vertical grid lines) every granularity units, centred in each step if asked.
        paint.setTypeface(xAxis.getTypeface());
        paint.setTextSize(xAxis.getTextSize() * scaledDensity);
        float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1;
        for (float v = (float) Math.ceil(xMin / step) * step; v <= xMax; v += step) {
            float pos = xAxis.isCenterAxisLabelsEnabled() ? v + step / 2 : v;
            if (pos > xMax) {
                break;
            }
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(px(v), content.top, px(v), content.bottom, paint);
            }
            if (xAxis.isEnabled()) {
                String label = xAxis.getValueFormatter() != null ? xAxis.getValueFormatter().getFormattedValue(pos)
                        : formatAxis(pos);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(label, px(pos), content.bottom + paint.getFontSpacing(), paint);
            }
        }
        canvas.restore();

        drawLegend(canvas);
    }

    private void drawLegend(Canvas canvas) {
        paint.setTypeface(legend.getTypeface());
        paint.setTextSize(legend.getTextSize() * scaledDensity);
        paint.setTextAlign(Paint.Align.LEFT);
        float box = paint.getTextSize();
        float gap = 6 * density;
        float width = 0;
        for (BarDataSet set : data.getDataSets()) {
            width += box + gap / 2 + paint.measureText(set.getLabel()) + gap;
        }
        float x = (getWidth() - width) / 2 + legend.getXOffset() * density;
        float top = content.top + legend.getYOffset() * density;
        for (BarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawRect(x, top, x + box, top + box, paint);
            x += box + gap / 2;
            paint.setColor(Color.DKGRAY);
            canvas.drawText(set.getLabel(), x, top + box * 0.85f, paint);
            x += paint.measureText(set.getLabel()) + gap;
        }
    }

    /** Keeps the zoomed content covering the content area. */
    private void clampPan() {
        float minTrans = content.width() - content.width() * viewPortHandler.getScaleX();
        viewPortHandler.setTransX(Math.max(minTrans, Math.min(0, viewPortHandler.getTransX())));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                moved = false;
                if (dragEnabled && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                if (moved && dragEnabled) {
                    viewPortHandler.setTransX(viewPortHandler.getTransX() + event.getX() - lastX);
                    invalidate();
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    select(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Reports the bar under a tap, or that none was hit. */
    private void select(float x, float y) {
        if (selectedListener == null) {
            return;
        }
        computeBounds();
        float half = data.getBarWidth() / 2;
        for (int i = 0; i < data.getDataSets().size(); i++) {
            for (BarEntry e : data.getDataSets().get(i).getEntries()) {
                if (x >= px(e.getX() - half) && x <= px(e.getX() + half) && content.contains(x, y)) {
                    selectedListener.onValueSelected(e, new Highlight(i));
                    return;
                }
            }
        }
        selectedListener.onNothingSelected();
    }
}
