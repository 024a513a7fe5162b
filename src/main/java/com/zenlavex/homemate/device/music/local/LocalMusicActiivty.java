/*
 * Reads the device and music flags from the launching Intent, copies them into a Bundle under the
 * same keys, and hosts a LocalMusicFragment with those arguments in the container from
 * getContextViewId. On first creation the fragment is added and pushed on the back stack under its
 * simple class name, and a restored instance finds it again by that same name.
 */
package com.zenlavex.homemate.device.music.local;

import android.content.Intent;
import android.os.Bundle;

import com.zenlavex.homemate.base.BaseFragmentActivity;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseFragment;
import com.smarthome.mumbiplug.R;

/**
 * 本地音乐
 */

public class LocalMusicActiivty extends BaseFragmentActivity {

    /**
     * Read once in onCreate from the launching Intent and kept only to be passed on to the
     * fragment.
     */
    private Device device;
    private String musicTag;//当前的音乐标签
    private String musicTitle;//当前的音乐标签的标题
    private boolean musicLocal = false;//本地音乐歌单
    private boolean musicFavorite = false;//我喜欢的
    private boolean musicClassify = false;//音乐分类

    private BaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        device = (Device) intent.getSerializableExtra("device");
        musicTag = intent.getStringExtra("music_tag");
        musicTitle = intent.getStringExtra("music_title");
        musicLocal = intent.getBooleanExtra("music_local", false);
        musicFavorite = intent.getBooleanExtra("music_favorite", false);
        musicClassify = intent.getBooleanExtra("music_classify", false);
        // Each Bundle key matches its Intent extra key, so the fragment reads the same names the
        // caller wrote; a missing boolean flag arrives as false.
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        bundle.putString("music_tag", musicTag);
        bundle.putString("music_title", musicTitle);
        bundle.putBoolean("music_local", musicLocal);
        bundle.putBoolean("music_favorite", musicFavorite);
        bundle.putBoolean("music_classify", musicClassify);


        // A new fragment is added only on first creation; a recreated activity reuses the restored one.
        if (savedInstanceState != null) {
            fragment = (BaseFragment) getFragmentManager().findFragmentByTag(LocalMusicFragment.class.getSimpleName());
            return;
        }
        fragment = new LocalMusicFragment();
        fragment.setArguments(bundle);
        // The simple class name is both the fragment tag and the back-stack entry name, and the
        // restore branch depends on it for findFragmentByTag.
        getFragmentManager().beginTransaction().add(getContextViewId(), fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }


    /**
     * The container that the fragment is added into.
     */
    @Override
    protected int getContextViewId() {
        return R.id.id_local_music;
    }

}
