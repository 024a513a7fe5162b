/*
 * Single-method callback that receives each audio buffer as a byte array.
 */
package com.velravik.player.content;

/**
 * 播放中的音频数据（PCM），用于录音等
 */
public interface RecordCallback {
    void onAudioData(byte[] data);
}
