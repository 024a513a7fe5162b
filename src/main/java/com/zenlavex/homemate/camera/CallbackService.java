/*
 * Android service that passes camera LAN search results to a single listener kept in a static
 * field. CamObj's search thread calls CBSearchResults for each datagram it receives, so the
 * listener runs on that background thread.
 */
package com.zenlavex.homemate.camera;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenlavex.homemate.util.MyLogger;

/**
 * P2P摄像头的回调服务，局域网搜索的结果由CamObj交给这里，再分发给设置的监听
 */
public class CallbackService extends Service {

    private static ILANSearch mLANSearchInterface;

    public interface ILANSearch {
        void onLANSearch(byte[] pData, int nDataSize);
    }

    public static void setLANSearchInterface(ILANSearch lanSearchInterface) {
        mLANSearchInterface = lanSearchInterface;
    }

    /**
     * 局域网搜索到一个摄像头
     */
    public static void CBSearchResults(byte[] pData, int nDataSize) {
        // Copied to a local first, so a listener cleared by onDestroy between the check and the
        // call cannot cause a NullPointerException.
        ILANSearch lanSearch = mLANSearchInterface;
        if (lanSearch != null) {
            lanSearch.onLANSearch(pData, nDataSize);
        } else {
            MyLogger.commLog().w("CBSearchResults() no LAN search listener");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses any binding to this service.
        return null;
    }

    @Override
    public void onDestroy() {
        // Clearing the listener means later results are only logged as unhandled.
        mLANSearchInterface = null;
        super.onDestroy();
    }
}
