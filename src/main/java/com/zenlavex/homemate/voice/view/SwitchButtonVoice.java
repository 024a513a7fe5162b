package com.zenlavex.homemate.voice.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenlavex.homemate.view.custom.SwitchButton;

/**
 * On/off switch of a device row of the voice screen: a SwitchButton whose click the screen
 * handles (it turns the device on or off and then sets the state).
 */
public class SwitchButtonVoice extends SwitchButton {
    public SwitchButtonVoice(Context context) {
        super(context);
    }

    public SwitchButtonVoice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButtonVoice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
