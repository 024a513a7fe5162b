/*
 * Pairs an image string with a size-type string; it does not extend Result, and its setters store
 * values without checks.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * A picture of a song's video.
 */
public class MvPicture implements Serializable {
    private String img;
    private String imgSizeType;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgSizeType() {
        return imgSizeType;
    }

    public void setImgSizeType(String imgSizeType) {
        this.imgSizeType = imgSizeType;
    }
}
