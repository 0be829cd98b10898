// Stand-in for Baidu map SDK's MapView (the library is not served here): a plain map surface
// (child 0), the logo (child 1), then marker views ordered by zIndex, then views the app adds.
// Map points are projected Web-Mercator style, 256 * 2^zoom px per 360 degrees.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final List<Marker> markers = new ArrayList<>();
    private final Map<View, MapViewLayoutParams> placed = new HashMap<>();
    private float touchX = Float.NaN, touchY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View surface = new View(context);
        // A flat colour fills the surface and no base map is drawn, unlike Baidu's MapView, which
        // renders map tiles.
        surface.setBackgroundColor(Color.rgb(245, 243, 239));
        surface.setOnTouchListener(this::onSurfaceTouch);
        surface.setOnClickListener(v -> onSurfaceClick());
        super.addView(surface, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView logo = new TextView(context);
        logo.setText("Baidu");
        logo.setTextSize(10);
        logo.setTextColor(Color.rgb(51, 102, 204));
        LayoutParams logoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START);
        logoParams.setMargins(8, 8, 8, 8);
        super.addView(logo, -1, logoParams);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Does nothing; Baidu's MapView shows or hides its zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * Releases nothing, where Baidu's MapView frees its map resources.
     */
    public void onDestroy() {
    }

    /** Adds a view; in mapMode it sits with its bottom centre on params' position, moved by yOffset. */
    public void addView(View child, MapViewLayoutParams params) {
        addPlaced(child, -1, params);
    }

    private void addPlaced(View child, int index, MapViewLayoutParams params) {
        super.addView(child, index, new LayoutParams(params.width, params.height));
        // absoluteMode children get no placement here and sit at the frame's top-left, while
        // Baidu's MapView puts them at a given screen point.
        if (params.layoutMode == MapViewLayoutParams.ELayoutMode.mapMode && params.position != null) {
            placed.put(child, params);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        placed.remove(child);
    }

    void showMarker(Marker marker) {
        View view;
        BitmapDescriptor icon = marker.icon;
        if (icon != null && icon.view != null) {
            view = icon.view;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else {
            ImageView image = new ImageView(getContext());
            if (icon != null) {
                image.setImageResource(icon.resId);
            }
            view = image;
        }
        view.setOnClickListener(v -> map.onMarkerClick(marker));
        marker.view = view;

        int position = 0;
        while (position < markers.size() && markers.get(position).zIndex <= marker.zIndex) {
            position++;
        }
        markers.add(position, marker);
        addPlaced(view, 2 + position, new MapViewLayoutParams.Builder()
                .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
                .position(marker.position)
                .build());
    }

    void removeMarkers() {
        for (Marker marker : markers) {
            removeView(marker.view);
        }
        markers.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Map.Entry<View, MapViewLayoutParams> entry : placed.entrySet()) {
            View child = entry.getKey();
            float[] point = toScreen(entry.getValue().position);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            int x = Math.round(point[0]) - w / 2;
            int y = Math.round(point[1]) - h + entry.getValue().yOffset;
            child.layout(x, y, x + w, y + h);
        }
    }

    private double scale() {
        return 256 * Math.pow(2, map.status.zoom);
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private float[] toScreen(LatLng p) {
        LatLng c = map.status.target;
        double x = getWidth() / 2.0 + (p.longitude - c.longitude) / 360 * scale();
        double y = getHeight() / 2.0 - (mercator(p.latitude) - mercator(c.latitude)) / (2 * Math.PI) * scale();
        return new float[]{(float) x, (float) y};
    }

    private LatLng fromScreen(float x, float y) {
        LatLng c = map.status.target;
        double lng = c.longitude + (x - getWidth() / 2.0) / scale() * 360;
        double merc = mercator(c.latitude) - (y - getHeight() / 2.0) / scale() * 2 * Math.PI;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(merc))), lng);
    }

    /**
     * Touches are only recorded for the following click; the map is never dragged or pinched, as
     * Baidu's MapView is.
     */
    private boolean onSurfaceTouch(View v, MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        return false;
    }

    private void onSurfaceClick() {
        LatLng point = Float.isNaN(touchX) ? map.status.target : fromScreen(touchX, touchY);
        touchX = Float.NaN;
        map.onMapClick(point);
    }
}
