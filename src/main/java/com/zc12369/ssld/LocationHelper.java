/*
 * Wraps the Baidu location client and geocoder in one helper and turns every callback into a local
 * broadcast on the application context, so screens only register receivers and call the start or
 * query methods. A location fix is kept as the last known location before it is broadcast. The
 * single instance is tied to the current application object. A life post travels the same
 * broadcast channel, so one screen can hand it to another.
 */
package com.zc12369.ssld;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zc12369.ssld.entity.Life;

/**
 * Locates the device and reverse-geocodes points. Results go out as local broadcasts whose extra
 * uses the action string as its key: "locate_action" (BDLocation), "reverse_geo_action"
 * (ReverseGeoCodeResult) and "post_life_action" (Life).
 */
public class LocationHelper {
    private static final String LOCATE_ACTION = "locate_action";
    private static final String REVERSE_GEO_ACTION = "reverse_geo_action";
    private static final String POST_LIFE_ACTION = "post_life_action";

    /**
     * Replaced whenever it was built for an application object other than the current
     * Ssld.getInstance().
     */
    private static LocationHelper instance;

    private final Context context;
    private final LocationClient locationClient;
    private final GeoCoder geoCoder;
    /**
     * Written on each fix before the broadcast goes out, so a receiver that calls getLastLocation
     * sees that same fix; null until the first fix arrives.
     */
    private BDLocation lastLocation;

    private LocationHelper(Context context) {
        this.context = context;
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                lastLocation = location;
                send(new Intent(LOCATE_ACTION).putExtra(LOCATE_ACTION, location));
            }
        });
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Every result is broadcast as it arrives, failed lookups included, so receivers
                // must check its status themselves.
                send(new Intent(REVERSE_GEO_ACTION).putExtra(REVERSE_GEO_ACTION, result));
            }
        });
    }

    /**
     * Rebuilt when the application instance changes (each Robolectric test makes a new one).
     */
    public static synchronized LocationHelper getInstance() {
        // The comparison is by identity: a new Ssld object means a new helper with a fresh client
        // and geocoder. Called before Ssld.onCreate, it passes a null context.
        if (instance == null || instance.context != Ssld.getInstance()) {
            instance = new LocationHelper(Ssld.getInstance());
        }
        return instance;
    }

    /**
     * Starts locating; when already started it restarts, so the last fix is delivered again.
     */
    public void startLocation() {
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
        locationClient.start();
    }

    public void stopLocation() {
        locationClient.stop();
    }

    public BDLocation getLastLocation() {
        return lastLocation;
    }

    public void reverseGeocode(LatLng point) {
        // Asynchronous: the answer comes back through the listener set in the constructor and is
        // broadcast from there.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
    }

    public void postLife(Life life) {
        send(new Intent(POST_LIFE_ACTION).putExtra(POST_LIFE_ACTION, life));
    }

    /**
     * Local broadcasts stay inside this app's process, and the application context means every
     * sender uses the one manager.
     */
    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
