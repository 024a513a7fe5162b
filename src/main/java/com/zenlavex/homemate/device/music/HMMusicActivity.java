/*
 * Screen for one music device that hosts a single HMSongPlayFragment and sits between it and a
 * MusicController. onCreate reads the Device from the intent extra "device", reuses the fragment
 * restored into R.id.fl_main or adds a new one, then builds the controller, which is handed this
 * activity as its listener. UI calls on the public methods are forwarded to the controller, and
 * the controller's callbacks are relayed to the fragment. onResume queries status again and
 * onDestroy releases the controller; a failure during setup is logged and closes the screen.
 */
package com.zenlavex.homemate.device.music;

import android.content.Intent;
import android.os.Bundle;

import com.zenlavex.homemate.base.BaseFragmentActivity;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.model.music.bo.QueryFavorite;
import com.smarthome.mumbiplug.R;

import java.util.List;

public class HMMusicActivity extends BaseFragmentActivity implements MusicContract.MusicEventListener,MusicContract.PlayStatusListener {
    /**
     * Read once in onCreate; null when the extra is absent, and passed on to the fragment, the
     * controller and the settings screen.
     */
    private Device device;

    /**
     * Target of every relayed callback; assigned only in onCreate, so if setup throws before that
     * assignment, callbacks are dropped.
     */
    private BaseMusicFragment musicFragment;
    private HMSongPlayFragment songPlayFragment;
    /**
     * Stays null when setup throws before it is built; every forwarding method checks it, so UI
     * calls then do nothing.
     */
    private MusicController presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        try {
            // A non-Device extra makes this cast throw ClassCastException, which the catch below
            // turns into a logged exception and finish().
            device = (Device) getIntent().getSerializableExtra("device");

            Bundle bundle = new Bundle();
            bundle.putSerializable("device", device);
            // After recreation the fragment manager has already restored the fragment into
            // fl_main, so it is looked up here rather than added a second time.
            if (savedInstanceState != null) {
                songPlayFragment = (HMSongPlayFragment) getFragmentManager().findFragmentById(R.id.fl_main);
            }
            // Captured before the empty slot is filled, so the add transaction runs only for a
            // fragment created here, not for a restored one.
            boolean isNewFragment = songPlayFragment == null;
            if (isNewFragment) {
                songPlayFragment = new HMSongPlayFragment();
                songPlayFragment.setArguments(bundle);
            }
            musicFragment = songPlayFragment;
            if (isNewFragment) {
                getFragmentManager().beginTransaction().add(R.id.fl_main, songPlayFragment).commit();
            }

            // The activity is passed, along with the device, three times, so the controller's
            // callbacks arrive at the relay methods below.
            presenter = new MusicController(this,device,this,this);
            // The same setDevice and queryStatus pair runs in onResume, which follows onCreate, so
            // a fresh start queries status twice.
            presenter.setDevice(device);
            presenter.queryStatus();
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // presenter is null if onCreate failed; otherwise the device status is refreshed each time
        // the screen returns to the front.
        if(presenter != null) {
            presenter.setDevice(device);
            presenter.queryStatus();
        }
    }

    /**
     * Like the other command methods below, this forwards to the controller only when it exists
     * and gives no feedback otherwise.
     */
    public void playMusic(Music music,int playmode ) {
        if(presenter != null) {
            presenter.playMusic(music,playmode);
        }
    }

    public void addMusic(Music music) {
        if(presenter != null) {
            presenter.addMusic(music);
        }
    }

    public void playPrevious() {
        if(presenter != null) {
            presenter.playPrevious();
        }
    }

    public void playNext() {
        if(presenter != null) {
            presenter.playNext();
        }
    }

    public void togglePlay() {
        if(presenter != null) {
            presenter.togglePlay();
        }
    }

    public void refresh() {
        if(presenter != null) {
            presenter.refresh();
        }
    }

    public void setPlayMode(int playMode) {
        if(presenter != null) {
            presenter.setPlayMode(playMode);
        }
    }

    public void queryFavorite(QueryFavorite favorite) {
        if(presenter != null) {
            presenter.queryFavorite(favorite);
        }
    }

    public void loadPlaylist() {
        if(presenter != null) {
            presenter.loadPlaylist();
        }
    }

    public void setPlayProgress(int newProgress) {
        if(presenter != null) {
            presenter.setProgress(newProgress);
        }
    }

    public void setVolume(int newVolume) {
        if(presenter != null) {
            presenter.setVolume(newVolume);
        }
    }

    public void selectTrack(int id) {
        if(presenter != null) {
            presenter.selectTrack(id);
        }
    }

    /**
     * seekTo passes a long position, while setPlayProgress above passes an int to the controller's
     * setProgress; they are separate controller calls.
     */
    public void seekTo(long position) {
        if(presenter != null) {
            presenter.seekTo(position);
        }
    }

    public void setPlaylist(List<String> playlist) {
        if(presenter != null) {
            presenter.setPlaylist(playlist);
        }
    }

    public void pausePlay() {
        if(presenter != null) {
            presenter.pause();
        }
    }

    /**
     * Resuming maps to the controller's play with the given track, just as pausePlay above maps to
     * its pause.
     */
    public void resumePlay(Music music) {
        if(presenter != null) {
            presenter.play(music);
        }
    }

