/*
 * Shows a full-width, focusable popup menu for one local song and turns the chosen item into a
 * Message for the page's handler. The constructor fills in the title and picks the favorite label
 * from the song's favorite id. It then registers this popup as the click listener of the three
 * items. onClick always dismisses the popup first. It then posts a message carrying either the
 * song or a one-element list, or it reports the cancel item to the PopupMenuListener.
 */
package com.zenlavex.homemate.device.music.local;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.model.device.music.Music;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地歌曲的“更多”菜单：收藏或取消收藏、删除这首歌。选择的操作作为消息交给页面的handler：
 * 1 删除（obj为歌曲列表）、2 收藏、3 取消收藏（obj为歌曲）。取消时通知PopupMenuListener。
 */
public class SecurityProblemAdapter extends PopupWindow implements View.OnClickListener {
    /**
     * These are the Message what values. The delete message carries a List<Music>, while the
     * collect and dislike messages carry the single Music.
     */
    public static final int MSG_DELETE = 1;
    public static final int MSG_COLLECT = 2;
    public static final int MSG_DISLIKE = 3;

    /**
     * 菜单关闭时没有操作
     */
    public interface PopupMenuListener {
        /**
         * In onClick the value passed is always 0.
         */
        void onCommandResult(int result);
    }

    private final Music mMusic;
    private final Handler mHandler;
    /**
     * Fixed at construction. A song with a non-null favorite id counts as favorite, so the
     * favorite item sends MSG_DISLIKE; a null song counts as not favorite.
     */
    private final boolean isFavorite;
    private PopupMenuListener mPopupMenuListener;

    public SecurityProblemAdapter(Activity activity, Device device, Music music, LocalMusicSelection localMusicSelection,
                                  Handler handler) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_local_music_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mMusic = music;
        mHandler = handler;
        isFavorite = music != null && music.getFavoriteMusicId() != null;
        // A transparent background drawable is set together with outside-touchable, so that a
        // touch outside the popup can dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_music_title)).setText(music != null ? music.getTitle() : "");
        TextView favorite = (TextView) view.findViewById(R.id.tv_menu_favorite);
        favorite.setText(isFavorite ? R.string.music_cancel_favorite : R.string.music_favorite);
        ((TextView) view.findViewById(R.id.tv_menu_delete)).setText(R.string.delete);
        ((TextView) view.findViewById(R.id.tv_menu_cancel)).setText(R.string.cancel);
        favorite.setOnClickListener(this);
        view.findViewById(R.id.tv_menu_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_menu_cancel).setOnClickListener(this);
    }

    public void setPopupMenuListener(PopupMenuListener popupMenuListener) {
        mPopupMenuListener = popupMenuListener;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the null check, so every item closes the menu even when nothing can be
        // sent. The cancel listener is likewise reached only when both the song and the handler
        // are non-null.
        dismiss();
        if (mMusic == null || mHandler == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_menu_favorite) {
            mHandler.sendMessage(Message.obtain(mHandler, isFavorite ? MSG_DISLIKE : MSG_COLLECT, mMusic));
        } else if (id == R.id.tv_menu_delete) {
            List<Music> musics = new ArrayList<>();
            musics.add(mMusic);
            mHandler.sendMessage(Message.obtain(mHandler, MSG_DELETE, musics));
        } else if (mPopupMenuListener != null) {
            mPopupMenuListener.onCommandResult(0);
        }
    }
}
