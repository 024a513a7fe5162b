/*
 * Forwards cache removal for one image uri to the shared ImageLoader instance.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.image.ImageLoader;

/**
 * 图片缓存；缓存由{@link ImageLoader}管理
 */
public class HMImageUtil {

    /**
     * 删除内存和磁盘里该图片的缓存，下次重新加载
     */
    public static void removeImageCache(String uri) {
        ImageLoader.getInstance().removeImageCache(uri);
    }
}
