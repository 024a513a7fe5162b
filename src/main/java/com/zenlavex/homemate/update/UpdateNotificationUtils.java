/*
 * Posts and clears the app's update notification, using one id (R.id.progressBar) for every call,
 * so a progress notification and a final notification replace each other and one cancel removes
 * whichever is showing. Each method gets the shared static NotificationManager on first use, so
 * none has to be called first. The progress overload builds an ongoing notification that a tap
 * does not dismiss. The title overload builds a max-priority notification that a tap dismisses.
 */
package com.zenlavex.homemate.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;

/**
 * 更新版本，显示通知栏工具类
 */
public class UpdateNotificationUtils {

    private static final String TAG = UpdateNotificationUtils.class.getSimpleName();
    private static NotificationManager mNotificationManager;
    /**
     * Holds the most recent progress notification; the title overload builds into a local variable
     * instead and never writes this field.
     */
    private static Notification mNotification;

    /**
     * 显示通知栏
     */
    public static void showNotification(Context context, int progress, String title) {
        // The resource's format string receives the progress value, and "%" is appended after the
        // formatted text.
        String text = String.format(context.getString(R.string.zenlavex_update_completed), progress) + "%";
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // The title is joined straight onto the app name with no separator.
        String nTitle = context.getString(R.string.app_name) + title;
        mBuilder.setTicker(nTitle);// statusBar上的提示
        mBuilder.setContentTitle(nTitle);// notification中的标题
        mBuilder.setContentText(text);
        mBuilder.setSmallIcon(R.drawable.notification_logo);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.app_logo);
        mBuilder.setLargeIcon(bitmap);
        mBuilder.setWhen(System.currentTimeMillis());// 系统收到通知的时间
        mBuilder.setAutoCancel(false);// 点击notification后是否自动消失,true:消失

        // Creates an explicit intent for an Activity in your app
        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT lets both overloads share and refresh a single
        // PendingIntent that opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setOngoing(true);
        mNotification = mBuilder.build();
        MyLogger.commLog().i("showNotification()-contetnText=" + text);
        if (mNotification != null) {
        }
        // Reusing the same id means each progress call updates the existing entry in place instead
        // of stacking new ones.
        mNotificationManager.notify(R.id.progressBar, mNotification);
    }

    /**
     * 显示通知栏
     */
    public static void showNotification(Context context, String title) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setTicker(title);// statusBar上的提示
        mBuilder.setContentTitle(context.getString(R.string.app_name));// notification中的标题
        mBuilder.setContentText(title);
        mBuilder.setSmallIcon(R.drawable.notification_logo);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.app_logo);
        mBuilder.setLargeIcon(bitmap);
        mBuilder.setWhen(System.currentTimeMillis());// 系统收到通知的时间
        mBuilder.setAutoCancel(true);// 点击notification后是否自动消失,true:消失

        // Creates an explicit intent for an Activity in your app
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setOngoing(true);
        mBuilder.setContentIntent(pendingIntent);
        Notification mNotification;
        // Priority only affects Jelly Bean and later; older versions get 0, the default priority.
        if (PhoneUtil.getAndroidSdk(context) >= Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder.setPriority(Notification.PRIORITY_MAX);
            mNotification = mBuilder.build();
        } else {
            mBuilder.setPriority(0);
            mNotification = mBuilder.build();
        }

        // Assigning the field rather than OR-ing it leaves FLAG_AUTO_CANCEL as the only flag,
        // replacing the ongoing flag set by the builder.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(R.id.progressBar, mNotification);

    }

    /**
     * Removes whichever update notification is showing, since both overloads post under this id;
     * it also fetches the manager if no notification was shown first.
     */
    public static void cancelNotification(Context context) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        mNotificationManager.cancel(R.id.progressBar);
    }
}
