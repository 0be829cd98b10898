// Stand-in for Baidu map SDK's BitmapDescriptor (the library is not served here): a marker image,
// held as a drawable resource id (resolved when shown) or as the View itself.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
    final int resId;
    final View view;

    BitmapDescriptor(int resId, View view) {
        this.resId = resId;
        this.view = view;
    }
}
