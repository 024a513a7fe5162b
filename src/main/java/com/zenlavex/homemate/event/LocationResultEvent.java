/*
 * Carries a location lookup result: country, state and city names plus latitude and longitude as
 * doubles, along with a result code. It reuses BaseEvent only for the result, so cmd and serial
 * are both fixed to 0, and toString lists every field before the base part.
 */
package com.zenlavex.homemate.event;

/**
 * 定位结果
 */
public class LocationResultEvent extends BaseEvent {

    private String country;
    private String state;
    private String city;
    private double latitude;
    private double longitude;

    /**
     * The result code comes last, after the coordinates, unlike the events that lead with cmd.
     */
    public LocationResultEvent(String country, String state, String city, double latitude, double longitude, int result) {
        // cmd and serial are fixed at 0, so subscribers can use only result to tell success from
        // failure.
        super(0, 0, result);
        this.country = country;
        this.state = state;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "LocationResultEvent{" + "country=" + country + ", " + "state=" + state + ", " + "city=" + city + ", " + "latitude=" + latitude + ", " + "longitude=" + longitude + "}" + super.toString();
    }
}
