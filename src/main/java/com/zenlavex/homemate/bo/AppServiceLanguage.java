/*
 * Holds one localized name for an app service: the row id, the serviceId it names, the language
 * and the name, with plain accessors that store values unchanged.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 应用服务的多语言名称
 */
public class AppServiceLanguage extends BaseBo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * serviceId refers to the service being named, while id identifies this language row.
     */
    private String serviceId;
    private String language;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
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
        // Lists the four fields, then appends the superclass's toString.
        return "AppServiceLanguage{" + "id=" + id + ", " + "serviceId=" + serviceId + ", " + "language=" + language + ", " + "name=" + name + "}" + super.toString();
    }
}
