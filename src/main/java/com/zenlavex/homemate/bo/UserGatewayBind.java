/*
 * Carries one binding between a user and a gateway: the bind id, user, family and user type, plus
 * the location fields longitude, latotide, country, city and state. Each field is set and read
 * only through its accessor pair, and toString lists them all before appending the BaseBo output
 * from super.toString().
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 用户与主机的绑定关系
 */
public class UserGatewayBind extends BaseBo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String bindId;
    private String userId;
    private String familyId;
    /**
     * An unset instance reports user type 0, the int default.
     */
    private int userType;
    /**
     * Longitude and latotide are stored as strings, so no numeric range is checked here; readers
     * parse them if they need numbers.
     */
    private String longitude;
    private String latotide;
    private String country;
    private String city;
    private String state;

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatotide() {
        return latotide;
    }

    public void setLatotide(String latotide) {
        this.latotide = latotide;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // super.toString() is appended after the closing brace, so the BaseBo part follows this
        // object's fields.
        return "UserGatewayBind{" + "bindId=" + bindId + ", " + "userId=" + userId + ", " + "familyId=" + familyId + ", " + "userType=" + userType + ", " + "longitude=" + longitude + ", " + "latotide=" + latotide + ", " + "country=" + country + ", " + "city=" + city + ", " + "state=" + state + "}" + super.toString();
    }
}
