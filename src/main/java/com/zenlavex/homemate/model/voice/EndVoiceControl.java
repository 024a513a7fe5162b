/*
 * Sends the end-voice-control command for a family, tagged with this phone's device ID, through
 * BaseRequest's async path, and passes the integer result to an optional listener. Success and
 * failure take the same route: the object unregisters itself from events and then reports
 * baseEvent.getResult().
 */
package com.zenlavex.homemate.model.voice;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.PhoneUtil;

public class EndVoiceControl extends BaseRequest {
    /**
     * Optional; when it is unset, results are dropped.
     */
    private OnEndVoiceControlListener mOnEndVoiceControlListener;

    public EndVoiceControl(Context context) {
        mContext = context;
        cmd = 0xef;
    }

    public void sendEndVoice(String familyId) {
        Command command = CmdManager.endVoiceControl(familyId, PhoneUtil.getDeviceID(mContext));
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        unregisterEvent(this);
        dealResult(baseEvent);
    }

    public interface OnEndVoiceControlListener {
        void onEndVoiceControl(int result);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        unregisterEvent(this);
        dealResult(baseEvent);
    }

    /**
     * Shared by both callbacks, so the listener can tell success from failure only by the result
     * value.
     */
    private void dealResult(BaseEvent baseEvent) {
        if (mOnEndVoiceControlListener != null) {
            mOnEndVoiceControlListener.onEndVoiceControl(baseEvent.getResult());
        }
    }

    public void setOnEndVoiceControlListener(OnEndVoiceControlListener onEndVoiceControlListener) {
        mOnEndVoiceControlListener = onEndVoiceControlListener;
    }
}
