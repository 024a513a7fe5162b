/*
 * Keeps two volatile flags for feedback work: obtainUnreadCount raises the fetch flag, the stop
 * methods lower it, and stopUpload lowers the upload flag as well; each call also writes a debug
 * log line.
 */
package com.zenlavex.homemate.feedback;

import com.zenlavex.homemate.util.MyLogger;

/**
 * 用户反馈：获取反馈的未读回复数（保存在SPUtils的key_feed_unread，“我的”页面据此显示红点）、
 * 退出登录时停止获取和上传。应用中的反馈SDK（FeedbackAPI）只提供上下文，没有未读数查询，
 * 因此未读数保持不变。
 */
public class FeedBackService {
    /**
     * volatile so a change made on one thread is seen by the others.
     */
    private static volatile boolean isObtainingUnreadCount;
    private static volatile boolean isUploading;

    public static void obtainUnreadCount() {
        isObtainingUnreadCount = true;
        MyLogger.kLog().d("obtain feedback unread count");
    }

    public static void stopObtainUnreadCount() {
        isObtainingUnreadCount = false;
        MyLogger.kLog().d("stop obtaining feedback unread count");
    }

    public static void stopUpload() {
        isUploading = false;
        isObtainingUnreadCount = false;
        MyLogger.kLog().d("stop feedback upload");
    }
}
