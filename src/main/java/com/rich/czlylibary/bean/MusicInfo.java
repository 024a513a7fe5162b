/*
 * Holds one song's metadata as a mutable bean that extends Result, so one object carries the song
 * fields and also the resCode and resMsg values that toJson reads from Result. Fields are filled
 * through the setters or the eight-argument constructor. Most are plain strings passed through
 * unchanged, including the flags and the duration. toString and toJson render the fields as text.
 * equals and hashCode key only on musicId and singerId, so two instances with the same ids
 * collapse to one entry in a HashSet or HashMap even when their other fields differ.
 */
package com.rich.czlylibary.bean;

import com.rich.czlylibary.b.JsonHelper;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Class Comment：音乐信息
 */
public class MusicInfo extends Result implements Serializable {

    //是否为本地歌曲
    private boolean isLocal = false;

    //本地歌曲文件路径
    private String localPath;

    //所属专辑
    private String[] albumNames;

    //所属专辑id
    private String albumsId;

    //歌手ID
    private String singerId;

    //歌曲时长
    private String length;

    //内容ID
    private String musicId;

    //歌曲名称
    private String musicName;

    //歌手名称
    private String singerName;

    //图片URL
    private String picUrl;

    //歌词URL
    private String lrcUrl;

    //bpm
    private String bmp;

    //普通质量音频Url
    private String listenUrl;

    //是否已收藏
    private String isCollection;

    //是否有内容版权
    private String isCpAuth;

    //高质量音频Url
    private String hqListenUrl;

    //超高质量音频Url
    private String sqListenUrl;

    //歌曲作者
    private String songAuthorName;

    //作词作者
    private String lyricAuthorName;

    //语言类别
    private String language;

    /**
     * Leaves every field at its default: isLocal false and all references null.
     */
    public MusicInfo() {
    }

    /**
     * Sets only the eight listed fields, so singerId stays null and equals and hashCode depend on
     * musicId alone until setSingerId is called. All parameters are Strings taken by position, so
     * swapping two arguments still compiles.
     */
    public MusicInfo(String musicId,
                     String musicName,
                     String singerName,
                     String picUrl,
                     String lrcUrl,
                     String bmp,
                     String isCollection,
                     String isCpAuth) {
        this.musicId = musicId;
        this.musicName = musicName;
        this.singerName = singerName;
        this.picUrl = picUrl;
        this.lrcUrl = lrcUrl;
        this.bmp = bmp;
        this.isCollection = isCollection;
        this.isCpAuth = isCpAuth;
    }

    /**
     * Returns the held array itself, not a copy, so changing its elements changes this object;
     * setAlbumNames likewise stores the caller's array.
     */
    public String[] getAlbumNames() {
        return albumNames;
    }

    public void setAlbumNames(String[] albumNames) {
        this.albumNames = albumNames;
    }

    public String getBmp() {
        return bmp;
    }

    public void setBmp(String bmp) {
        this.bmp = bmp;
    }

    public String getHqListenUrl() {
        return hqListenUrl;
    }

    public void setHqListenUrl(String hqListenUrl) {
        this.hqListenUrl = hqListenUrl;
    }

    /**
     * isCollection and isCpAuth are strings rather than booleans; nothing in this class checks or
     * converts their values.
     */
    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getIsCpAuth() {
        return isCpAuth;
    }

    public void setIsCpAuth(String isCpAuth) {
        this.isCpAuth = isCpAuth;
    }

    public String getListenUrl() {
        return listenUrl;
    }

    public void setListenUrl(String listenUrl) {
        this.listenUrl = listenUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }

