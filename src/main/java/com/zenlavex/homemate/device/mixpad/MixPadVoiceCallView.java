/*
 * Callbacks a presenter uses to show the MixPad voice-call settings: the rooms allowed to call,
 * whether calls are restricted, auto-answer, do-not-disturb times, loading, the load result and
 * closing the page.
 */
package com.zenlavex.homemate.device.mixpad;

/**
 * MixPad语音通话设置界面，由MixPadVoiceCallPresenter回调
 */
public interface MixPadVoiceCallView {

    /**
     * 允许通话的MixPad所在房间名
     */
    void showAllowCallRoomNames(String roomNames);

    /**
     * status: 0 通话受限(只允许选定的MixPad)，1 不受限
     */
    void showOperateViewState(int status, String roomNames);

    void showAutoAnswerState(int autoAnswer);

    /**
     * 勿扰：silenceType 0 关，1 开；时间为{时, 分}
     */
    void showDoNotDisturbState(int silenceType, int[] startTime, int[] endTime);

    /**
     * 查询结束，code为0表示成功
     */
    void onLoadResult(int code);

    void showLoading();

    void onClosePage();
}
