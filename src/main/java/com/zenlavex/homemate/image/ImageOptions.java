/*
 * Display options for an image, copied field by field from a Builder when build is called.
 * Placeholders are kept as resource ids and turned into drawables against the caller's Resources
 * on every get, with 0 meaning none. Defaults come from the Builder's field initialisers: both
 * caches on, power-of-two sampling, a new BitmapFactory.Options, no delay, no placeholders and no
 * handler. The fields are final, but the decoding options object and the handler are shared
 * references, not copies.
 */
package com.zenlavex.homemate.image;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;

/**
 * How an image is shown, independent of the loader library: placeholders (resource ids, 0 for
 * none), caching, delay, scaling and decoding. Built with ImageOptions.Builder.
 */
public class ImageOptions {
    private final int imageResOnLoading;
    private final int imageResForEmptyUri;
    private final int imageResOnFail;
    private final boolean resetViewBeforeLoading;
    private final int delayBeforeLoading;
    private final boolean cacheInMemory;
    private final boolean cacheOnDisk;
    private final ImageScaleType imageScaleType;
    private final BitmapFactory.Options decodingOptions;
    private final Handler handler;

    /**
     * Every Builder field is copied; decodingOptions and handler are copied as references, so the
     * Builder and the built options point at the same objects.
     */
    private ImageOptions(Builder builder) {
        imageResOnLoading = builder.imageResOnLoading;
        imageResForEmptyUri = builder.imageResForEmptyUri;
        imageResOnFail = builder.imageResOnFail;
        resetViewBeforeLoading = builder.resetViewBeforeLoading;
        delayBeforeLoading = builder.delayBeforeLoading;
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        imageScaleType = builder.imageScaleType;
        decodingOptions = builder.decodingOptions;
        handler = builder.handler;
    }

    /**
     * Resource id 0 gives null, so an unset placeholder shows nothing; any other id is looked up
     * with Resources.getDrawable, which throws for an id that does not exist.
     */
    private static Drawable drawableOf(Resources res, int resId) {
        return resId != 0 ? res.getDrawable(resId) : null;
    }

    public Drawable getImageOnLoading(Resources res) {
        return drawableOf(res, imageResOnLoading);
    }

    public Drawable getImageForEmptyUri(Resources res) {
        return drawableOf(res, imageResForEmptyUri);
    }

    public Drawable getImageOnFail(Resources res) {
        return drawableOf(res, imageResOnFail);
    }

    public boolean isResetViewBeforeLoading() {
        return resetViewBeforeLoading;
    }

    /**
     * Returned exactly as set on the Builder; no range is enforced, so zero or a negative value
     * can reach the loader.
     */
    public int getDelayBeforeLoading() {
        return delayBeforeLoading;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    public ImageScaleType getImageScaleType() {
        return imageScaleType;
    }

    public BitmapFactory.Options getDecodingOptions() {
        return decodingOptions;
    }

    /**
     * Null unless the Builder was given one.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * How a decoded image is scaled down to its view.
     */
    public enum ImageScaleType {
        NONE, NONE_SAFE, IN_SAMPLE_POWER_OF_2, IN_SAMPLE_INT, EXACTLY, EXACTLY_STRETCHED
    }

    /**
     * Each setter stores one value and returns the same Builder for chaining; one Builder can
     * build several ImageOptions, and they share its decodingOptions object unless it is replaced
     * between builds.
     */
    public static class Builder {
        private int imageResOnLoading;
        private int imageResForEmptyUri;
        private int imageResOnFail;
        private boolean resetViewBeforeLoading;
        private int delayBeforeLoading;
        /**
         * Both caches start on, so a caller has to turn them off explicitly.
         */
        private boolean cacheInMemory = true;
        private boolean cacheOnDisk = true;
        private ImageScaleType imageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
        /**
         * Created once per Builder; changing its fields after build affects every ImageOptions
         * built from this Builder.
         */
        private BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
        private Handler handler;

        public Builder showImageOnLoading(int resId) {
            imageResOnLoading = resId;
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            imageResForEmptyUri = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            imageResOnFail = resId;
            return this;
        }

        public Builder resetViewBeforeLoading(boolean reset) {
            resetViewBeforeLoading = reset;
            return this;
        }

        public Builder delayBeforeLoading(int delayMillis) {
            delayBeforeLoading = delayMillis;
            return this;
        }

        public Builder cacheInMemory(boolean cache) {
            cacheInMemory = cache;
            return this;
        }

        public Builder cacheOnDisk(boolean cache) {
            cacheOnDisk = cache;
            return this;
        }

        public Builder imageScaleType(ImageScaleType scaleType) {
            imageScaleType = scaleType;
            return this;
        }

        /**
         * Replaces the default object; passing null makes getDecodingOptions return null.
         */
        public Builder decodingOptions(BitmapFactory.Options options) {
            decodingOptions = options;
            return this;
        }

        public Builder handler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
