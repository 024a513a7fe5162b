/*
 * Pages through the local songs of a device with cmd 303. getMusic sends the current page index
 * and size. The success handler parses the reply into Music objects and appends them to an
 * accumulated list. It then advances the page index, saves the whole list to MusicDao as the local
 * list, and calls onGetResult with this page only. Call resetPageIndex before reading from the
 * first page again; otherwise the next getMusic continues after the last page read.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.MusicDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页读取MixPad上的本地歌曲（cmd 303）：{uid, userName, pageIndex, pageSize}，页码从0开始。
 * 回复{totalCount, musicList:[{musicId, source, title, singer, albums, imageUrl, duration,
 * songSize, favoriteMusicId}]}。每次getMusic读下一页，resetPageIndex回到第一页；读到的歌曲
 * 保存在MusicDao的本地列表中。结果交给onGetResult。
 */
public class LocalMusicQuery extends BaseRequest {
    public static final int CMD_GET_LOCAL_MUSICS = 303;
    /**
     * Zero-based and advanced only by a successful reply, so a failed read leaves it unchanged and
     * the next getMusic asks for the same page again.
     */
    private int pageIndex;
    private int pageSize;
    private String uid;
    /**
     * All songs read since the first page; this is what MusicDao receives, keyed by uid.
     */
    private final List<Music> loadedMusics = new ArrayList<>();

    public LocalMusicQuery() {
        cmd = CMD_GET_LOCAL_MUSICS;
    }

    public void getMusic(String uid, int pageSize) {
        this.uid = uid;
        this.pageSize = pageSize;
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("userName", UserCache.getCurrentUserName(mContext));
            json.put("pageIndex", pageIndex);
            json.put("pageSize", pageSize);
            command = CmdManager.getCommand(mContext, json, CMD_GET_LOCAL_MUSICS, CmdManager.NULL_SERIAL, null);
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        doRequestAsync(mContext, this, command);
    }

    /**
     * Does not stop a read in progress; it only makes the next getMusic start from page 0 with an
     * empty list.
     */
    public void resetPageIndex() {
        pageIndex = 0;
        loadedMusics.clear();
    }

    /**
     * @param result     0为成功
     * @param totalCount MixPad上的本地歌曲总数
     * @param hasMore    是否还有下一页
     * @param musics     这一页的歌曲
     */
    public void onGetResult(int result, int totalCount, boolean hasMore, List<Music> musics) {
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        JSONObject payload = baseEvent.getPayloadJson();
        List<Music> musics = new ArrayList<>();
        int totalCount = 0;
        if (payload != null) {
            totalCount = payload.optInt("totalCount");
            JSONArray musicList = payload.optJSONArray("musicList");
            if (musicList != null) {
                for (int i = 0; i < musicList.length(); i++) {
                    JSONObject json = musicList.optJSONObject(i);
                    if (json != null) {
                        musics.add(toMusic(json));
                    }
                }
            }
        }
        // A reply for page 0 replaces what was loaded before instead of extending it.
        if (pageIndex == 0) {
            loadedMusics.clear();
        }
        loadedMusics.addAll(musics);
        // Example: pageSize 20 and totalCount 45 give pages of 20, 20 and 5 songs. After the
        // second page 40 < 45, so hasMore is true. The third page is short, so hasMore is false.
        pageIndex++;
        // A full page with songs still missing means there is another page.
        boolean hasMore = musics.size() >= pageSize && loadedMusics.size() < totalCount;
        // Saves the accumulated list, not just this page, so the stored list grows page by page.
        MusicDao.getInstance().saveMusics(uid, MusicDao.LIST_LOCAL, loadedMusics);
        onGetResult(0, totalCount, hasMore, musics);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        // A failure reports the server's result code with an empty page and touches neither
        // pageIndex nor the loaded songs.
        onGetResult(baseEvent.getResult(), 0, false, new ArrayList<Music>());
    }

    private Music toMusic(JSONObject json) {
        Music music = new Music();
        music.setUid(uid);
        // Missing string fields become null rather than empty strings; missing numbers become 0.
        music.setMusicId(json.optString(Music.MUSICID, null));
        music.setSource(json.optInt(Music.SOURCE));
        music.setTitle(json.optString(Music.TITLE, null));
        music.setSinger(json.optString(Music.SINGER, null));
        music.setAlbums(json.optString(Music.ALBUMS, null));
        music.setImageUrl(json.optString(Music.IMAGEURL, null));
        music.setDuration(json.optLong(Music.DURATION));
        music.setSongSize(json.optInt(Music.SONG_SIZE));
        music.setFavoriteMusicId(json.optString(Music.FAVORITE_MUSIC_ID, null));
        return music;
    }
}
