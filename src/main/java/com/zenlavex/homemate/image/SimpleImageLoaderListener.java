/*
 * Gives every ImageLoaderListener callback an empty body, so a subclass overrides only the
 * callbacks it needs and the others silently ignore the uri, view and result.
 */
package com.zenlavex.homemate.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * ImageLoaderListener doing nothing; a caller overrides only the callbacks it needs.
 */
public class SimpleImageLoaderListener implements ImageLoaderListener {
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, Throwable failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
