/*
 * Fills two 24-entry hour tables once, when the class loads; each index is the hour itself.
 */
package com.zc12369.ssld;

/**
 * The 24 hour labels, 0 to 23: LABELS for the chart axis, HOUR_LABELS for the chart marker.
 */
public final class HourLabels {
    public static final String[] LABELS = new String[24];
    public static final String[] HOUR_LABELS = new String[24];

    static {
        for (int i = 0; i < 24; i++) {
            // Hour 7 gives "7时" here and "07:00" on the next line, padded to two digits.
            LABELS[i] = i + "时";
            HOUR_LABELS[i] = String.format("%02d:00", i);
        }
    }

    private HourLabels() {
    }
}