    public void removeMusics(List<String> musicIds) {
        if(presenter != null) {
            presenter.removeMusics(musicIds);
        }
    }

    public void toggleFavorite(QueryFavorite favorite) {
        if(presenter != null) {
            presenter.toggleFavorite(favorite);
        }
    }

    /**
     * Same as setPlayMode, including its null check.
     */
    public void changePlayMode(int playMode) {
        setPlayMode(playMode);
    }

    public void mute() {
        if(presenter != null) {
            presenter.toggleMute();
        }
    }

    public void setSoundEffect(int effect) {
        if(presenter != null) {
            presenter.setSoundEffect(effect);
        }
    }

    public void changeSource(int source) {
        if(presenter != null) {
            presenter.changeSource(source);
        }
    }

    public void queryFavoriteStatus() {
        if(presenter != null) {
            presenter.queryFavoriteStatus();
        }
    }

    /**
     * Like every relay below, this hands the callback to musicFragment only when it is set, so
     * callbacks after a failed setup are dropped.
     */
    @Override
    public void onEvent(BaseEvent baseEvent) {
        if (getMusicFragment() != null) {
            getMusicFragment().onEvent(baseEvent);
        }
    }

    @Override
    public void onPlayModeChanged(int playMode) {
        if (getMusicFragment() != null) {
            getMusicFragment().onPlayModeChanged(playMode);
        }
    }

    @Override
    public void onPlayProgress(Music music,long progress) {
        if (getMusicFragment() != null) {
            getMusicFragment().onPlayProgress(music,progress);
        }
    }

    @Override
    public void onPlayStateChanged(boolean playing, int Code) {
        if (getMusicFragment() != null) {
            getMusicFragment().onPlayStateChanged(playing, Code);
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        if (getMusicFragment() != null) {
            getMusicFragment().onVolumeChanged(volume);
        }
    }
    @Override
    public void onTrackChanged(int index) {
        if (getMusicFragment() != null) {
            getMusicFragment().onTrackChanged(index);
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        if (getMusicFragment() != null) {
            getMusicFragment().onProgressChanged(progress);
        }
    }

    @Override
    public void onFavoriteUpdated(QueryFavorite favorite, boolean remote) {
        if (getMusicFragment() != null) {
            getMusicFragment().onFavoriteUpdated(favorite,remote);
        }
    }

    @Override
    public void onPlaylistUpdated(List<String> playlist ) {
        if (getMusicFragment() != null) {
            getMusicFragment().onPlaylistUpdated(playlist);
        }
    }

    // The controller reports the device status with these callbacks; each goes to the fragment.
    @Override
    public void onMusicChanged(Music music, long progress) {
        if (getMusicFragment() != null) {
            getMusicFragment().onMusicChanged(music, progress);
        }
    }

    /**
     * Overloads onVolumeChanged(int) above; each overload, like the two onPlayStateChanged forms,
     * goes to the fragment method with the same parameters.
     */
    @Override
    public void onVolumeChanged(boolean isMute, int volume) {
        if (getMusicFragment() != null) {
            getMusicFragment().onVolumeChanged(isMute, volume);
        }
    }

    @Override
    public void onFavoriteChanged(QueryFavorite favorite, boolean isAdd) {
        if (getMusicFragment() != null) {
            getMusicFragment().onFavoriteChanged(favorite, isAdd);
        }
    }

    @Override
    public void onModelChanged(int model) {
        if (getMusicFragment() != null) {
            getMusicFragment().onModelChanged(model);
        }
    }

    @Override
    public void onSourceChanged(int source) {
        if (getMusicFragment() != null) {
            getMusicFragment().onSourceChanged(source);
        }
    }

    @Override
    public void onEffectChanged(int effect) {
        if (getMusicFragment() != null) {
            getMusicFragment().onEffectChanged(effect);
        }
    }

    @Override
    public void onPlayStateChanged(int isPlay) {
        if (getMusicFragment() != null) {
            getMusicFragment().onPlayStateChanged(isPlay);
        }
    }

    @Override
    public void onMusicListRemoved(List<String> musicIds) {
        if (getMusicFragment() != null) {
            getMusicFragment().onMusicListRemoved(musicIds);
        }
    }

    @Override
    protected int getContextViewId() {
        return R.id.id_mixpad_music;
    }
    private BaseMusicFragment getMusicFragment() {
        return musicFragment;
    }

    /**
     * Opens BaseDeviceSettingActivity by class name with the current device and is_home_click set
     * to false.
     */
    public void openSettings() {
        Intent intent = new Intent();
        intent.setClassName(this, BaseDeviceSettingActivity.class.getName());
        intent.putExtra("device", device);
        intent.putExtra("is_home_click", false);
        startActivity(intent);
    }

    /**
     * Sets RESULT_OK with REFRESH 0 before super.finish(), since a result set after finishing is
     * not delivered; the slide-out animation is applied right after.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("REFRESH", 0);
        setResult(RESULT_OK, intent);
        super.finish();
        overridePendingTransition(R.anim.empty_animation, R.anim.slide_bottom_out);
    }

    /**
     * Releases the controller after the base teardown; skipped when setup failed before it was
     * built.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter != null) {
            presenter.release();
        }
    }
}
