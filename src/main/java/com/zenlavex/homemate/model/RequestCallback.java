package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.json.JSONObject;

/**
 * Sends a setting of a device (cmd 185, setDeviceParams) and gives its answer, success or not,
 * to onResult.
 */
public abstract class RequestCallback extends BaseRequest {
    private static final String PARAM_THEME = "theme";

    public RequestCallback() {
        cmd = 185;
    }

    /**
     * Sends the theme setting of a colourful light as the device's "theme" parameter.
     */
    public void sendThemeSetting(Context context, Device device, JSONObject setting) {
        if (device == null || setting == null) {
            return;
        }
        Command command = CmdManager.setDeviceParams(context, UserCache.getCurrentUserName(context),
                device.getUid(), device.getDeviceId(), PARAM_THEME, 1, setting.toString());
        doRequestAsync(context, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        onResult(baseEvent);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        onResult(baseEvent);
    }

    public abstract void onResult(BaseEvent event);
}
