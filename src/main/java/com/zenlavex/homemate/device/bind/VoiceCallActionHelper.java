/*
 * Sorts an Action into the voice-call page case or the voice intercom case by its command string,
 * and for the page case also by value1; a null action matches neither.
 */
package com.zenlavex.homemate.device.bind;

import com.zenlavex.homemate.bo.Action;

/**
 * MixPad语音通话的动作：打开语音通话页面（"mixpad card"，value1为2），或呼叫另一个MixPad（"voice intercom"）
 */
public class VoiceCallActionHelper {

    public static final String COMMAND_MIXPAD_CARD = "mixpad card";
    public static final String COMMAND_VOICE_INTERCOM = "voice intercom";
    public static final int CARD_VOICE_CALL_PAGE = 2;

    /**
     * Both the command and value1 must match, so a "mixpad card" action with any value1 other than
     * 2 is not the call page.
     */
    public static boolean isVoiceCallPage(Action action) {
        return action != null && COMMAND_MIXPAD_CARD.equals(action.getCommand())
                && action.getValue1() == CARD_VOICE_CALL_PAGE;
    }

    public static boolean isVoiceIntercom(Action action) {
        return action != null && COMMAND_VOICE_INTERCOM.equals(action.getCommand());
    }
}
