/*
 * Keeps a location as three strings, so latitude and longitude are text rather than numbers and
 * setters accept any value; any numeric conversion happens outside this class.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 地址与经纬度
 */
public class HMAddress implements Serializable {

    private String latitude;
    private String longitude;
    private String city;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        // A fresh instance prints HMAddress{latitude=null, longitude=null, city=null}.
        return "HMAddress{" + "latitude=" + latitude + ", " + "longitude=" + longitude + ", " + "city=" + city + "}";
    }
}
