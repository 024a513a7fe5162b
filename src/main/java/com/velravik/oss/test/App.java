package com.velravik.oss.test;

import android.app.Application;
import android.content.Context;

import com.velravik.video.sdk.Velravik;

/**
 * The application of the OSS test screens. Its context is what the OSS upload and download tasks
 * create their client with; inside the smart-home app, where another application runs, that is
 * the video SDK's context.
 */
public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context != null ? context : Velravik.getContext();
    }
}
