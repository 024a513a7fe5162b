package com.zenlavex.homemate.core;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONObject;

/**
 * Builds a command of the protocol (CmdManager.getCommand) for a route: DEFAULT_TYPE lets
 * CmdManager pick the gateway or the server, SERVER_TYPE sends it to the server only. A config
 * given by the caller wins over the type.
 */
public class CommandBuilder {
    public static final int DEFAULT_TYPE = 0;
    public static final int SERVER_TYPE = 1;

    public static Command build(Context context, JSONObject jsonObject, int cmd, int type, RequestConfig requestConfig) {
        RequestConfig config = requestConfig;
        if (config == null && type == SERVER_TYPE) {
            config = RequestConfig.getOnlyRemoteConfig();
        }
        try {
            return CmdManager.getCommand(context, jsonObject, cmd, CmdManager.NULL_SERIAL, config);
        } catch (Exception e) {
            MyLogger.commLog().e(e);
            return null;
        }
    }

    public static Command buildCommand(Context context, JSONObject jsonObject, int cmd, int type, RequestConfig requestConfig) {
        return build(context, jsonObject, cmd, type, requestConfig);
    }
}
