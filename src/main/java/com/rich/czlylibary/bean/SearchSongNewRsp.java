/*
 * Holds a whole song search response: a return code, an error message, semantic results, suggested
 * keywords and the SearchSongNewData payload. Each value is only stored and returned.
 */
package com.rich.czlylibary.bean;

/**
 * Class Comment：搜索歌曲新版本
 */
public class SearchSongNewRsp {

    //返回码
    private int rc;

    //语义结果数组
    private SemanticResult[] semantic;

    //错误信息
    private String error;

    //相似的关键字
    private String[] correct;

    /**
     * Payload holding the SongNew results; it stays null until setData is called, so callers of
     * getData must handle null.
     */
    private SearchSongNewData data;

    public SearchSongNewData getData() {
        return data;
    }

    public void setData(SearchSongNewData data) {
        this.data = data;
    }


    public String[] getCorrect() {
        return correct;
    }

    public void setCorrect(String[] correct) {
        this.correct = correct;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public void setSemantic(SemanticResult[] semantic) {
        this.semantic = semantic;
    }

    public String getError() {
        return error;
    }

    public int getRc() {
        return rc;
    }

    public SemanticResult[] getSemantic() {
        return semantic;
    }
}
