package com.zenlavex.homemate.device.magiccube.add;

/**
 * A country of the IR database with the initial letter it is sorted and grouped by in the
 * country list.
 */
public class CountryInfo extends com.seldeno.app.data.CountryInfo {
    private static final long serialVersionUID = 1L;
    private String initial;

    public CountryInfo(String countryCode, String countryName) {
        super(countryCode, countryName);
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }
}
