// Stand-in for MPAndroidChart's ILineDataSet (the library is not served here): what a line chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface ILineDataSet {
    int getEntryCount();
    Entry getEntryForIndex(int index);
    int getColor();
    float getLineWidth();
    float getValueTextSize();
    float getCircleRadius();
    float getCircleHoleRadius();
    boolean isDrawCircleHoleEnabled();
    int getCircleColor(int index);
    boolean isHighlightEnabled();
    IValueFormatter getValueFormatter();
}
