/*
 * Holds a user sheet's id and name as text, together with the fields it inherits from Result.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * A song sheet the user made.
 */
public class CustomSheet extends Result implements Serializable {
    private String sheetId;
    private String sheetName;

    public String getSheetId() {
        return sheetId;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }
}
