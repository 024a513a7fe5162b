/*
 * Holds one music sheet record as a mutable bean that extends Result, so it also carries Result's
 * response fields. All values, including counts and bpm bounds, are stored as strings without
 * parsing or validation. The class only stores, returns and prints them.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

public class MusicSheetInfo extends Result implements Serializable{

    //曲单id
    private String musicSheetId;

    //曲单类型id
    private String typeId;

    //曲单标题
    private String title;

    //曲单描述
    private String description;

    //图片URL(大图网址)
    private String imgUrl;

    //图片URL(小图网址)
    private String smallImgUrl;

    //曲单播放次数
    private String auditionCount;

    //最小bpm值
    private String minBpm;

    //是否已收藏
    private String isCollection;

    //最大bpm值
    private String maxBpm;

    //曲单中歌曲数量
    private String musicCount;

    public MusicSheetInfo() {
    }

    /**
     * Sets every field except smallImgUrl, which stays null until setSmallImgUrl is called. The
     * parameter order differs from the field order: minBpm, maxBpm, isCollection and musicCount
     * follow auditionCount. Because all ten parameters are Strings, a misordered call still
     * compiles, so match the parameter names when calling.
     */
    public MusicSheetInfo(String musicSheetId,
                          String typeId,
                          String title,
                          String description,
                          String imgUrl,
                          String auditionCount,
                          String minBpm,
                          String maxBpm,
                          String isCollection,
                          String musicCount) {
        this.musicSheetId = musicSheetId;
        this.typeId = typeId;
        this.title = title;
        this.description = description;
        this.imgUrl = imgUrl;
        this.auditionCount = auditionCount;
        this.minBpm = minBpm;
        this.maxBpm = maxBpm;
        this.isCollection = isCollection;
        this.musicCount = musicCount;
    }

    /**
     * auditionCount and musicCount are kept as strings and need parsing before any arithmetic or
     * numeric sort, since string order puts "10" before "9".
     */
    public String getAuditionCount() {
        return auditionCount;
    }

    public void setAuditionCount(String auditionCount) {
        this.auditionCount = auditionCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    /**
     * minBpm and maxBpm are independent strings; nothing here checks that either is numeric or
     * that min is at most max.
     */
    public String getMaxBpm() {
        return maxBpm;
    }

    public void setMaxBpm(String maxBpm) {
        this.maxBpm = maxBpm;
    }

    public String getMinBpm() {
        return minBpm;
    }

    public void setMinBpm(String minBpm) {
        this.minBpm = minBpm;
    }

    public String getMusicCount() {
        return musicCount;
    }

    public void setMusicCount(String musicCount) {
        this.musicCount = musicCount;
    }

    public String getMusicSheetId() {
        return musicSheetId;
    }

    public void setMusicSheetId(String musicSheetId) {
        this.musicSheetId = musicSheetId;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Override
    public String toString() {
        // Prints each of the eleven fields declared here with every value quoted, so a null field
        // shows as 'null' in quotes. resCode and resMsg from Result are not printed.
        return "MusicSheetInfo{" +
                "musicSheetId='" + musicSheetId + '\'' +
                ", typeId='" + typeId + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", smallImgUrl='" + smallImgUrl + '\'' +
                ", auditionCount='" + auditionCount + '\'' +
                ", minBpm='" + minBpm + '\'' +
                ", isCollection='" + isCollection + '\'' +
                ", maxBpm='" + maxBpm + '\'' +
                ", musicCount='" + musicCount + '\'' +
                '}';
    }
}
