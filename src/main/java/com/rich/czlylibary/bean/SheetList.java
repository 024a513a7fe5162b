/*
 * Holds a list of CustomSheet entries with no total count, beside the code and message inherited
 * from Result.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's own song sheets.
 */
public class SheetList extends Result implements Serializable {
    private ArrayList<CustomSheet> sheets;

    public ArrayList<CustomSheet> getSheets() {
        return sheets;
    }

    public void setSheets(ArrayList<CustomSheet> sheets) {
        this.sheets = sheets;
    }
}
