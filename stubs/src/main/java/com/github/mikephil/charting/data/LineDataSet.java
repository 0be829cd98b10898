// Stand-in for MPAndroidChart's LineDataSet (the library is not served here): entries and how their line looks.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> values;
    private final String label;
    private int color = Color.rgb(140, 234, 255), circleColor = Color.rgb(140, 234, 255);
    private int highLightColor = Color.rgb(255, 187, 115);
    private float lineWidth = 1f, valueTextSize = 17f, circleRadius = 4f, circleHoleRadius = 2f;
    private boolean drawCircleHole = true, highlightEnabled = true;
    private IValueFormatter valueFormatter;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public void setColor(int color) { this.color = color; }
    @Override public int getColor() { return color; }
    /** Width in dp. */
    public void setLineWidth(float width) { lineWidth = width; }
    /**
     * Returned as set; the library's setLineWidth caps the width at 10 and converts it to pixels.
     */
    @Override public float getLineWidth() { return lineWidth; }
    /** Size in dp. */
    public void setValueTextSize(float size) { valueTextSize = size; }
    @Override public float getValueTextSize() { return valueTextSize; }
    /** Radius in dp. */
    public void setCircleRadius(float radius) { circleRadius = radius; }
    @Override public float getCircleRadius() { return circleRadius; }
    /** Radius in dp. */
    public void setCircleHoleRadius(float radius) { circleHoleRadius = radius; }
    @Override public float getCircleHoleRadius() { return circleHoleRadius; }
    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }
    @Override public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }
    public void setCircleColor(int color) { circleColor = color; }
    /**
     * The index is ignored here; the library cycles through a list of circle colours.
     */
    @Override public int getCircleColor(int index) { return circleColor; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    @Override public boolean isHighlightEnabled() { return highlightEnabled; }
    public void setHighLightColor(int color) { highLightColor = color; }
    public void setValueFormatter(IValueFormatter f) { valueFormatter = f; }
    @Override public IValueFormatter getValueFormatter() { return valueFormatter; }
    @Override public int getEntryCount() { return values == null ? 0 : values.size(); }
    @Override public Entry getEntryForIndex(int index) { return values.get(index); }
}
