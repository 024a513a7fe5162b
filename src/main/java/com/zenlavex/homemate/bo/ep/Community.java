/*
 * Holds a community id and name that are read through getters; the class declares no setters and
 * toString prints no fields.
 */
package com.zenlavex.homemate.bo.ep;

import java.io.Serializable;

/**
 * 社区
 */
public class Community implements Serializable {


    @Override
    public String toString() {
        return "Community{" + "" + "}";
    }

    private String communityId;
    private String name;

    public String getCommunityId() {
        return communityId;
    }

    public String getName() {
        return name;
    }
}
