// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.LineChart): a View that draws the data sets
// of its LineData as lines (with optional circles and values at the points) over grid lines, with labels of
// the x axis (above or below) and of the left and right y axes (made by each axis's ValueFormatter), a legend
// and a description. Setting data redraws it; animateX draws the lines from left to right.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {

    /**
     * Each axis gets five labels spread evenly over the padded data range, whereas
     * MPAndroidChart's axes default to six labels placed at rounded steps.
     */
    private static final int LABEL_COUNT = 5;
    private static final int GRID_COLOR = Color.rgb(220, 220, 220);

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private LineData data;
    private String noDataText = "No chart data available.";
    private float phaseX = 1f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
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

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        if (data == null || data.getEntryCount() == 0) {
            text(canvas, noDataText, getWidth() / 2f, getHeight() / 2f, 12f * dp, Color.GRAY, Paint.Align.CENTER);
            return;
        }
        float xMin = data.getXMin(), xMax = data.getXMax();
        if (xMax == xMin) {
            xMin -= 1;
            xMax += 1;
        }
        float yMin = data.getYMin(), yMax = data.getYMax();
        float space = yMax == yMin ? Math.max(1f, Math.abs(yMax)) * 0.1f : (yMax - yMin) * 0.1f;
        yMin -= space;
        yMax += space;

        float left = getPaddingLeft() + 4 * dp, right = getWidth() - getPaddingRight() - 4 * dp;
        float top = getPaddingTop() + 4 * dp, bottom = getHeight() - getPaddingBottom() - 4 * dp;
        if (legend.isEnabled()) bottom -= legend.getTextSize() * dp + 8 * dp;
        float xLabelTop = 0;
        if (xAxis.isEnabled()) {
            float height = xAxis.getTextSize() * dp + 4 * dp;
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                xLabelTop = top;
                top += height;
            } else {
                bottom -= height;
                xLabelTop = bottom + 4 * dp;
            }
        }
        float[] yValues = new float[LABEL_COUNT];
        for (int i = 0; i < LABEL_COUNT; i++) yValues[i] = yMin + (yMax - yMin) * i / (LABEL_COUNT - 1);
        if (axisLeft.isEnabled()) left += labelsWidth(axisLeft, yValues, dp) + 6 * dp;
        if (axisRight.isEnabled()) right -= labelsWidth(axisRight, yValues, dp) + 6 * dp;
        if (right <= left || bottom <= top) return;

        // grid and axis labels
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp);
        for (int i = 0; i < LABEL_COUNT; i++) {
            float y = bottom - (bottom - top) * i / (LABEL_COUNT - 1);
            // Only the left axis's grid setting decides whether horizontal grid lines are drawn,
            // so turning it off removes them all, while in MPAndroidChart the right axis still
            // draws its own grid lines unless they are turned off too.
            if (axisLeft.isDrawGridLinesEnabled() && (axisLeft.isEnabled() || axisRight.isEnabled())) {
                paint.setColor(GRID_COLOR);
                canvas.drawLine(left, y, right, y, paint);
            }
            float baseline = y + axisLeft.getTextSize() * dp / 3;
            if (axisLeft.isEnabled()) {
                text(canvas, axisLeft.getValueFormatter().getFormattedValue(yValues[i]), left - 6 * dp, baseline,
                        axisLeft.getTextSize() * dp, axisLeft.getTextColor(), Paint.Align.RIGHT);
            }
            if (axisRight.isEnabled()) {
                text(canvas, axisRight.getValueFormatter().getFormattedValue(yValues[i]), right + 6 * dp, baseline,
                        axisRight.getTextSize() * dp, axisRight.getTextColor(), Paint.Align.LEFT);
            }
            float x = left + (right - left) * i / (LABEL_COUNT - 1);
            if (xAxis.isEnabled()) {
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(GRID_COLOR);
                    canvas.drawLine(x, top, x, bottom, paint);
                }
                float xValue = xMin + (xMax - xMin) * i / (LABEL_COUNT - 1);
                text(canvas, xAxis.getValueFormatter().getFormattedValue(xValue), x,
                        xLabelTop + xAxis.getTextSize() * dp, xAxis.getTextSize() * dp, xAxis.getTextColor(),
                        i == 0 ? Paint.Align.LEFT : i == LABEL_COUNT - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
            }
        }

        // the data sets, up to the animated phase
        float xLimit = xMin + (xMax - xMin) * phaseX;
        for (ILineDataSet set : data.getDataSets()) {
            path.reset();
            boolean started = false;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() > xLimit) continue;
                float px = left + (e.getX() - xMin) / (xMax - xMin) * (right - left);
                float py = bottom - (e.getY() - yMin) / (yMax - yMin) * (bottom - top);
                if (started) path.lineTo(px, py);
                else path.moveTo(px, py);
                started = true;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * dp);
            canvas.drawPath(path, paint);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() > xLimit) continue;
                float px = left + (e.getX() - xMin) / (xMax - xMin) * (right - left);
                float py = bottom - (e.getY() - yMin) / (yMax - yMin) * (bottom - top);
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor());
                    canvas.drawCircle(px, py, set.getCircleRadius() * dp, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    // Point values use the left axis's formatter here, whereas MPAndroidChart
                    // formats them with the data set's own value formatter.
                    text(canvas, axisLeft.getValueFormatter().getFormattedValue(e.getY()), px,
                            py - set.getCircleRadius() * dp - 3 * dp, 9f * dp, Color.DKGRAY, Paint.Align.CENTER);
                }
            }
        }

        // legend below, description in the lower right corner
        float legendBaseline = getHeight() - getPaddingBottom() - 4 * dp;
        if (legend.isEnabled()) {
            float x = getPaddingLeft() + 4 * dp, box = legend.getTextSize() * dp;
            for (ILineDataSet set : data.getDataSets()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawRect(x, legendBaseline - box, x + box, legendBaseline, paint);
                x += box + 4 * dp;
                String label = set.getLabel() != null ? set.getLabel() : "";
                x += text(canvas, label, x, legendBaseline, box, legend.getTextColor(), Paint.Align.LEFT) + 12 * dp;
            }
        }
        if (description.isEnabled() && description.getText() != null && !description.getText().isEmpty()) {
            text(canvas, description.getText(), right, bottom - 4 * dp, description.getTextSize() * dp,
                    description.getTextColor(), Paint.Align.RIGHT);
        }
    }

    /** The width of the axis's widest label. */
    private float labelsWidth(AxisBase axis, float[] values, float dp) {
        ValueFormatter formatter = axis.getValueFormatter();
        paint.setTextSize(axis.getTextSize() * dp);
        float width = 0;
        for (float value : values) width = Math.max(width, paint.measureText(formatter.getFormattedValue(value)));
        return width;
    }

    /** Draws one line of text; returns its width. */
    private float text(Canvas canvas, String text, float x, float baseline, float size, int color, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setTextAlign(align);
        canvas.drawText(text, x, baseline, paint);
        return paint.measureText(text);
    }
}
