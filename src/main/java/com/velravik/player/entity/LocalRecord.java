/*
 * Mutable bean holding a context, a file path and an id for one local recording. It has only the
 * default constructor, so each field is null until its setter runs.
 */
package com.velravik.player.entity;

import android.content.Context;

/**
 * 手机上录下的一个录像文件
 */
public class LocalRecord {
    private Context context;
    private String filePath;
    private String id;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
