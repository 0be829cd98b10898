// Stand-in for Baidu search SDK's ReverseGeoCodeResult (the library is not served here): the
// address of a point and the places around it, nearest first.
package com.baidu.mapapi.search.geocode;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Holds only address, location and the place list; Baidu's class also gives address details,
 * business circle and city code, none of which exist here.
 */
public class ReverseGeoCodeResult extends SearchResult implements Parcelable {
    private final String address;
    private final LatLng location;
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(String address, LatLng location, List<PoiInfo> poiList) {
        this.address = address;
        this.location = location;
        this.poiList = poiList;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(error.ordinal());
        dest.writeString(address);
        dest.writeTypedObject(location, flags);
        dest.writeTypedList(poiList);
    }

    public static final Creator<ReverseGeoCodeResult> CREATOR = new Creator<ReverseGeoCodeResult>() {
        @Override
        public ReverseGeoCodeResult createFromParcel(Parcel in) {
            ERRORNO error = ERRORNO.values()[in.readInt()];
            ReverseGeoCodeResult result = new ReverseGeoCodeResult(in.readString(),
                    in.readTypedObject(LatLng.CREATOR), in.createTypedArrayList(PoiInfo.CREATOR));
            result.error = error;
            return result;
        }

        @Override
        public ReverseGeoCodeResult[] newArray(int size) {
            return new ReverseGeoCodeResult[size];
        }
    };
}
