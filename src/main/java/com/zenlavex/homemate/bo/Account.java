/*
 * Holds one user account as plain data: its ids, login contacts, the family it belongs to,
 * registration details and location. Each field is private, with a getter and a setter that return
 * or store the value exactly as given, with no checks, so null and empty strings pass straight
 * through. The fixed serialVersionUID of 1 means Java serialization does not reject older streams
 * just because fields were added or removed.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 账号信息
 */
public class Account extends BaseBo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String userId;
    private String password;
    private String phone;
    private String email;
    private String familyId;
    /**
     * userType, registerType and idc are raw ints with no constants or range checks here, so any
     * int is accepted and each starts at 0 until set.
     */
    private int userType;
    private int registerType;
    private int idc;
    private String country;
    private String state;
    private String city;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public int getIdc() {
        return idc;
    }

    public void setIdc(int idc) {
        this.idc = idc;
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

    @Override
    public String toString() {
        // Joins every field in declaration order as name=value pairs, prints null fields as the
        // text null, then appends the superclass's toString after the closing brace.
        return "Account{" + "userId=" + userId + ", " + "password=" + password + ", " + "phone=" + phone + ", " + "email=" + email + ", " + "familyId=" + familyId + ", " + "userType=" + userType + ", " + "registerType=" + registerType + ", " + "idc=" + idc + ", " + "country=" + country + ", " + "state=" + state + ", " + "city=" + city + "}" + super.toString();
    }
}
