/*
 * Turns Baidu BD-09 points back into GPS coordinates by numerically inverting the SDK's
 * GPS-to-Baidu conversion.
 */
package com.zc12369.ssld.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public class CoordinateConverter2 {
    /**
     * Baidu BD-09 back to GPS (WGS-84): a GPS guess is stepped by the difference until the SDK's
     * conversion from GPS gives back the point it was handed.
     */
    public static LatLng decodeBd09(LatLng bd09) {
        CoordinateConverter converter = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS);
        double latitude = bd09.latitude, longitude = bd09.longitude;
        // Runs a fixed ten steps with no tolerance check, starting from the BD-09 point itself. If
        // the conversion added a constant offset d, the first step lands exactly on bd09 minus d
        // and later steps change nothing.
        for (int i = 0; i < 10; i++) {
            LatLng back = converter.coord(new LatLng(latitude, longitude)).convert();
            latitude += bd09.latitude - back.latitude;
            longitude += bd09.longitude - back.longitude;
        }
        return new LatLng(latitude, longitude);
    }
}
