// Stand-in for MPAndroidChart's Utils (the library is not served here): number formatting.
package com.github.mikephil.charting.utils;

import java.util.Locale;

public final class Utils {
    private Utils() {}

    /** The number with digitCount decimals, with thousands separated when asked. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        return String.format(Locale.US, "%" + (separateThousands ? "," : "") + "." + digitCount + "f", number);
    }
}
