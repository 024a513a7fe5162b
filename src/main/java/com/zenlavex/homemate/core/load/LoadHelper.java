/*
 * Starts a server data load and, once LoadServer reports completion, broadcasts the result to each
 * waiting request. loadServerData records the request's serial in LoadManage, registers itself as
 * LoadServer's listener and starts the load; onLoadServerFinish then sends one Intent per recorded
 * serial, with action "LOADED_DATA" plus the serial and a LoadEvent extra.
 */
package com.zenlavex.homemate.core.load;

import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.core.load.loadserver.LoadServer;
import com.zenlavex.homemate.core.load.loadserver.OnLoadServerListener;
import com.zenlavex.homemate.event.LoadEvent;
import com.zenlavex.homemate.util.BroadcastUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * Server请求后的通知
 */

public class LoadHelper implements OnLoadServerListener {

    private Context context;

    public LoadHelper(Context context) {
        this.context = context;
    }

    public void loadServerData(LoadParam loadParam) {
        if (loadParam != null) {
            // Only positive serials are recorded, so a param left at the default -1 still loads
            // but gets no broadcast of its own.
            if (loadParam.serial > 0) {
                LoadManage.getInstance().addSerial(loadParam.serial);
            }
            LoadServer.getInstance(context).addOnLoadServerListener(this);
            LoadServer.getInstance(context).loadServer(loadParam);
        }
    }

    @Override
    public void onLoadServerFinish(List<String> changedTables, int result) {
        // The changed-table list is dropped; receivers get only the result code with an empty
        // event type.
        continueRequest("", result);
    }

    private void continueRequest(String event_type, int result) {
        synchronized (this) {
            ConcurrentHashSet<Long> serials = LoadManage.getInstance().getAllSerials();
            if (CollectionUtils.isNotEmpty(serials)) {
                MyLogger.kLog().d("serials:" + serials);
                // Serials are not removed here, so each recorded serial is broadcast again on
                // every later finish until LoadManage.removeSerial or clearSerials is called.
                for (long serial : serials) {
                    LoadEvent event = new LoadEvent(event_type, serial, result, null);
                    Intent intent = new Intent("LOADED_DATA" + serial);
                    intent.putExtra("LOAD_EVENT", event);
                    BroadcastUtil.sendBroadcast(context, intent);
                }
            }
        }
    }
}
