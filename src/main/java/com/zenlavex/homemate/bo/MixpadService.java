/*
 * Carries a list of banners and a list of services, each entry tagged with language and idc arrays
 * and a touch URL. Banner, Service and the two image holders are non-static inner classes with
 * package-private fields and plain accessors. The @SerializedName annotations let Gson map JSON
 * keys such as imageUrl_phone onto camel-case fields, while unannotated fields are matched by
 * their own names. A Banner holds one image holder for phone and one for pad, and each holder
 * keeps two localised image links.
 */
package com.zenlavex.homemate.bo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/***
 * 平板服务配置类
 */
public class MixpadService implements Serializable {

    /**
     * Service and Banner declare this same value; it fixes the serialized form of each class, so
     * changing it makes data written earlier fail to read back with an InvalidClassException.
     */
    private static final long serialVersionUID = 7552490753903011385L;

    /**
     * Package-private and without an initialiser, so both lists are null until a setter or
     * deserialization fills them.
     */
    List<Banner> banners;
    List<Service> services;

    public List<Banner> getBanners() {
        return banners;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are seen here.
     */
    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public List<Service> getServices() {
        return services;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }

    @Override
    public String toString() {
        // List.toString calls each element's own toString, so banners and services print through
        // the methods below, and a null list prints as null.
        return "MixpadService{" +
                "banners=" + banners +
                ", services=" + services +
                '}';
    }

    /**
     * Non-static inner class, so each Service instance is tied to an enclosing MixpadService.
     */
    public class Service implements Serializable {

        private static final long serialVersionUID = 7552490753903011385L;

        //服务分类
        public static final int SERVICE_TYPE = 1;
        /**
         * Values for the type field.
         */
        public static final int SERVICE_TYPE_VOICE_CALL = 2;//语音通话

        String[] language;
        /**
         * Arrays are stored and returned by reference, so editing an array obtained from a getter
         * changes this object's data.
         */
        int[] idc;
        int[] deviceFlag;//设备系统标识
        String appVersion;//服务版本
        int type;//服务分类
        String touchUrl;

        public String[] getLanguage() {
            return language;
        }

        public void setLanguage(String[] language) {
            this.language = language;
        }

        public int[] getIdc() {
            return idc;
        }

        public void setIdc(int[] idc) {
            this.idc = idc;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTouchUrl() {
            return touchUrl;
        }

        public void setTouchUrl(String touchUrl) {
            this.touchUrl = touchUrl;
        }

        public int[] getDeviceFlag() {
            return deviceFlag;
        }

        public void setDeviceFlag(int[] deviceFlag) {
            this.deviceFlag = deviceFlag;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        @Override
        public String toString() {
            // Only language, idc, type and touchUrl are printed, so deviceFlag and appVersion
            // don't appear in logs.
            return "Service{" +
                    "language=" + Arrays.toString(language) +
                    ", idc=" + Arrays.toString(idc) +
                    ", type=" + type +
                    ", touchUrl='" + touchUrl + '\'' +
                    '}';
        }
    }

    /**
     * Non-static inner class, so each Banner is tied to an enclosing MixpadService.
     */
    public class Banner implements Serializable {

        private static final long serialVersionUID = 7552490753903011385L;

        String[] language;
        int[] idc;
        /**
         * Gson reads and writes this field under the JSON key imageUrl_phone, not under the field
         * name.
         */
        @SerializedName("imageUrl_phone")
        ImageUrlPhone imageUrlPhone;
        /**
         * Likewise mapped to the JSON key imageUrl_pad.
         */
        @SerializedName("imageUrl_pad")
        ImageUrlPad imageUrlPad;
        String touchUrl;

        public String[] getLanguage() {
            return language;
        }

        public void setLanguage(String[] language) {
            this.language = language;
        }

        public int[] getIdc() {
            return idc;
        }

        public void setIdc(int[] idc) {
            this.idc = idc;
        }

        public ImageUrlPhone getImageUrlPhone() {
            return imageUrlPhone;
        }

        public void setImageUrlPhone(ImageUrlPhone imageUrlPhone) {
            this.imageUrlPhone = imageUrlPhone;
        }

        public ImageUrlPad getImageUrlPad() {
            return imageUrlPad;
        }

        public void setImageUrlPad(ImageUrlPad imageUrlPad) {
            this.imageUrlPad = imageUrlPad;
        }

        public String getTouchUrl() {
            return touchUrl;
        }

        public void setTouchUrl(String touchUrl) {
            this.touchUrl = touchUrl;
        }

        @Override
        public String toString() {
            // The image holders print through their own toString, and a missing holder prints as
            // null.
            return "Banner{" +
                    "language=" + Arrays.toString(language) +
                    ", idc=" + Arrays.toString(idc) +
                    ", imageUrlPhone=" + imageUrlPhone +
                    ", imageUrlPad=" + imageUrlPad +
                    ", touchUrl='" + touchUrl + '\'' +
                    '}';
        }
    }

    /**
     * Non-static inner class holding the phone image links, one per annotated key below.
     */
    public class ImageUrlPhone implements Serializable {
        /**
         * Each link is mapped to its own JSON key, e.g. imageUrl_phone_zh fills imageUrlPhoneZh.
         */
        @SerializedName("imageUrl_phone_zh")
        String imageUrlPhoneZh;//中国大陆图片链接
        @SerializedName("imageUrl_phone_zh_TW")
        String imageUrlPhoneZhTW;//中国台湾图片链接

        public String getImageUrlPhoneZh() {
            return imageUrlPhoneZh;
        }

        public void setImageUrlPhoneZh(String imageUrlPhoneZh) {
            this.imageUrlPhoneZh = imageUrlPhoneZh;
        }

        public String getImageUrlPhoneZhTW() {
            return imageUrlPhoneZhTW;
        }

        public void setImageUrlPhoneZhTW(String imageUrlPhoneZhTW) {
            this.imageUrlPhoneZhTW = imageUrlPhoneZhTW;
        }

        @Override
        public String toString() {
            return "ImageUrlPhone{" +
                    "imageUrlPhoneZh='" + imageUrlPhoneZh + '\'' +
                    ", imageUrlPhoneZhTW='" + imageUrlPhoneZhTW + '\'' +
                    '}';
        }
    }

    /**
     * Same layout as ImageUrlPhone, but for the pad images.
     */
    public class ImageUrlPad implements Serializable {
        /**
         * Mapped to imageUrl_pad_zh and imageUrl_pad_zh_TW in the JSON.
         */
        @SerializedName("imageUrl_pad_zh")
        String imageUrlPadZh;//中国大陆图片链接
        @SerializedName("imageUrl_pad_zh_TW")
        String imageUrlPadZhTW;//中国台湾图片链接

        public String getImageUrlPadZh() {
            return imageUrlPadZh;
        }

        public void setImageUrlPadZh(String imageUrlPadZh) {
            this.imageUrlPadZh = imageUrlPadZh;
        }

        public String getImageUrlPadZhTW() {
            return imageUrlPadZhTW;
        }

        public void setImageUrlPadZhTW(String imageUrlPadZhTW) {
            this.imageUrlPadZhTW = imageUrlPadZhTW;
        }

        @Override
        public String toString() {
            return "ImageUrlPad{" +
                    "imageUrlPadZh='" + imageUrlPadZh + '\'' +
                    ", imageUrlPadZhTW='" + imageUrlPadZhTW + '\'' +
                    '}';
        }
    }
}
