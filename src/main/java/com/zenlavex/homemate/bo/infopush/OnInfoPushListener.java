/*
 * Callback that receives each push message as its InfoPushMsg base type.
 */
package com.zenlavex.homemate.bo.infopush;

import com.zenlavex.homemate.model.push.InfoPushMsg;

public interface OnInfoPushListener {
    void onInfoPush(InfoPushMsg infoPush);
}
