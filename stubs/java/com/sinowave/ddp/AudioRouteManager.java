// Stand-in for the Sinowave audio route helper (com.sinowave.ddp.AudioRouteManager, not served by
// Maven Central): sends a call's audio to the wired headset when one is plugged in, else to the
// speaker, and follows plug/unplug broadcasts while registered.
package com.sinowave.ddp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public class AudioRouteManager {
    private final Context mContext;
    private final AudioManager mAudioManager;
    private boolean mRegistered;

    private final BroadcastReceiver mHeadsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                route(intent.getIntExtra("state", 0) == 1);
            }
        }
    };

    public AudioRouteManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Routes the audio by what is plugged in now. */
    @SuppressWarnings("deprecation")
    public void changeFollowPriority() {
        route(mAudioManager != null && mAudioManager.isWiredHeadsetOn());
    }

    private void route(boolean headset) {
        if (mAudioManager != null) {
            mAudioManager.setSpeakerphoneOn(!headset);
        }
    }

    public void registerHeadsetBroadcastReceiver() {
        if (!mRegistered) {
            mContext.registerReceiver(mHeadsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
            mRegistered = true;
        }
    }

    public void unregisterHeadsetBroadcastReceiver() {
        if (mRegistered) {
            mContext.unregisterReceiver(mHeadsetReceiver);
            mRegistered = false;
        }
    }
}
