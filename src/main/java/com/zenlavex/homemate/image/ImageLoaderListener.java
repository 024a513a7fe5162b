/*
 * Callbacks passed through ImageLoader to an ImageLoaderInterface, reporting the start, failure,
 * completion or cancellation of a load.
 */
package com.zenlavex.homemate.image;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoaderListener {

  void onLoadingStarted(String imageUri, View view);

  void onLoadingFailed(String imageUri, View view, Throwable failReason);

  void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

  void onLoadingCancelled(String imageUri, View view);
}
