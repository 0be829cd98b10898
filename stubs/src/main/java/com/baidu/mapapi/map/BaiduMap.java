// Stand-in for Baidu map SDK's BaiduMap (the library is not served here): the map's status,
// listeners and markers, drawn by its MapView.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    /** Starts where Baidu's map starts: Tian'anmen at zoom 12. */
    MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** No info window is ever shown here. */
    public void hideInfoWindow() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Applies the update's target and zoom at once; unset parts stay as they were. */
    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus next = update.status;
        status = new MapStatus(next.target != null ? next.target : status.target,
                Float.isNaN(next.zoom) ? status.zoom : next.zoom);
        mapView.requestLayout();
    }

    /** Removes the markers; views added with MapView.addView stay. */
    public void clear() {
        mapView.removeMarkers();
    }

    /**
     * Only MarkerOptions are drawn; any other option is skipped and left out of the returned list,
     * unlike Baidu's map, which also draws lines, polygons, text and other overlays.
     */
    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> overlays = new ArrayList<>();
        for (OverlayOptions option : options) {
            if (option instanceof MarkerOptions) {
                Marker marker = new Marker((MarkerOptions) option);
                mapView.showMarker(marker);
                overlays.add(marker);
            }
        }
        return overlays;
    }

    void onMapClick(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    void onMarkerClick(Marker marker) {
        if (markerClickListener != null) {
            markerClickListener.onMarkerClick(marker);
        }
    }
}
