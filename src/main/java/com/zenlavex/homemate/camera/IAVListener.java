/*
 * Callback interface for camera audio/video updates: decoded bitmap frames, status messages, and
 * frame timing info.
 */
package com.zenlavex.homemate.camera;

import android.graphics.Bitmap;

/**
 * 音视频帧接口
 */
public interface IAVListener {

    void updateBmpFrame(Object userinfo, byte[] pImageBuf, Bitmap SnapBmp);

    void updateMsg(Object userinfo, int msgtype, byte[] str, int size, int status);

    void updateFrameInfo(Object userinfo, int timestamp, int type);

}
