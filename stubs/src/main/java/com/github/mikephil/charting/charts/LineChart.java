// Stand-in for MPAndroidChart's LineChart (the library is not served here): draws each data set's line,
// circles and values, the x labels, and the marker at the entry nearest a tap.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends Chart {
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private LineData data;
    private float visibleXRange;
    private Entry highlighted;
    private float downX, downY;
    // Content area and value ranges, set by computeGeometry().
    private float left, right, top, bottom, xMin, xRange, yMin, yMax;

    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public LineData getData() { return data; }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    /**
     * Only the first maxXRange from the smallest x is shown, with no scrolling; the library zooms
     * to at most this range and lets the user drag to the rest.
     */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRange = maxXRange;
        invalidate();
    }

    private boolean drawXLabels() {
        XAxis x = getXAxis();
        return x.isEnabled() && x.isDrawLabelsEnabled();
    }

    private void computeGeometry() {
        float pad = dp(12), valuesH = 0;
        if (data.isDrawValuesEnabled()) {
            for (ILineDataSet set : data.getDataSets()) valuesH = Math.max(valuesH, dp(set.getValueTextSize()) + dp(4));
        }
        left = getPaddingLeft() + pad;
        right = getWidth() - getPaddingRight() - pad;
        top = getPaddingTop() + pad + valuesH;
        bottom = getHeight() - getPaddingBottom() - pad - (drawXLabels() ? sp(getXAxis().getTextSize()) + dp(6) : 0);
        xMin = data.getXMin();
        xRange = data.getXMax() - xMin;
        if (visibleXRange > 0 && visibleXRange < xRange) xRange = visibleXRange;
        if (xRange <= 0) xRange = 1;
        // Only the left axis limits are read, and no y labels, axis lines or grid lines are drawn;
        // the library draws both axes' labels and grid by default.
        yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : data.getYMin();
        yMax = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum() : data.getYMax();
        if (yMax <= yMin) yMax = yMin + 1;
    }

    private boolean visible(Entry e) { return e.getX() >= xMin && e.getX() <= xMin + xRange + 1e-3f; }
    private float px(float x) { return left + (x - xMin) / xRange * (right - left); }
    private float py(float y) { return bottom - (y - yMin) / (yMax - yMin) * (bottom - top); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            drawNoData(canvas);
            return;
        }
        computeGeometry();
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            Path path = new Path();
            boolean first = true;
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (!visible(e)) continue;
                if (first) path.moveTo(px(e.getX()), py(e.getY()));
                else path.lineTo(px(e.getX()), py(e.getY()));
                first = false;
            }
            p.setStyle(Paint.Style.STROKE);
            p.setColor(set.getColor());
            p.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, p);
            p.setStyle(Paint.Style.FILL);
            float r = dp(set.getCircleRadius()), hole = dp(set.getCircleHoleRadius());
            IValueFormatter f = set.getValueFormatter();
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (!visible(e)) continue;
                float x = px(e.getX()), y = py(e.getY());
                if (r > 0) {
                    p.setColor(set.getCircleColor(j));
                    canvas.drawCircle(x, y, r, p);
                    if (set.isDrawCircleHoleEnabled() && hole > 0 && hole < r) {
                        // Always white here; the library uses the data set's circle hole colour,
                        // white by default.
                        p.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, hole, p);
                    }
                }
                if (data.isDrawValuesEnabled()) {
                    p.setColor(data.getValueTextColor());
                    p.setTypeface(data.getValueTypeface());
                    p.setTextSize(dp(set.getValueTextSize()));
                    p.setTextAlign(Paint.Align.CENTER);
                    String text = f != null ? f.getFormattedValue(e.getY(), e, i, viewPortHandler)
                            : Utils.formatNumber(e.getY(), 1, false);
                    canvas.drawText(text, x, y - r - dp(4), p);
                }
            }
        }
        if (drawXLabels()) {
            XAxis axis = getXAxis();
            IAxisValueFormatter f = axis.getValueFormatter();
            p.setColor(axis.getTextColor());
            p.setTypeface(null);
            p.setTextSize(sp(axis.getTextSize()));
            p.setTextAlign(Paint.Align.CENTER);
            float step = axis.getGranularity() > 0 ? axis.getGranularity() : 1f;
            // Labels always go along the bottom; the library places them by the axis position,
            // which defaults to top.
            float baseline = getHeight() - getPaddingBottom() - dp(12);
            for (float x = xMin; x <= xMin + xRange + 1e-3f; x += step) {
                String text = f != null ? f.getFormattedValue(x, axis) : Utils.formatNumber(x, 0, false);
                canvas.drawText(text, px(x), baseline, p);
            }
        }
        if (highlighted != null && getMarker() != null && visible(highlighted)) {
            getMarker().draw(canvas, px(highlighted.getX()), py(highlighted.getY()));
        }
    }

    /**
     * Only a tap is handled, and it never clears the highlight; the library also pans and zooms,
     * and clears a highlight when the same value is tapped again.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isTouchEnabled()) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(ev.getX() - downX, ev.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            highlightNearest(ev.getX(), ev.getY());
        }
        return true;
    }

    /** Highlights the visible entry nearest the point and refreshes the marker. */
    private void highlightNearest(float tx, float ty) {
        if (data == null) return;
        computeGeometry();
        Entry best = null;
        int bestSet = -1;
        double bestDist = Double.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) continue;
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                double d = Math.hypot(px(e.getX()) - tx, py(e.getY()) - ty);
                if (visible(e) && d < bestDist) {
                    best = e;
                    bestSet = i;
                    bestDist = d;
                }
            }
        }
        if (best == null) return;
        highlighted = best;
        if (getMarker() != null) getMarker().refreshContent(best, new Highlight(best.getX(), best.getY(), bestSet));
        invalidate();
    }
}
