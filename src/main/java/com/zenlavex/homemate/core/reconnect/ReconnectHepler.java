/*
 * Counts reconnect attempts per command, keyed by the command's serial, and compares the count
 * with ReconnectConfig.RECONNET_MAX_COUNT. Static helpers choose which hubs of the current family
 * to reconnect and whether network requests can be made. A caller checks isMaxReconnectCount
 * before retrying, calls addReconnectCount when it does retry, and calls removeReconnectCount once
 * the command is settled. clearReconnectCounts drops every entry. The instance methods that touch
 * the map take the monitor of this object, so a read and the write that follows it happen as one
 * step.
 */
package com.zenlavex.homemate.core.reconnect;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.SocketModeCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 重连辅助类
 * <p/>
 * 重连事务模板请看{@link Reconnect#reconnect}
 */
public class ReconnectHepler {

    /**
     * 需要重连的命令及其重连次数。<br>
     * key:命令的流水号，value:重连次数
     */
    private ConcurrentHashMap<String, Integer> reconnectCounts = new ConcurrentHashMap<>();

    /**
     * 当前操作是否关联最大重连次数（判断是否需要对这个操作重连过多次了）
     *
     * @param command
     * @return true=达到最大重连次数，false=未达到最大重连次数
     */
    public boolean isMaxReconnectCount(Command command) {
        // With the limit of 1, a command with no entry gives false; after one addReconnectCount
        // its count is 1 and this returns true, so each command gets one reconnect. The command
        // must not be null, because the key is read from it.
        synchronized (this) {
            String reconnectCountKey = getReconnectCountKey(command);
            Integer tempReconnectCount = reconnectCounts.get(reconnectCountKey);
            boolean isMaxReconnectCount = tempReconnectCount != null && tempReconnectCount >= ReconnectConfig.RECONNET_MAX_COUNT;
            if (isMaxReconnectCount) {
                MyLogger.kLog().e("reconnectCounts:" + reconnectCounts + "\ncommand:" + command);
            }
            return isMaxReconnectCount;
        }
    }

    public void addReconnectCount(Command command) {
        // Holding the lock keeps the get, increment and put together; without it, two threads
        // could both read 0 and both store 1.
        synchronized (this) {
            /**
             * 获取当前操作（命令）的重连次数
             */
            String reconnectCountKey = getReconnectCountKey(command);
            Integer tempReconnectCount = reconnectCounts.get(reconnectCountKey);

            /**
             * 如果没设置初始值的处理
             */
            if (tempReconnectCount == null) {
                // A missing entry counts as 0, so the first call stores 1.
                tempReconnectCount = 0;
            }
            tempReconnectCount++;
            reconnectCounts.put(reconnectCountKey, tempReconnectCount);
            MyLogger.kLog().d(reconnectCountKey + " do " + tempReconnectCount + " reconnect");
        }
    }

    public void removeReconnectCount(Command command) {
        // A null command is ignored here.
        if (command != null) {
            synchronized (this) {
            /**
             * 获取当前操作（命令）的重连key
             */
                String reconnectCountKey = getReconnectCountKey(command);
                MyLogger.kLog().d("Remove reconnect key " + reconnectCountKey);
                reconnectCounts.remove(reconnectCountKey);
            }
        }
    }

    public void clearReconnectCounts() {
        MyLogger.kLog().w("");
        // Resets counts for all commands, so each of them can be retried again.
        synchronized (this) {
            reconnectCounts.clear();
        }
    }

    /**
     * 使用sendCommand的流水号做key
     *
     * @param command
     * @return
     */
    private String getReconnectCountKey(Command command) {
        // The serial is turned into a string by concatenation, so commands that share a serial
        // share one count.
        return command.getSerial() + "";
    }

    /**
     * 获取当前家庭中需要重连的网关uid
     *
     * @param isOnlyLocalSocketMode 是否指定本地连接模式
     * @return
     */
    public static List<String> getReconnectHubUids(Context context, boolean isOnlyLocalSocketMode) {
        // Always returns a new list, which is empty when the family has no hub uids.
        List<String> reUids = new ArrayList<>();
        List<String> familyHubUids = FamilyManager.getCurrentFamilyHubUids();
        if (CollectionUtils.isNotEmpty(familyHubUids)) {
            for (String familyHubUid : familyHubUids) {
                // When true, only hubs whose cached socket mode is local are kept; when false,
                // every family hub is returned.
                if (isOnlyLocalSocketMode) {
                    boolean isLocal = SocketModeCache.isLocal(context, familyHubUid);
                    if (isLocal) {
                        reUids.add(familyHubUid);
                    }
                } else {
                    reUids.add(familyHubUid);
                }
            }
            MyLogger.kLog().d("All hub uids are : " + familyHubUids + "\nNeed reconnect or do heartbeat hub uids are " + reUids + "\nisOnlyLocalSocketMode:" + isOnlyLocalSocketMode);
        }
        return reUids;
    }

    /**
     * 判断能否使用request接口，只有网络可用，且非SmartLink模式连接时才可以request
     * (不管是服务器通道重连还是网关通道重连。网关重连时，有的ap模式不能退出，如果APP有网络，能使用request接口，可以退出ap模式，重连时要注意~~)
     *
     * @return
     */
    public static boolean canRequest(Context context) {
        // Needs an enabled network and no connection to a device's own access point.
        return NetUtil.isNetworkEnable(context) && !NetUtil.isWifiDeviceAP(context);
    }

    /**
     * 判断能否使用request接口并且请求局域网的接口
     * (不管是服务器通道重连还是网关通道重连。网关重连时，有的ap模式不能退出，如果APP有网络，能使用request接口，可以退出ap模式，重连时要注意~~)
     *
     * @return
     */
    public static boolean canLocalRequestHub(Context context) {
        // Stricter than canRequest: it needs an actual Wi-Fi connection, not just any network, and
        // no device access point.
        return NetUtil.isWifi(context) && !NetUtil.isWifiDeviceAP(context);
    }

}
