/*
 * Holds whether a family exists together with that family's record, each set and read through
 * plain accessors.
 */
package com.zenlavex.homemate.user.family.join;

import com.zenlavex.homemate.bo.Family;

public class AdminFamily {

    private boolean isExistFamily;

    private Family family;

    public boolean isExistFamily() {
        return isExistFamily;
    }

    public void setExistFamily(boolean existFamily) {
        isExistFamily = existFamily;
    }

    public Family getFamily() {
        return family;
    }

    public void setFamily(Family family) {
        this.family = family;
    }
}
