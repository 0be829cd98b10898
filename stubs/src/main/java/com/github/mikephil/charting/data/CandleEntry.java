// Stand-in for MPAndroidChart's CandleEntry (the library is not served here): an entry with a high value.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private final float high;

    /**
     * Low, open and close are discarded here, unlike the library.
     */
    public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
        super(x, (shadowH + shadowL) / 2f);
        high = shadowH;
    }

    public float getHigh() { return high; }
}