    public void setLrcUrl(String lrcUrl) {
        this.lrcUrl = lrcUrl;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSingerId() {
        return singerId;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getSqListenUrl() {
        return sqListenUrl;
    }

    public void setSqListenUrl(String sqListenUrl) {
        this.sqListenUrl = sqListenUrl;
    }

    public String getSongAuthorName() {
        return songAuthorName;
    }

    public void setSongAuthorName(String songAuthorName) {
        this.songAuthorName = songAuthorName;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    /**
     * isLocal is the only primitive field, so it never reads as null.
     */
    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getLyricAuthorName() {
        return lyricAuthorName;
    }

    public void setLyricAuthorName(String lyricAuthorName) {
        this.lyricAuthorName = lyricAuthorName;
    }

    public String getAlbumsId() {
        return albumsId;
    }

    public void setAlbumsId(String albumsId) {
        this.albumsId = albumsId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String toString() {
        // albumNames goes through Arrays.toString, so its elements print, e.g. [A, B], instead of
        // the array's identity hash; a null array prints as null. resCode and resMsg are not
        // included.
        return "MusicInfo{" +
                "isLocal=" + isLocal +
                ", localPath='" + localPath + '\'' +
                ", singerId='" + singerId + '\'' +
                ", musicId='" + musicId + '\'' +
                ", musicName='" + musicName + '\'' +
                ", singerName='" + singerName + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", lrcUrl='" + lrcUrl + '\'' +
                ", bmp='" + bmp + '\'' +
                ", listenUrl='" + listenUrl + '\'' +
                ", hqListenUrl='" + hqListenUrl + '\'' +
                ", sqListenUrl='" + sqListenUrl + '\'' +
                ", isCollection='" + isCollection + '\'' +
                ", isCpAuth='" + isCpAuth + '\'' +
                ", songAuthorName='" + songAuthorName + '\'' +
                ", lyricAuthorName='" + lyricAuthorName + '\'' +
                ", albumNames=" + Arrays.toString(albumNames) +
                ", length='" + length + '\'' +
                ", language='" + language + '\'' +
                ", albumsId='" + albumsId + '\'' +
                '}';
    }

    /**
     * Hand-built text whose values JsonHelper writes as JSON: strings quoted and escaped,
     * albumNames as an array of its names, null as null. Fields after isCpAuth other than resCode
     * and resMsg are left out.
     */
    public String toJson() {
        JsonHelper json = JsonHelper.getInstance();
        // isLocal is concatenated raw because a Java boolean prints as the JSON literal true or
        // false; every other value goes through json.toJson.
        return "{" +
                "\"isLocal\":" + isLocal +
                ", \"localPath\":" + json.toJson(localPath) +
                ", \"albumNames\":" + json.toJson(albumNames) +
                ", \"albumsId\":" + json.toJson(albumsId) +
                ", \"singerId\":" + json.toJson(singerId) +
                ", \"length\":" + json.toJson(length) +
                ", \"musicId\":" + json.toJson(musicId) +
                ", \"musicName\":" + json.toJson(musicName) +
                ", \"singerName\":" + json.toJson(singerName) +
                ", \"picUrl\":" + json.toJson(picUrl) +
                ", \"lrcUrl\":" + json.toJson(lrcUrl) +
                ", \"bmp\":" + json.toJson(bmp) +
                ", \"listenUrl\":" + json.toJson(listenUrl) +
                ", \"isCollection\":" + json.toJson(isCollection) +
                ", \"isCpAuth\":" + json.toJson(isCpAuth) +
                ", \"resCode\":" + json.toJson(resCode) +
                ", \"resMsg\":" + json.toJson(resMsg) +
                '}';
    }

    /**
     * Two songs with the same ids are equal even if their names, URLs or isLocal differ. The
     * getClass check keeps a subclass instance from ever equaling a plain MusicInfo. Example:
     * musicId "1" and singerId null on both sides compare equal, because the helper treats two
     * nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MusicInfo that = (MusicInfo) o;
        return equals(musicId, that.musicId) &&
                equals(singerId, that.singerId);
    }

    /**
     * Null-safe comparison that is true for the same reference, including both null, and otherwise
     * delegates to a.equals(b). A null a with a non-null b gives false. Being a public
     * two-argument overload, it is what equals(x, y) calls resolve to.
     */
    public boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * Hashes the same fields that equals compares, musicId and singerId, so equal objects hash
     * alike.
     */
    @Override
    public int hashCode() {
        // Arrays.hashCode starts at 1 and folds each element as 31 * result + element hash, with
        // null counting as 0. With both ids null this gives 31 * (31 * 1 + 0) + 0 = 961.
        return hash(musicId, singerId);
    }

    /**
     * The varargs call builds a new array each time, and the result depends on argument order, so
     * hash(a, b) and hash(b, a) usually differ.
     */
    public int hash(Object...values) {
        return Arrays.hashCode(values);
    }
}
