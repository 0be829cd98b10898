// Stand-in for Baidu location SDK's LocationClient (the library is not served here): fixes from
// Android's GPS and network providers, converted WGS-84 -> BD-09, with the address of the nearest
// place of the shipped place list (Baidu's service returns an address).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final LocationListener deviceListener = this::deliver;
    private boolean started;

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /** Listens to both providers; a last known fix, if any, is delivered right away (posted). */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        Location last = null;
        for (String provider : PROVIDERS) {
            try {
                manager.requestLocationUpdates(provider, 1000, 0, deviceListener, Looper.getMainLooper());
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No location permission, or no such provider on this device: no fixes from it.
            }
        }
        if (last != null) {
            Location fix = last;
            handler.post(() -> deliver(fix));
        }
    }

    public void stop() {
        manager.removeUpdates(deviceListener);
        handler.removeCallbacksAndMessages(null);
        started = false;
    }

    private void deliver(Location fix) {
        LatLng point = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(fix.getLatitude(), fix.getLongitude())).convert();
        PlaceList.Place place = PlaceList.nearest(point);
        BDLocation location = new BDLocation();
        location.setLatitude(point.latitude);
        location.setLongitude(point.longitude);
        location.setAddr(new Address.Builder().address(place.address).city(place.city).street(place.street).build());
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
