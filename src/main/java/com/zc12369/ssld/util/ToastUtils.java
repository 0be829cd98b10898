/*
 * Shows short toasts by posting them to the main thread's looper.
 */
package com.zc12369.ssld.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Safe from any thread: ResponseConverter toasts while it parses off the main thread.
     */
    public static void show(Context context, String text) {
        // The toast is posted even from the main thread, so it appears only after the caller's
        // current work finishes.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }
}
