/*
 * Contract that ImageLoader delegates to. Each method maps one-to-one onto an ImageLoader call, so
 * an implementation passed to ImageLoader.init must supply display, synchronous and asynchronous
 * loading, and memory and disk cache removal.
 */
package com.zenlavex.homemate.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoaderInterface {

  void initImageConfig(Context context);

  void displayRoundAngleImg(String uri, ImageView imageView, int defId, int roundAngle);

  void displayCircleImg(String uri, ImageView imageView, int defId);

  void clearDiskCache();

  void clearMemoryCache();

  void removeDiskCache(String uri);

  void removeMemoryCache(String uri);

  void loadImage(String uri, ImageLoaderListener imageLoaderListener);

  Bitmap loadImageSync(String uri);

  void displayByOptions(String uri, ImageView imageView, ImageOptions builder, ImageLoaderListener listener);

  void display(String uri, ImageView imageView, ImageLoaderListener imageLoaderListener);

  void display(String uri, ImageView imageView);
}
