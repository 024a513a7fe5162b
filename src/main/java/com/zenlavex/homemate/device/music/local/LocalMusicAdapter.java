/*
 * Adapter that shows one of three song lists, local, favourite or tag search, chosen by flags the
 * page sets before calling refresh. refresh copies the songs out of the matching statistics object
 * and, when that list is empty and queryDb is set, falls back to the songs cached in MusicDao.
 * Each row stores its song under R.id.tag_music on the row and on the like, delete and more
 * buttons, so the page's one click listener can tell which song was tapped. Flag changes show on
 * the next refresh or redraw.
 */
package com.zenlavex.homemate.device.music.local;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.MusicDao;
import com.zenlavex.homemate.model.device.music.Music;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地/收藏/分类歌曲列表。每行的歌曲放在R.id.tag_music，收藏、删除、更多按钮的点击交给页面；
 * 批量管理时显示选择框。列表还是空的时候，refresh(true, ...)先显示缓存的歌曲。
 */
public class LocalMusicAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final Device mDevice;
    private final LocalMusicSelection mLocalMusicSelection;
    private final FavoriteMusicStatistics mFavoriteMusicStatistics;
    private final ClassifyMusicStatistics mClassifyMusicStatistics;
    private final View.OnClickListener mOnClickListener;
    private boolean isLocal;
    private boolean isFavorite;
    private boolean isClassify;
    private boolean isBulkManager;
    /**
     * Snapshot shown by the list; refresh replaces it wholesale and nothing here changes it in
     * place.
     */
    private List<Music> mMusics = new ArrayList<>();

    public LocalMusicAdapter(Activity activity, Device device, LocalMusicSelection localMusicSelection,
                             FavoriteMusicStatistics favoriteMusicStatistics, ClassifyMusicStatistics classifyMusicStatistics,
                             View.OnClickListener onClickListener) {
        mActivity = activity;
        mDevice = device;
        mLocalMusicSelection = localMusicSelection;
        mFavoriteMusicStatistics = favoriteMusicStatistics;
        mClassifyMusicStatistics = classifyMusicStatistics;
        mOnClickListener = onClickListener;
    }

    /**
     * 批量管理：只有本地歌曲
     */
    public LocalMusicAdapter(Activity activity, Device device, LocalMusicSelection localMusicSelection,
                             View.OnClickListener onClickListener) {
        // The favourite and tag statistics are null here, so getStatistics always falls back to
        // the local selection.
        this(activity, device, localMusicSelection, null, null, onClickListener);
        isLocal = true;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setClassify(boolean classify) {
        isClassify = classify;
    }

    public void setBulkManager(boolean bulkManager) {
        isBulkManager = bulkManager;
    }

    private MusicStatistics getStatistics() {
        // Favourite wins over tag search when both flags are set; a flag whose statistics object
        // is null falls through to the local list.
        if (isFavorite && mFavoriteMusicStatistics != null) {
            return mFavoriteMusicStatistics;
        }
        if (isClassify && mClassifyMusicStatistics != null) {
            return mClassifyMusicStatistics;
        }
        return mLocalMusicSelection;
    }

    /**
     * @param queryDb  列表还没有歌曲时显示缓存的歌曲
     * @param musicTag 当前标签（标签搜索的缓存按标签）
     */
    public void refresh(boolean queryDb, String musicTag) {
        MusicStatistics statistics = getStatistics();
        // getMusicList returns a copy, so later changes to the statistics only show after the next
        // refresh.
        List<Music> musics = statistics != null ? statistics.getMusicList() : new ArrayList<Music>();
        if (musics.isEmpty() && queryDb && mDevice != null) {
            // Picks the cache table in the same order getStatistics picks the list: favourite,
            // then tag search, then local.
            int listType = isFavorite ? MusicDao.LIST_FAVORITE : isClassify ? MusicDao.LIST_SEARCH : MusicDao.LIST_LOCAL;
            // Only tag-search caches are keyed by tag; the other lists are read with an empty tag.
            // Cached songs are shown but not put into the statistics.
            musics = MusicDao.getInstance().selectMusics(mDevice.getUid(), listType, isClassify ? musicTag : "");
        }
        mMusics = musics;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMusics.size();
    }

    @Override
    public Music getItem(int position) {
        return mMusics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled; the holder saved in the view's plain tag spares repeated lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_local_music, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Music music = getItem(position);
        // This keyed tag is separate from the holder tag, so the page can read the row's song.
        convertView.setTag(R.id.tag_music, music);
        holder.title.setText(music.getTitle());
        holder.singer.setText(music.getSinger());
        MusicStatistics statistics = getStatistics();
        // INVISIBLE, unlike the GONE used below, keeps the indicator's space in the layout.
        holder.playing.setVisibility(statistics != null && statistics.isPlaying(music) ? View.VISIBLE : View.INVISIBLE);
        holder.select.setVisibility(isBulkManager ? View.VISIBLE : View.GONE);
        holder.select.setChecked(isBulkManager && mLocalMusicSelection != null && mLocalMusicSelection.isSelected(music));
        // A song counts as liked if the favourite statistics know it, by id or by list, or if it
        // carries a favourite id from a query.
        boolean favorite = (mFavoriteMusicStatistics != null && mFavoriteMusicStatistics.contains(music))
                || music.getFavoriteMusicId() != null;
        // Hidden in the favourite list and in bulk management; the check state is still set.
        holder.like.setVisibility(isBulkManager || isFavorite ? View.GONE : View.VISIBLE);
        holder.like.setChecked(favorite);
        // The favourite list removes a song with its delete button; the local list offers more.
        holder.delete.setVisibility(!isBulkManager && isFavorite ? View.VISIBLE : View.GONE);
        holder.more.setVisibility(!isBulkManager && isLocal ? View.VISIBLE : View.GONE);
        holder.like.setTag(R.id.tag_music, music);
        holder.delete.setTag(R.id.tag_music, music);
        holder.more.setTag(R.id.tag_music, music);
        // Listeners and tags are set again on every bind because a recycled row may still hold
        // another song.
        holder.like.setOnClickListener(mOnClickListener);
        holder.delete.setOnClickListener(mOnClickListener);
        holder.more.setOnClickListener(mOnClickListener);
        return convertView;
    }

    private static class ViewHolder {
        final TextView title;
        final TextView singer;
        final ImageView playing;
        final CheckBox select;
        final CheckBox like;
        final ImageView delete;
        final ImageView more;

        ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tv_music_title);
            singer = (TextView) view.findViewById(R.id.tv_music_singer);
            playing = (ImageView) view.findViewById(R.id.iv_playing);
            select = (CheckBox) view.findViewById(R.id.cb_select);
            like = (CheckBox) view.findViewById(R.id.cb_like);
            delete = (ImageView) view.findViewById(R.id.iv_delete);
            more = (ImageView) view.findViewById(R.id.iv_more);
        }
    }
}
