/*
 * Serializable holder for one system notice: its id, title, text and link. It only stores the
 * strings given to its setters and prints them all in toString; no field is checked or required.
 */
package com.zenlavex.homemate.model.message;

import java.io.Serializable;

/**
 * A notice of the system (an announcement) for the app: its id, title, text and link.
 */
public class NoticeMessage implements Serializable {
    private String noticeId;
    private String title;
    private String content;
    /**
     * Kept as a plain string; nothing here checks that it is a valid link.
     */
    private String url;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "NoticeMessage{" + "noticeId=" + noticeId + ", " + "title=" + title + ", " + "content=" + content + ", " + "url=" + url + "}";
    }
}
