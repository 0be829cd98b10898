// Stand-in for Baidu map SDK's Marker (the library is not served here): an icon at a point, shown
// as a view in the MapView.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    final LatLng position;
    final BitmapDescriptor icon;
    View view;

    Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
        zIndex = options.zIndex;
        extraInfo = options.extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }
}
