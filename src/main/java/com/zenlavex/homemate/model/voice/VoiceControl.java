/*
 * Sends a voice string for a family and user, tagged with this phone's device ID, as an async
 * command and turns the reply into a VoiceControlResult for an optional listener. Success and
 * failure both unregister the object from events and then go through dealResult. A reply with a
 * JSON payload is deserialized through the shared Json parser. A reply without a payload yields a
 * result whose status is the event's result code.
 */
package com.zenlavex.homemate.model.voice;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.parser.Json;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;

import org.json.JSONObject;

public class VoiceControl extends BaseRequest {

    private OnVoiceControlListener mOnVoiceControlListener;

    public VoiceControl(Context context) {
        mContext = context;
        cmd = 0xee;
    }

    public void sendVoice(String familyId, String userId, String voice) {
        Command command = CmdManager.voiceControl(familyId, userId, PhoneUtil.getDeviceID(mContext), voice);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        unregisterEvent(this);
        dealResult(baseEvent);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        unregisterEvent(this);
        dealResult(baseEvent);
    }

    private void dealResult(BaseEvent baseEvent) {
        JSONObject jsonObject = baseEvent.getPayloadJson();
        VoiceControlResult voiceControlResult = null;
        try {
            if (jsonObject != null) {
                voiceControlResult = Json.get().toObject(jsonObject.toString(), VoiceControlResult.class);
            } else {
                // No payload: only status is set, so askType stays 0 and dialoge stays null.
                voiceControlResult = new VoiceControlResult();
                voiceControlResult.setStatus(baseEvent.getResult());
            }

        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        if (mOnVoiceControlListener != null) {
            mOnVoiceControlListener.onVoiceControl(voiceControlResult);
        }
    }

    public interface OnVoiceControlListener {
        void onVoiceControl(VoiceControlResult result);
    }

    public void setOnVoiceControlListener(OnVoiceControlListener onVoiceControlListener) {
        mOnVoiceControlListener = onVoiceControlListener;
    }
}
