/*
 * Puts one line describing the music service state into a container and makes the whole container
 * open MusicServiceActivity with the device, status and expiry. The text is worked out once in the
 * constructor from the values passed in, so it does not update later.
 */
package com.zenlavex.homemate.user.mixpadmanager.music;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.smarthome.mumbiplug.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 音乐管理页面顶部的音乐服务状态：已开通（到期日）、已过期或未开通；点击打开音乐服务页面续费或开通。
 */
public class MusicServiceBar implements View.OnClickListener {
    /**
     * 1为已开通
     */
    private static final int STATUS_ENABLED = 1;
    private final Activity mActivity;
    private final Device mDevice;
    private final int mMusicStatus;
    private final long mExpireTime;

    /**
     * @param musicStatus 服务状态，-1为未知
     * @param expireTime  到期时间（秒），0为未知
     */
    public MusicServiceBar(Activity activity, ViewGroup container, int musicStatus, long expireTime, Device device) {
        mActivity = activity;
        mDevice = device;
        mMusicStatus = musicStatus;
        mExpireTime = expireTime;
        View view = LayoutInflater.from(activity).inflate(R.layout.view_music_service_bar, container, false);
        // Existing children are removed, so building the bar again replaces it instead of stacking
        // a second copy.
        container.removeAllViews();
        container.addView(view);
        container.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tvMusicServiceStatus)).setText(getStatusText());
    }

    private String getStatusText() {
        // Any status other than 1, including the unknown -1, shows the not-active text before
        // expiry is looked at.
        if (mMusicStatus != STATUS_ENABLED) {
            return mActivity.getString(R.string.music_service_not_active);
        }
        // Expiry is in seconds, so it is multiplied by 1000 before being compared with
        // currentTimeMillis. A time now or in the past shows expired, and 0 (unknown) skips the
        // check.
        if (mExpireTime > 0 && mExpireTime * 1000 <= System.currentTimeMillis()) {
            return mActivity.getString(R.string.music_service_expired);
        }
        // An unknown expiry of 0 leaves the date empty in the active text.
        String date = mExpireTime > 0
                ? new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(mExpireTime * 1000)) : "";
        return mActivity.getString(R.string.music_service_active, date);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mActivity, MusicServiceActivity.class);
        intent.putExtra("device", mDevice);
        intent.putExtra("MUSIC_STATUS", mMusicStatus);
        intent.putExtra("MUSIC_EXPIRE_TIME", mExpireTime);
        mActivity.startActivity(intent);
    }
}
