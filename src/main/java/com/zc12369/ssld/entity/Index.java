/*
 * Current conditions for one site: location, temperature, humidity, weather text and icon, wind
 * values, forecast lists, a nested comfort index, update time and coordinates. Most fields are
 * read-only after mapping. Only location, latitude and longitude have setters, so callers can fill
 * in or replace the position after the object is built. The nested Cihb type supplies the comfort
 * index number and its description.
 */
package com.zc12369.ssld.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Index implements Serializable {
    private String siteId;
    private String location;
    private float curTemp;
    private int curHumi;
    private String weather;
    private String weatherIcon;
    private String windPower;
    /**
     * windSpeed has no getter, while windDirection does.
     */
    private float windSpeed;
    private float windDirection;
    /**
     * The forecast lists hold boxed Float values, so reading one into a float unboxes it.
     */
    private List<Float> forecastTemp;
    private List<Float> forecastHumi;
    private Cihb comfortIndex;
    private long updateTime;
    private double longitude;
    private double latitude;

    public int getCurHumi() {
        return curHumi;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getWindPower() {
        return windPower;
    }

    public String getWeather() {
        return weather;
    }

    public String getSiteId() {
        return siteId;
    }

    public float getCurTemp() {
        return curTemp;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public float getWindDirection() {
        return windDirection;
    }

    public Cihb getComfortIndex() {
        return comfortIndex;
    }

    public List<Float> getForecastTemp() {
        return forecastTemp;
    }

    public List<Float> getForecastHumi() {
        return forecastHumi;
    }

    public String getLocation() {
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * A comfort index entry: an int index, a description and a level. level has no getter.
     */
    public static class Cihb implements Serializable {
        private int index;
        @SerializedName("remarks")
        private String desc;
        private String level;

        public int getIndex() {
            return index;
        }

        public String getDesc() {
            return desc;
        }
    }
}
