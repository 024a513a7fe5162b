/*
 * Adds only the three standard view constructors to MusicProgressBar, so it can be created from
 * code or from layout XML. All of its behaviour is inherited.
 */
package com.zenlavex.homemate.device.HopeMusic.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可拖动的歌曲进度条（快捷控制界面用），即带拖动回调的MusicProgressBar
 */
public class DragProgressBar extends MusicProgressBar {

    public DragProgressBar(Context context) {
        super(context);
    }

    public DragProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
