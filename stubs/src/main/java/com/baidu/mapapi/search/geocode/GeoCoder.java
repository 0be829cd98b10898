// Stand-in for Baidu search SDK's GeoCoder (the library is not served here): reverse geocoding over
// the shipped place list; the result arrives later on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    /** Places farther than this from the point are not listed as nearby. */
    private static final double NEARBY_METRES = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        List<PoiInfo> pois = new ArrayList<>();
        for (PlaceList.Place place : PlaceList.near(option.location, NEARBY_METRES, 10)) {
            pois.add(place.toPoiInfo());
        }
        PlaceList.Place nearest = PlaceList.nearest(option.location);
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(nearest.address, option.location, pois);
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
