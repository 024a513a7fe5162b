/*
 * Fills in the room background pictures on the IntentService worker thread. onStartCommand only
 * logs, then hands the start to IntentService, which queues the intent and later calls
 * onHandleIntent. That method runs RoomImageUtil.initBitmaps only when RoomImageUtil reports that
 * no room pictures exist, so repeated starts do no extra work once they do.
 */
package com.zenlavex.homemate.device.home;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.roomfloor.util.RoomImageUtil;

public class InitBgIntentService extends IntentService {

    /**
     * The no-argument constructor is the one Android uses to create the service; the string only
     * names the worker thread.
     */
    public InitBgIntentService() {
        super("InitBgIntentService");
    }

    public InitBgIntentService(String name) {
        super(name);
    }


    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        AppLogger.roomLog().info((Object) "开始接收到命令处理初始化房间背景图片了");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // This check makes the service idempotent: a second start after the pictures exist only
        // logs.
        if (!RoomImageUtil.hasExistRoomPictures()) {
            AppLogger.roomLog().info((Object) "开始处理初始化房间背景图片了");
            RoomImageUtil.initBitmaps();
        } else {
            AppLogger.roomLog().info((Object) "不需要重新处理房间背景图");
        }
    }
}
