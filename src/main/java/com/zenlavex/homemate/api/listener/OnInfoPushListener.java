package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.model.push.InfoPushMsg;

/**
 * Gets each message the server pushes (InfoPush).
 */
public interface OnInfoPushListener {

    void onInfoPush(InfoPushMsg infoPushMsg);
}
