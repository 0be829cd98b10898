// Part of the Baidu stand-ins (not a Baidu class): the place list that plays Baidu's search and
// geocoding server, read from com/baidu/mapapi/places.json on the class path (BD-09 points).
package com.baidu.mapapi.search.core;

import android.location.Location;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class PlaceList {
    public static final class Place {
        public String name;
        public String address;
        public String street;
        public String city;
        public double lat;
        public double lng;

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address;
            info.city = city;
            info.location = new LatLng(lat, lng);
            return info;
        }
    }

    private static List<Place> places;

    private static synchronized List<Place> places() {
        if (places == null) {
            try (Reader reader = new InputStreamReader(
                    PlaceList.class.getResourceAsStream("/com/baidu/mapapi/places.json"), StandardCharsets.UTF_8)) {
                places = Arrays.asList(new Gson().fromJson(reader, Place[].class));
            } catch (Exception e) {
                throw new IllegalStateException("places.json is missing from the class path", e);
            }
        }
        return places;
    }

    /** Places of the city whose name or address contains keyword, at most max of them. */
    public static List<PoiInfo> search(String city, String keyword, int max) {
        List<PoiInfo> result = new ArrayList<>();
        for (Place place : places()) {
            if (result.size() < max && place.city.equals(city)
                    && (place.name.contains(keyword) || place.address.contains(keyword))) {
                result.add(place.toPoiInfo());
            }
        }
        return result;
    }

    /** Places within radius metres of point, nearest first, at most max of them. */
    public static List<Place> near(LatLng point, double radius, int max) {
        List<Place> result = new ArrayList<>();
        for (Place place : places()) {
            if (distance(point, place) <= radius) {
                result.add(place);
            }
        }
        result.sort(Comparator.comparingDouble(place -> distance(point, place)));
        return result.size() > max ? result.subList(0, max) : result;
    }

    /** The nearest place to point, however far. */
    public static Place nearest(LatLng point) {
        return near(point, Double.MAX_VALUE, 1).get(0);
    }

    private static double distance(LatLng point, Place place) {
        float[] result = new float[1];
        Location.distanceBetween(point.latitude, point.longitude, place.lat, place.lng, result);
        return result[0];
    }
}
