// Stand-in for MPAndroidChart's LineData (the library is not served here): the data sets of a line chart and how values are written.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets;
    private boolean drawValues = true;
    private Typeface valueTypeface;
    private int valueTextColor = Color.BLACK;

    public LineData(List<ILineDataSet> dataSets) { this.dataSets = dataSets; }

    public List<ILineDataSet> getDataSets() { return dataSets; }
    /**
     * An index out of range throws here; MPAndroidChart returns null.
     */
    public ILineDataSet getDataSetByIndex(int index) { return dataSets.get(index); }
    public int getDataSetCount() { return dataSets.size(); }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public boolean isDrawValuesEnabled() { return drawValues; }
    public void setValueTypeface(Typeface tf) { valueTypeface = tf; }
    public Typeface getValueTypeface() { return valueTypeface; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public int getValueTextColor() { return valueTextColor; }

    public float getYMin() { return bound(false, false); }
    public float getYMax() { return bound(false, true); }
    public float getXMin() { return bound(true, false); }
    public float getXMax() { return bound(true, true); }

    /** The least or greatest x or y over all entries; 0 when there are none. */
    private float bound(boolean x, boolean max) {
        float r = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        boolean any = false;
        for (ILineDataSet set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float v = x ? e.getX() : e.getY();
                r = max ? Math.max(r, v) : Math.min(r, v);
                any = true;
            }
        }
        return any ? r : 0f;
    }
}
