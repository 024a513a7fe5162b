/*
 * Shows a vertical list of music styles and, when a style item with view id flMusicTag is clicked,
 * opens LocalMusicActiivty for that style. The device from the launching intent is kept and
 * forwarded along with the style's tag, its title and a music_classify flag set to true.
 */
package com.zenlavex.homemate.user.mixpadmanager.music;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.device.music.local.LocalMusicActiivty;
import com.smarthome.mumbiplug.R;

import java.util.HashMap;

/**
 * 全部风格
 */
public class MusicAllStyleActivity extends BaseActivity {
    public static final String MUSIC_TAG = "musicTag";
    private Device device;
    private RecyclerView styleList;
    private MusicStyleAdapter styleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_music_style);
        // getSerializableExtra returns null when the extra is absent, and a null device is then
        // forwarded unchanged.
        device = (Device) getIntent().getSerializableExtra("device");
        styleList = (RecyclerView) findViewById(R.id.rvStyle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        styleList.setLayoutManager(layoutManager);
        styleAdapter = new MusicStyleAdapter(this, this);
        styleList.setAdapter(styleAdapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            //分类
            case R.id.flMusicTag:
                // The clicked view's tag must be a HashMap whose "music_tag" and "music_title"
                // values are Strings; a null tag leaves the click without effect.
                Object tag = view.getTag();
                if (tag != null) {
                    try {
                        // A wrong tag type, or any other exception while building or starting the
                        // intent, is caught here and the click is dropped.
                        HashMap map = (HashMap) tag;
                        Intent musicTagIntent = new Intent();
                        musicTagIntent.setClass(this, LocalMusicActiivty.class);
                        musicTagIntent.putExtra("music_tag", (String) map.get("music_tag"));
                        musicTagIntent.putExtra("music_title", (String) map.get("music_title"));
                        musicTagIntent.putExtra("device", device);
                        musicTagIntent.putExtra("music_classify", true);
                        startActivity(musicTagIntent);
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }
}
