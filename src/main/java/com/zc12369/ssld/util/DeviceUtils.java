/*
 * Answers navigation-bar questions two ways: by looking up the framework's own bool and dimension
 * resources by name, and by comparing the display's full size with the size left to apps.
 */
package com.zc12369.ssld.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Navigation bar facts, from the system's own resources and the display metrics.
 */
public class DeviceUtils {

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier gives 0 when the framework has no such resource, so a device without it
        // reports no navigation bar rather than throwing.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 in the same missing-resource case; the value is already in pixels.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * True when the soft keys take part of the screen: the real size exceeds the usable size.
     */
    public static boolean hasSoftKeys(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        // The full panel size, including system decoration, compared against getMetrics, the area
        // apps may use.
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }
}
