/*
 * A monitoring site record: identity, category, device, parameters, status, audit fields, region,
 * address, coordinates and a nested RealData of readings. Only latitude, longitude and realData
 * have getters. RealData in turn exposes only temperature, humidity, wind speed and wind
 * direction.
 */
package com.zc12369.ssld.entity;

import java.io.Serializable;

public class RealSiteData implements Serializable {
    private int id;
    private String name;
    private String category;
    private String deviceId;
    private String param;
    private int status;
    private String model;
    /**
     * createTime is a String here but a long inside RealData, so the two cannot be compared
     * directly.
     */
    private String createTime;
    private int createBy;
    private String used;
    private int updateBy;
    private String region;
    private String address;
    private double latitude;
    private double longitude;
    private RealData realData;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public RealData getRealData() {
        return realData;
    }

    /**
     * One reading set for a device. windDirection is an int while windSpeed is a float. The
     * pressure, cihb, thw and particulate values have no getters.
     */
    public static class RealData implements Serializable {
        private String deviceId;
        private float temp;
        private float humi;
        private float windSpeed;
        private int windDirection;
        private float pressure;
        private int cihb;
        private int thw;
        private int pm25;
        private int pm10;
        private long time;
        private long createTime;
        private String name;
        private String type;
        private double longitude;
        private double latitude;

        public float getTemp() {
            return temp;
        }

        public float getHumi() {
            return humi;
        }

        public float getWindSpeed() {
            return windSpeed;
        }

        public int getWindDirection() {
            return windDirection;
        }
    }
}
