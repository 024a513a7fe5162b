/*
 * A Serializable holder of a single int type fixed at construction, with VALIDE and INVALIDE as
 * its two defined values.
 */
package com.zenlavex.homemate.device.ap;

import java.io.Serializable;

public class Section implements Serializable {

    public final static int VALIDE = 0;
    public final static int INVALIDE = 1;
    private int type;

    public Section(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
