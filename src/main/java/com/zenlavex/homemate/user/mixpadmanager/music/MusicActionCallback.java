/*
 * Receives the answer of MusicActionHelper.checkActivated: true when the host's music service is
 * enabled.
 */
package com.zenlavex.homemate.user.mixpadmanager.music;

/**
 * 音乐服务是否已开通的检查结果
 */
public interface MusicActionCallback {
    void onResult(boolean activated);
}
