/*
 * Holds one song entry from a search result as a mutable bean. It has scalar text fields plus
 * arrays of AlbumNew, SingerNew, ToneNew and MvPicture entries. Six fields share the ToneNew type,
 * so which list a tone lands in depends only on the setter used. Every accessor returns or stores
 * the reference it gets, with no copying, null checks or parsing, including for the score in
 * lcsscore.
 */
package com.rich.czlylibary.bean;

/**
 * Class Comment：歌曲新版
 */

public class SongNew {

    //歌曲ID
    private String id;

    //歌曲名
    private String name;

    //歌手名
    private String singerName;

    //播放地址
    private String suggestPlayUrl;

    //版权
    private String copyright;

    //得分
    private String lcsscore;

    //歌词
    private String strlyric;

    //歌曲歌词连接
    private String lyricUrl;

    //所属专辑
    private AlbumNew[] albums;

    //电影名
    private String[] movieNames;

    //电视剧名
    private String[] televisionNames;

    //歌曲标签
    private String[] tags;

    //高清列表
    private ToneNew[] hdList;

    //所有歌曲
    private ToneNew[] fullSongs;

    //多行歌词
    private String multiLyricStr;

    //播放列表
    private ToneNew[] playList;

    //铃声
    private ToneNew[] rings;

    //所有MV
    private ToneNew[] mvList;

    //所有歌曲
    private ToneNew[] tones;

    //歌手
    private SingerNew[] singers;

    //高亮歌词
    private String[] highlightStr;

    //高亮多行歌词
    private String highlightLyricStr;

    //MV封面图片
    private MvPicture[] mvPic;

    /**
     * Returns the held array, not a copy, and it may be null when no albums were set; the same
     * holds for every array getter below.
     */
    public AlbumNew[] getAlbums() {
        return albums;
    }

    public void setAlbums(AlbumNew[] albums) {
        this.albums = albums;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    /**
     * fullSongs and tones are separate ToneNew arrays, and setting one leaves the other unchanged.
     */
    public ToneNew[] getFullSongs() {
        return fullSongs;
    }

    public void setFullSongs(ToneNew[] fullSongs) {
        this.fullSongs = fullSongs;
    }

    public ToneNew[] getHdList() {
        return hdList;
    }

    public void setHdList(ToneNew[] hdList) {
        this.hdList = hdList;
    }

    public String getHighlightLyricStr() {
        return highlightLyricStr;
    }

    public void setHighlightLyricStr(String highlightLyricStr) {
        this.highlightLyricStr = highlightLyricStr;
    }

    /**
     * highlightStr is an array while highlightLyricStr is a single string; they are set
     * independently and nothing keeps them consistent.
     */
    public String[] getHighlightStr() {
        return highlightStr;
    }

    public void setHighlightStr(String[] highlightStr) {
        this.highlightStr = highlightStr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * lcsscore is a string, so comparing scores as strings puts "9" after "10"; parse them before
     * ranking.
     */
    public String getLcsscore() {
        return lcsscore;
    }

    public void setLcsscore(String lcsscore) {
        this.lcsscore = lcsscore;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    public String[] getMovieNames() {
        return movieNames;
    }

    public void setMovieNames(String[] movieNames) {
        this.movieNames = movieNames;
    }

    public String getMultiLyricStr() {
        return multiLyricStr;
    }

    public void setMultiLyricStr(String multiLyricStr) {
        this.multiLyricStr = multiLyricStr;
    }

    public ToneNew[] getMvList() {
        return mvList;
    }

    public void setMvList(ToneNew[] mvList) {
        this.mvList = mvList;
    }

    /**
     * mvPic holds MvPicture entries, a different type from the ToneNew entries in mvList, and the
     * two arrays are not linked here.
     */
    public MvPicture[] getMvPic() {
        return mvPic;
    }

    public void setMvPic(MvPicture[] mvPic) {
        this.mvPic = mvPic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ToneNew[] getPlayList() {
        return playList;
    }

    public void setPlayList(ToneNew[] playList) {
        this.playList = playList;
    }

    public ToneNew[] getRings() {
        return rings;
    }

    public void setRings(ToneNew[] rings) {
        this.rings = rings;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    /**
     * singers is separate from the single singerName string, and setSingers does not update
     * singerName.
     */
    public SingerNew[] getSingers() {
        return singers;
    }

    public void setSingers(SingerNew[] singers) {
        this.singers = singers;
    }

    public String getStrlyric() {
        return strlyric;
    }

    public void setStrlyric(String strlyric) {
        this.strlyric = strlyric;
    }

    public String getSuggestPlayUrl() {
        return suggestPlayUrl;
    }

    public void setSuggestPlayUrl(String suggestPlayUrl) {
        this.suggestPlayUrl = suggestPlayUrl;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String[] getTelevisionNames() {
        return televisionNames;
    }

    public void setTelevisionNames(String[] televisionNames) {
        this.televisionNames = televisionNames;
    }

    /**
     * tones is stored exactly as passed, so a null argument leaves the field null.
     */
    public ToneNew[] getTones() {
        return tones;
    }

    public void setTones(ToneNew[] tones) {
        this.tones = tones;
    }

}
