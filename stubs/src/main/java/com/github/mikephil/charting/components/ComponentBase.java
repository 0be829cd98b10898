// Stand-in for MPAndroidChart's ComponentBase (the library is not served here): shared settings of a chart part.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private float xOffset = 5f;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setTextColor(int color) { textColor = color; }
    public int getTextColor() { return textColor; }
    /** Text size in sp. */
    public void setTextSize(float size) { textSize = size; }
    /**
     * Stored as set; the library clamps the size to 6–24 and stores pixels.
     */
    public float getTextSize() { return textSize; }
    public void setXOffset(float xOffset) { this.xOffset = xOffset; }
}
