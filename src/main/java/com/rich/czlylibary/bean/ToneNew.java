/*
 * Describes one version of a song with six string fields, among them format, size, url and price;
 * numeric-looking values such as size and price are kept as text, so callers must parse them
 * themselves, and it does not extend Result.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * A playable or downloadable version of a song (quality, format, address).
 */
public class ToneNew implements Serializable {
    private String id;
    private String copyrightId;
    private String format;
    private String size;
    private String url;
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCopyrightId() {
        return copyrightId;
    }

    public void setCopyrightId(String copyrightId) {
        this.copyrightId = copyrightId;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
