package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 云服务所在国家, with the abbreviation that the server uses.
 */
public enum Country {
    CHINA("CN"),
    USA("US");

    private final String abbr;

    private Country(String abbr) {
        this.abbr = abbr;
    }

    public String getAbbr() {
        return abbr;
    }

    /**
     * Matches the abbreviation or the name, ignoring case; any other country is served by the
     * USA site.
     */
    public static Country getCountry(String country) {
        for (Country c : values()) {
            if (c.abbr.equalsIgnoreCase(country) || c.name().equalsIgnoreCase(country)) {
                return c;
            }
        }
        return USA;
    }
}
