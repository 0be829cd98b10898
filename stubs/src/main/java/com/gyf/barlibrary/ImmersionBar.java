// Stand-in for ImmersionBar (the library is not served here): sets the status bar colour and fitsSystemWindows of an activity.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean transparentNavigationBar;
    private Boolean fitsSystemWindows;

    private ImmersionBar(Activity activity) { this.activity = activity; }
    public static ImmersionBar with(Activity activity) { return new ImmersionBar(activity); }
    public static ImmersionBar with(Fragment fragment) { return new ImmersionBar(fragment.getActivity()); }

    public ImmersionBar transparentStatusBar() {
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    /** Status and navigation bar both transparent. */
    public ImmersionBar transparentBar() {
        transparentNavigationBar = true;
        return transparentStatusBar();
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** Content is laid out under the status bar; fitsSystemWindows on the content's first child pads it back. */
    public void init() {
        if (activity == null) return;
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Window.setStatusBarColor exists only from API 21. ImmersionBar also tints the status bar
        // on Android 4.4 by using translucent-status flags, but this stub has no path for devices
        // older than API 21.
        window.setStatusBarColor(statusBarColor);
        if (transparentNavigationBar) window.setNavigationBarColor(Color.TRANSPARENT);
        if (fitsSystemWindows != null) {
            View child = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            if (child != null) child.setFitsSystemWindows(fitsSystemWindows);
        }
    }

    public void destroy() { activity = null; }
}
