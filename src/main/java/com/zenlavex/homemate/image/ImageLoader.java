/*
 * Process-wide facade that forwards every image call to a swappable ImageLoaderInterface, which
 * starts as a UniversalImageLoader. The single instance is created lazily through a holder class.
 * init replaces the delegate, and every other method reads it at call time, so calls after a swap
 * go to the new implementation.
 */
package com.zenlavex.homemate.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenlavex.homemate.image.universal.UniversalImageLoader;

public class ImageLoader {

  /**
   * Shared default created when this class is initialised, before any instance exists.
   */
  private static final ImageLoaderInterface DEFAULT_LOADER = new UniversalImageLoader();
  private ImageLoaderInterface mLoaderInterface;

  public static ImageLoader getInstance() {
    return LazyHolder.INSTANCE;
  }

  /**
   * Holder idiom: the JVM initialises INSTANCE once, on the first getInstance call.
   */
  private static final class LazyHolder {
    private static final ImageLoader INSTANCE = new ImageLoader();
  }

  private ImageLoader() {
    mLoaderInterface = DEFAULT_LOADER;
  }

  /**
   * Call the function to switch to another image loader implementation.
   */
  public void init(ImageLoaderInterface imageLoaderInterface) {
    // No null check; the previous delegate's caches are not cleared here.
    this.mLoaderInterface = imageLoaderInterface;
  }

  public void initImageConfig(Context context) {
    mLoaderInterface.initImageConfig(context);
  }

  public void display(String uri, ImageView imageView) {
    mLoaderInterface.display(uri, imageView);
  }

  public void display(String uri, ImageView imageView, ImageLoaderListener imageLoaderListener) {
    mLoaderInterface.display(uri, imageView, imageLoaderListener);
  }

  public void displayByOptions(String uri, ImageView imageView, ImageOptions builder, ImageLoaderListener listener) {
    mLoaderInterface.displayByOptions(uri, imageView, builder, listener);
  }

  public void displayCircleImg(String uri, ImageView imageView, int defId) {
    mLoaderInterface.displayCircleImg(uri, imageView, defId);
  }

  public void displayRoundAngleImg(String uri, ImageView imageView, int defId, int roundAngle) {
    mLoaderInterface.displayRoundAngleImg(uri, imageView, defId, roundAngle);
  }

  public Bitmap loadImageSync(String uri) {
    return mLoaderInterface.loadImageSync(uri);
  }


  public void loadImage(final String uri) {
    // Same as the two-argument form with a null listener.
    loadImage(uri, null);
  }

  public void loadImage(String uri, ImageLoaderListener imageLoaderListener) {
    mLoaderInterface.loadImage(uri, imageLoaderListener);
  }

  /**
   * 清除磁盘和内存缓存
   */
  public void removeImageCache(String uri) {
    // Clears the memory entry first, then the disk entry, through the current delegate.
    removeMemoryCache(uri);
    removeDiskCache(uri);
  }

  /**
   * 清除内存缓存
   */
  public void removeMemoryCache(String uri) {
    mLoaderInterface.removeMemoryCache(uri);
  }

  public void removeDiskCache(String uri) {
    mLoaderInterface.removeDiskCache(uri);
  }

  public void clearMemoryCache() {
    mLoaderInterface.clearMemoryCache();
  }

  public void clearDiskCache() {
    mLoaderInterface.clearDiskCache();
  }

}
