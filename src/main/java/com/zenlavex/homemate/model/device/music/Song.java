/*
 * Serializable song entry holding id, name, singer, image path, duration, source type and local
 * flag, plus selected and playing flags. A second set of fields (album, author, device id, display
 * name, numeric music id, music name), reached through the getHope and setHope methods, is used
 * when songId is empty: getName and getSinger then return musicName and authorName instead of name
 * and singer. isSameSong matches an id against either the textual songId or the numeric musicId.
 */
package com.zenlavex.homemate.model.device.music;

import android.text.TextUtils;

import com.zenlavex.homemate.util.StringUtil2;

import java.io.Serializable;

public class Song implements Serializable {

    /**
     * The constants spell the names of the matching fields, for example SOURCE_TYPE is
     * "sourceType".
     */
    public static final transient String SONG_ID = "songId";
    public static final transient String IS_LOCAL = "isLocal";
    public static final transient String NAME = "name";
    public static final transient String SINGER = "singer";
    public static final transient String IMG_PATH = "imgPath";
    public static final transient String DURATION = "duration";
    public static final transient String SOURCE_TYPE = "sourceType";

    /**
     * 歌曲id
     */
    private String songId;
    /**
     * 是否是本地音乐
     */
    private int isLocal;
    /**
     * 歌曲名
     */
    private String name;
    /**
     * 歌手名
     */
    private String singer;
    /**
     * 歌曲图片路径
     */
    private String imgPath;
    /**
     * 时长
     */
    private int duration;
    /**
     * select and playing are plain flags set through their setters; nothing else in this class
     * reads them.
     */
    private boolean select;
    private boolean playing;

    /**
     * 音乐来源平台
     */
    private int sourceType;

    private long deviceId;
    private String displayName;
    // songId为空时，歌曲名和歌手取以下字段
    private String albumName;
    private String authorName;
    /**
     * musicId is numeric, unlike the textual songId, and isSameSong turns it into text before
     * comparing.
     */
    private int musicId;
    private String musicName;

    /**
     * The getHope and setHope accessors read and write albumName, authorName, deviceId,
     * displayName, musicId and musicName under names that differ from the fields.
     */
    public String getHopeAlbumName() {
        return albumName;
    }

    public void setHopeAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getHopeAuthorName() {
        return authorName;
    }

    public void setHopeAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public long getHopeDeviceId() {
        return deviceId;
    }

    public void setHopeDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getHopeDisplayName() {
        return displayName;
    }

    public void setHopeDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getHopeMusicId() {
        return musicId;
    }

    public void setHopeMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getHopeMusicName() {
        return musicName;
    }

    public void setHopeMusicName(String musicName) {
        this.musicName = musicName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getName() {
        // With songId "abc" the stored name is returned; with songId null or "" the musicName from
        // setHopeMusicName is returned, even when name was set.
        if (!isSongIdEmpty()) {
            return name;
        }
        return getHopeMusicName();
    }

    private boolean isSongIdEmpty() {
        // TextUtils.isEmpty is true for null and for a zero-length string, so both choose the
        // fallback fields.
        return TextUtils.isEmpty(songId);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public String getSinger() {
        // Same choice as getName: a non-empty songId returns singer, otherwise authorName.
        if (!isSongIdEmpty()) {
            return singer;
        }
        return getHopeAuthorName();
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }


    @Override
    public String toString() {
        // The raw name and singer fields are printed, not the fallback values getName and
        // getSinger would give, and super.toString adds Object's class-name-and-hash text.
        return "Song{" +
                "sourceType=" + sourceType +
                ", songId='" + songId + '\'' +
                ", name='" + name + '\'' +
                ", isLocal=" + isLocal +
                ", singer='" + singer + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", duration=" + duration +
                "} " + super.toString();
    }

    /**
     * Returns false when the song is null or songId is empty. It first compares songId with the
     * song's own songId, when that is non-empty, using StringUtil2.isSameText; failing that it
     * compares songId with musicId written as decimal text, so musicId 42 is compared as "42".
     */
    public static boolean isSameSong(Song song1, String songId) {
        if (song1 != null && !TextUtils.isEmpty(songId)) {
            if (!TextUtils.isEmpty(song1.getSongId()) && StringUtil2.isSameText(songId, song1.getSongId())) {
                return true;
            }
            if (StringUtil2.isSameText(songId, song1.getHopeMusicId() + "")) {
                return true;
            }
        }
        return false;
    }

}
