/*
 * Holds the title and play views of one style row. bind sets the same tag/title map on both views,
 * so whichever one is clicked, the shared listener can read the style from the clicked view's tag.
 */
package com.zenlavex.homemate.user.mixpadmanager.music;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;

import java.util.HashMap;

/**
 * 一个音乐风格（标签）：点击标签打开该风格的歌曲列表，点击播放按钮直接播放。两个视图的tag都是
 * {music_tag, music_title}，点击交给页面。
 */
public class MusicTagHolder extends RecyclerView.ViewHolder {

    /**
     * 接收标签点击的页面
     */
    public interface NavigationBarListener extends View.OnClickListener {
    }

    private final TextView titleView;
    private final View playView;

    public MusicTagHolder(View itemView, View.OnClickListener listener) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tvTagTitle);
        playView = itemView.findViewById(R.id.ivTagPlay);
        itemView.setOnClickListener(listener);
        playView.setOnClickListener(listener);
    }

    public void bind(String musicTag, String musicTitle) {
        // A new map is built on each bind because holders are reused; both views share this one
        // instance.
        HashMap<String, String> map = new HashMap<>();
        map.put("music_tag", musicTag);
        map.put("music_title", musicTitle);
        titleView.setText(musicTitle);
        itemView.setTag(map);
        playView.setTag(map);
    }
}
