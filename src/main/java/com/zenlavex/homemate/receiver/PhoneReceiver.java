/*
 * Registers a call-state listener with the TelephonyManager when a phone broadcast arrives, except
 * for outgoing-call broadcasts. The listener keeps the static SoundManager.isRead flag in step
 * with the call: false while ringing or off-hook, true when idle or in any other state. On ringing
 * it also stops the current sound and cancels vibration.
 */
package com.zenlavex.homemate.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.SoundManager;
import com.zenlavex.homemate.util.MyLogger;

public class PhoneReceiver extends BroadcastReceiver {

    PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:    //响铃:来电
                    MyLogger.wulog().i("来电");
                    // The flag is cleared before stopSound, so it is already false when the
                    // current sound is stopped.
                    SoundManager.isRead = false;
                    SoundManager.getInstance().stopSound();
                    //来电时停止震动
                    Vibrator vibrator = (Vibrator) ViHomeApplication.getContext().getSystemService(Service.VIBRATOR_SERVICE);
                    // getSystemService can return null, so cancel runs only when a vibrator
                    // service is available.
                    if (vibrator != null) {
                        vibrator.cancel();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:    //挂断
                    SoundManager.isRead = true;
                    MyLogger.wulog().i("挂断");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:    //接听
                    SoundManager.isRead = false;
                    MyLogger.wulog().i("接听");
                    break;
                // Any other state value is treated like idle and sets the flag back to true.
                default:
                    SoundManager.isRead = true;
                    break;

            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            //如果是去电（拨出）不监听
            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Service.TELEPHONY_SERVICE);
            // Asks only for call-state changes, and every qualifying broadcast calls listen again
            // with this same listener object.
            tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

}
