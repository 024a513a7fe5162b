/*
 * Holds one localized name for a personal-center entry: the row's own id, the myCenterId of the
 * entry it names, the language and the display name, all kept as Strings and set and read through
 * plain accessors with no checks.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 个人中心条目的多语言名称
 */
public class AppMyCenterLanguage extends BaseBo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * myCenterId points at the entry being named, while id identifies this language row itself.
     */
    private String myCenterId;
    private String language;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMyCenterId() {
        return myCenterId;
    }

    public void setMyCenterId(String myCenterId) {
        this.myCenterId = myCenterId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Lists the four fields in order, then appends the superclass's toString.
        return "AppMyCenterLanguage{" + "id=" + id + ", " + "myCenterId=" + myCenterId + ", " + "language=" + language + ", " + "name=" + name + "}" + super.toString();
    }
}
