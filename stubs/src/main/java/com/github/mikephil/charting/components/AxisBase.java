// Stand-in for MPAndroidChart's AxisBase (the library is not served here): settings of a chart axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private float granularity = 1f;
    private boolean drawGridLines = true, drawAxisLine = true, drawLabels = true;
    private int gridColor;
    private IAxisValueFormatter valueFormatter;
    private float axisMinimum, axisMaximum;
    private boolean customMinimum, customMaximum;

    public void setGranularity(float granularity) { this.granularity = granularity; }
    public float getGranularity() { return granularity; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
    public void setGridColor(int color) { gridColor = color; }
    public void setValueFormatter(IAxisValueFormatter f) { valueFormatter = f; }
    public IAxisValueFormatter getValueFormatter() { return valueFormatter; }
    public void setAxisMinimum(float min) { axisMinimum = min; customMinimum = true; }
    public void setAxisMaximum(float max) { axisMaximum = max; customMaximum = true; }
    /**
     * With no setAxisMinimum or setAxisMaximum call, these return 0 in this stub, unlike
     * MPAndroidChart, which computes them from the chart data.
     */
    public float getAxisMinimum() { return axisMinimum; }
    public float getAxisMaximum() { return axisMaximum; }
    public boolean isAxisMinCustom() { return customMinimum; }
    public boolean isAxisMaxCustom() { return customMaximum; }
}
