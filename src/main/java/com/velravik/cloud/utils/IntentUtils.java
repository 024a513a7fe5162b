package com.velravik.cloud.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Opens a video in the phone's video player.
 */
public class IntentUtils {

    public static void playNetVideo(Context context, String url) {
        play(context, Uri.parse(url));
    }

    public static void playLocalVideo(Context context, String path) {
        play(context, Uri.fromFile(new File(path)));
    }

    private static void play(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        // Needed when the context is not an Activity, such as an application context, since
        // Android requires a new task for starting an activity from one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("IntentUtils", "no video player: " + e.getMessage());
        }
    }
}
