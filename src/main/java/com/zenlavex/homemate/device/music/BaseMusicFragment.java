/*
 * Abstract base for fragments of the music screen: it implements both music listener interfaces
 * with empty bodies, so a subclass overrides only the callbacks it needs.
 */
package com.zenlavex.homemate.device.music;

import android.app.Activity;

import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.device.music.Music;

public abstract class BaseMusicFragment extends BaseFragment implements MusicContract.MusicEventListener,MusicContract.PlayStatusListener {

    /**
     * Returns null when the fragment is detached or hosted by another activity, so callers must
     * check the result before use.
     */
    protected HMMusicActivity getMusicActivity() {
        Activity activity = getActivity();
        if(activity != null && activity instanceof HMMusicActivity) {
            return (HMMusicActivity) activity;
        }
        return null;
    }

    @Override
    public void onEvent(BaseEvent baseEvent) {

    }

    @Override
    public void onPlayModeChanged(int playMode) {

    }

    @Override
    public void onPlayProgress(Music music, long progress) {

    }

    @Override
    public void onPlayStateChanged(boolean playing, int Code) {

    }

    @Override
    public void onVolumeChanged(int volume) {

    }

    @Override
    public void onTrackChanged(int index) {

    }

    public void reset(){

    }
}
