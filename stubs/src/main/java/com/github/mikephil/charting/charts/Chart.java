// Stand-in for MPAndroidChart's Chart (the library is not served here): the settings shared by charts and the no-data text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;

public abstract class Chart extends View {
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    /**
     * Drag, pinch, scale, double-tap zoom and grid background are only stored here; the library
     * acts on them.
     */
    private boolean touchEnabled = true, dragEnabled = true, pinchZoom, scaleEnabled = true;
    private boolean doubleTapToZoom = true, drawGridBackground;
    /**
     * Legend and description are held but never drawn by these charts, unlike the library.
     */
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private IMarker marker;

    public Chart(Context context) { super(context); }
    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }
    public Chart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setNoDataText(String text) { noDataText = text; }
    public void setNoDataTextColor(int color) { noDataTextColor = color; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public boolean isTouchEnabled() { return touchEnabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    public XAxis getXAxis() { return xAxis; }
    public void setMarker(IMarker marker) { this.marker = marker; }
    public IMarker getMarker() { return marker; }

    /** Plain: no animation, just a redraw. */
    public void animateX(int durationMillis) { invalidate(); }

    /** The no-data text centred in its colour. */
    protected void drawNoData(Canvas canvas) {
        if (TextUtils.isEmpty(noDataText)) return;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(noDataTextColor);
        p.setTextSize(dp(12));
        p.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(noDataText, getWidth() / 2f, (getHeight() - p.ascent() - p.descent()) / 2f, p);
    }

    protected float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    protected float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }
}
