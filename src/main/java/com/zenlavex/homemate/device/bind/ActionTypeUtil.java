/*
 * Classifies MixPad app-and-service actions by their command and first value, and leaves the voice
 * call checks to VoiceCallActionHelper.
 */
package com.zenlavex.homemate.device.bind;

import com.zenlavex.homemate.bo.Action;

/**
 * MixPad"应用与服务"动作的分类：音乐（音乐卡片、歌曲控制）和语音通话
 */
public class ActionTypeUtil {

    public static final String COMMAND_SONG_CONTROL = "song control";
    public static final int CARD_MUSIC_PLAYER = 1;

    public static boolean isMusicAction(Action action) {
        if (action == null) {
            return false;
        }
        // A card action counts as music only when value1 is 1, the music player card; a song
        // control action counts whatever its values are.
        return COMMAND_SONG_CONTROL.equals(action.getCommand())
                || (VoiceCallActionHelper.COMMAND_MIXPAD_CARD.equals(action.getCommand())
                && action.getValue1() == CARD_MUSIC_PLAYER);
    }

    public static boolean isVoiceCallAction(Action action) {
        return VoiceCallActionHelper.isVoiceCallPage(action) || VoiceCallActionHelper.isVoiceIntercom(action);
    }

    /**
     * 呼叫某个MixPad
     */
    public static boolean isCallDeviceAction(Action action) {
        // This is a narrower test than isVoiceCallAction, which also accepts the voice call page.
        return VoiceCallActionHelper.isVoiceIntercom(action);
    }
}
