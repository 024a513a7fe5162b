package com.zenlavex.homemate.base.listener;

import com.zenlavex.homemate.api.listener.OnInfoPushListener;

/**
 * 收到服务器推送的信息（InfoPush处理后回调onInfoPush）
 */
public interface InfoPushListener extends OnInfoPushListener {
}
