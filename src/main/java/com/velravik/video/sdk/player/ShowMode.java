package com.velravik.video.sdk.player;

/**
 * 画面显示方式: the plain picture, or the fish-eye picture unrolled by the fish-eye renderer.
 */
public enum ShowMode {
    NORMAL,
    FISHEYE
}
