// Stand-in for MPAndroidChart's YAxis (the library is not served here): the vertical axis settings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean drawZeroLine;

    public void setDrawZeroLine(boolean enabled) { drawZeroLine = enabled; }
}
