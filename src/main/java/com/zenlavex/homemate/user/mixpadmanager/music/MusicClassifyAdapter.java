/*
 * Limits MusicStyleAdapter to the first six styles by passing MAX_COUNT to its limited
 * constructor; fewer are shown if the resource arrays are shorter.
 */
package com.zenlavex.homemate.user.mixpadmanager.music;

import android.content.Context;

/**
 * 音乐管理页面的风格格子：前6个风格，其余的在“全部风格”页面。
 */
public class MusicClassifyAdapter extends MusicStyleAdapter {
    private static final int MAX_COUNT = 6;

    public MusicClassifyAdapter(Context context, MusicTagHolder.NavigationBarListener listener) {
        super(context, listener, MAX_COUNT);
    }
}
