/*
 * Serializable music record built on BaseBo, holding a track's id, source, title, singer, album,
 * image, duration, size, order, favorite id, initial letter and type. Most of the string constants
 * spell the names of these fields; createTime and updateTime are not declared in this class. Two
 * records are equal only when they share a non-null musicId, so equals ignores every other field.
 * The title is passed through TextFormatter when read, while toString prints the raw stored
 * values.
 */
package com.zenlavex.homemate.model.device.music;

import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.util.TextFormatter;

import java.io.Serializable;

/**
 * 音乐实体对象
 */
public class Music extends BaseBo implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized Music objects readable as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = -8131493986421707621L;
    public static final String MUSIC_TYPE = "musicType";
    public static final String MUSICID = "musicId";
    public static final String SOURCE = "source";
    public static final String TITLE = "title";
    public static final String SINGER = "singer";
    public static final String ALBUMS = "albums";
    public static final String IMAGEURL = "imageUrl";
    public static final String DURATION = "duration";
    public static final String SONG_SIZE = "songSize";
    public static final String SEQUENCE = "sequence";
    public static final String INITIAL = "initial";
    public static final String CREATE_TIME = "createTime";
    public static final String UPDATE_TIME = "updateTime";
    public static final String FAVORITE_MUSIC_ID="favoriteMusicId";

    // 音乐编号
    private String musicId;
    // 来源
    private int source;
    // 歌名
    private String title;
    
    // 歌手
    private String singer;
    // 专辑
    private String albums;
    // 图片
    private String imageUrl;
    // 音乐时长
    private long duration;
    // 音乐大小
    private int songSize;
    // 顺序
    private int sequence;
    // 收藏音乐编号
    private String favoriteMusicId;

    // 首字母
    private String initial;

    public String getMusicType() {
        return musicType;
    }

    /**
     * musicType is kept as text; this overload stores the value as given.
     */
    public void setMusicType(String musicType) {
        this.musicType = musicType;
    }

    /**
     * The int overload stores the decimal text, so setMusicType(3) leaves musicType as "3".
     */
    public void setMusicType(int musicType) {
        this.musicType = String.valueOf(musicType);
    }

    // 音乐类型
    private String musicType;

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * The stored title is not returned as is but passed through TextFormatter.format, so getTitle
     * can differ from what setTitle was given.
     */
    public String getTitle() {
        return TextFormatter.format(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getAlbums() {
        return albums;
    }

    public void setAlbums(String albums) {
        this.albums = albums;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getSongSize() {
        return songSize;
    }

    public void setSongSize(int songSize) {
        this.songSize = songSize;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getFavoriteMusicId() {
        return favoriteMusicId;
    }

    public void setFavoriteMusicId(String favoriteMusicId) {
        this.favoriteMusicId = favoriteMusicId;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain Music.
        if (getClass() != obj.getClass())
            return false;
        Music other = (Music) obj;
        // A missing id on the other side always gives false, so two distinct records that both
        // lack a musicId are unequal; only the same instance passes the identity check above.
        if (other.getMusicId()==null)
        	return false;
        // If the other id is null this branch was already left above, so this inner check always
        // returns false.
        if (musicId == null) {
        	if (other.getMusicId() != null)
        		return false;
        } else if (!musicId.equals(other.getMusicId()))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // The raw title field is printed here rather than getTitle's formatted text.
        return "Music{" +
                "musicId='" + musicId + '\'' +
                ", source=" + source +
                ", title='" + title + '\'' +
                ", singer='" + singer + '\'' +
                ", albums='" + albums + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", duration=" + duration +
                ", songSize=" + songSize +
                ", sequence=" + sequence +
                ", musicType='" + musicType + '\'' +
                ", favoriteMusicId='" + favoriteMusicId + '\'' +
                ", initial='" + initial + '\'' +
                '}';
    }
}
