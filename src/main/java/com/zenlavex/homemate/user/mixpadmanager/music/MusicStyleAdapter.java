/*
 * Lists music styles from two parallel string resource arrays, search keywords and display titles,
 * binding index i of each into one MusicTagHolder. Both arrays are cut to a common count at
 * construction, and one shared click listener receives every row and play-button click.
 */
package com.zenlavex.homemate.user.mixpadmanager.music;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smarthome.mumbiplug.R;

/**
 * 全部音乐风格（R.array.music_tags的搜索关键字和R.array.music_tag_titles的名称）。
 */
public class MusicStyleAdapter extends RecyclerView.Adapter<MusicTagHolder> {
    private final Context mContext;
    private final View.OnClickListener mListener;
    private final String[] mTags;
    private final String[] mTitles;

    public MusicStyleAdapter(Context context, View.OnClickListener listener) {
        // Integer.MAX_VALUE means no limit beyond the resource array lengths.
        this(context, listener, Integer.MAX_VALUE);
    }

    MusicStyleAdapter(Context context, View.OnClickListener listener, int maxCount) {
        mContext = context;
        mListener = listener;
        String[] tags = context.getResources().getStringArray(R.array.music_tags);
        String[] titles = context.getResources().getStringArray(R.array.music_tag_titles);
        // The count is the smallest of the limit and both lengths. A limit of 6 with 10 tags and 9
        // titles gives 6; no limit with 20 tags and 4 titles gives 4. This keeps every index valid
        // in both arrays.
        int count = Math.min(maxCount, Math.min(tags.length, titles.length));
        mTags = new String[count];
        mTitles = new String[count];
        System.arraycopy(tags, 0, mTags, 0, count);
        System.arraycopy(titles, 0, mTitles, 0, count);
    }

    @Override
    public MusicTagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_music_tag, parent, false);
        return new MusicTagHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(MusicTagHolder holder, int position) {
        holder.bind(mTags[position], mTitles[position]);
    }

    @Override
    public int getItemCount() {
        return mTags.length;
    }
}
