/*
 * Finds local gateways by running a UDP search and mDNS discovery together and merging their
 * results by uid. Each uid found during a search is passed once to onSearch(GatewayInfo) as it
 * arrives. When both methods have reported their final lists, the merged map goes to
 * onSearch(List) as a list, and then both searches are stopped and the collected state is cleared.
 * search() sets both finish flags to false, then a background thread stops any earlier search and
 * starts the UDP search and, after a pause, mDNS.
 */
package com.zenlavex.searchgateway;

import android.content.Context;

import com.zenlavex.searchgateway.udp.UdpSearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;
import com.zenlavex.searchgateway.mdns.MDNSSearch;
import com.zenlavex.searchgateway.util.HLogUtil;
import com.zenlavex.searchgateway.util.HStringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 查找本地网关的抽象类<br>
 * 包含udp查找以及mdns发现两种查找网关的方式。
 */
public abstract class SearchGateway implements UdpSearchGateway.UdpSearchListener, MDNSSearch.MDNSListener {
    private final static String TAG = SearchGateway.class.getSimpleName();
    /**
     * Both flags start true, so isSearchFinish reports true before any search runs.
     */
    private volatile boolean isUdpSearchFinish = true;
    private volatile boolean isMDNSFinish = true;
    /**
     * Written by the finish callbacks outside any lock and by processGatewayInfo inside one.
     */
    private ConcurrentHashMap<String, GatewayInfo> mGatewayInfos = new ConcurrentHashMap<>();
    /**
     * Holds the uids already passed to the single-gateway callback. It is cleared by stopSearch.
     */
    private HashSet<String> mCallbackedUids = new HashSet<>();
    private Context mContext;
    private MDNSSearch mMDNS;
    private UdpSearchGateway mUdpSearchGateway;

    /**
     * 默认构造函数.
     *
     * @param context 上下文
     */
    public SearchGateway(Context context) {
        mContext = context;
        mMDNS = new MDNSSearch();
        mUdpSearchGateway = new UdpSearchGateway(context);
    }

    /**
     * 添加网关.
     *
     * @param gatewayInfo 网关对象
     */
    private void addGateway(GatewayInfo gatewayInfo) {
        // An entry that is null or has no uid is dropped.
        if (gatewayInfo != null && !HStringUtil.isEmpty(gatewayInfo.uid)) {
            String uid = gatewayInfo.uid;
            // An entry with a model replaces any stored one. An entry without a model is kept only
            // if its uid is new. Example: UDP stores uid A with model X, then mDNS reports A with
            // no model, and the stored entry with model X stays.
            if (!HStringUtil.isEmpty(gatewayInfo.model)) {
                mGatewayInfos.put(uid, gatewayInfo);
            } else {
                // 没有model字段时，如果本地已经有该对象了就不做处理
                if (!mGatewayInfos.containsKey(uid)) {
                    mGatewayInfos.put(uid, gatewayInfo);
                }
            }
        }
    }

    /**
     * 添加网关对象至{@link #mGatewayInfos}
     *
     * @param gatewayInfos 网关对象列表
     */
    private void addGateways(List<GatewayInfo> gatewayInfos) {
        // A null or empty list changes nothing.
        if (gatewayInfos != null && !gatewayInfos.isEmpty()) {
            for (GatewayInfo gatewayInfo : gatewayInfos) {
                addGateway(gatewayInfo);
            }
        }
    }

    /**
     * 返回网关信息.<br/>
     *
     * @param gatewayInfo 网关对象
     */
    private void callback(GatewayInfo gatewayInfo) {
        onSearch(gatewayInfo);
    }

    /**
     * 查找完成后返回网关信息.<br/>
     *
     * @param resultCode 结果码
     */
    private void callbacks(int resultCode) {
        // 查找的结果
        onSearch(new ArrayList<>(mGatewayInfos.values()));
        // Runs after the list was copied and delivered, so clearing the map here does not empty
        // what the subclass received. It also resets the uid set for the next search.
        stopSearch();
    }

    /**
     * 处理查找到的本地网关.
     *
     * @param gatewayInfo 本地网关对象
     */
    private void processGatewayInfo(GatewayInfo gatewayInfo) {
        // The lock makes the check and add on the uid set atomic. A uid reported by UDP and mDNS
        // at the same moment therefore reaches onSearch(GatewayInfo) only once.
        synchronized (this) {
            if (gatewayInfo != null && !HStringUtil.isEmpty(gatewayInfo.uid)) {
                String uid = gatewayInfo.uid;
                if (!mCallbackedUids.contains(uid)) {
                    mCallbackedUids.add(uid);
                    addGateway(gatewayInfo);
                    callback(gatewayInfo);
                }
            }
        }
    }

    /**
     * 设置是否查找完成.
     *
     * @param MDNSFinish 是否查找完成
     */
    private synchronized void setMDNSFinish(boolean MDNSFinish) {
        isMDNSFinish = MDNSFinish;
    }

    /**
     * 是否mdns查找完成.
     *
     * @return true, 查找完成
     */
    public synchronized boolean isMDNSFinish() {
        return isMDNSFinish;
    }

    /**
     * 是否查找完成.
     *
     * @return true, 查找完成
     */
    public boolean isSearchFinish() {
        // Each flag is read under its own lock. The result is true only when both searches are
        // done, or before any search has started.
        return isMDNSFinish() && isUdpSearchFinish();
    }

    /**
     * 是否udp查找完成.
     *
     * @return true, 查找完成
     */
    public synchronized boolean isUdpSearchFinish() {
        return isUdpSearchFinish;
    }

    @Override
    public final void onMDNSFinish(List<GatewayInfo> gatewayInfos) {
        HLogUtil.i(TAG, "onMDNSFinish()-gatewayInfos:" + gatewayInfos);
        // Merged before the flag is set, so the final list includes this method's results.
        addGateways(gatewayInfos);
        boolean bothFinished;
        // The own flag is set and the other flag read under one lock. Since search() sets both
        // flags to false, exactly one of the two finish callbacks sees both set and delivers the
        // list.
        synchronized (this) {
            setMDNSFinish(true);
            bothFinished = isUdpSearchFinish();
        }
        if (bothFinished) {
            callbacks(0);
        }
    }

    @Override
    public final void onMDNSFound(GatewayInfo gatewayInfo) {
        HLogUtil.d(TAG ,"onMDNSFound()-gatewayInfo:" + gatewayInfo);
        processGatewayInfo(gatewayInfo);
    }

    /**
     * Optional hook that does nothing by default. It is called while holding the lock, so slow
     * work here delays the other found callbacks.
     */
    protected void onSearch(GatewayInfo gatewayInfo) {

    }

    /**
     * Receives the merged list once, when both searches have finished.
     */
    public abstract void onSearch(List<GatewayInfo> gatewayInfos);

    @Override
    public final void onUdpSearch(GatewayInfo gatewayInfo) {
        HLogUtil.d(TAG, "onUdpSearch()-gatewayInfo:" + gatewayInfo);
        processGatewayInfo(gatewayInfo);
    }

    @Override
    public final void onUdpSearchGatewayResult(List<GatewayInfo> gatewayInfos) {
        HLogUtil.i(TAG, "onUdpSearchGatewayResult()-gatewayInfos:" + gatewayInfos);
        addGateways(gatewayInfos);
        boolean bothFinished;
        synchronized (this) {
            setUdpSearchFinish(true);
            bothFinished = isMDNSFinish();
        }
        if (bothFinished) {
            callbacks(0);
        } else {
            HLogUtil.w(TAG, "onUdpSearchGatewayResult()-Waitting for mdns finish.");
        }
    }

    /**
     * 开始查找网关.
     */
    public void search() {
        HLogUtil.d(TAG, "search()-Start to search gateways.");
        // The flags are reset on the caller's thread, so isSearchFinish is false as soon as
        // search() returns.
        setUdpSearchFinish(false);
        setMDNSFinish(false);
        new Thread() {
            @Override
            public void run() {
                // Stops any leftover searches and clears results from an earlier run before
                // starting again.
                stopSearch();
                try {
                    mUdpSearchGateway.search(SearchGateway.this);
                    // 休眠50ms后再进行mdns查找
                    Thread.sleep(50L);
                    mMDNS.search(mContext, SearchGateway.this);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 设置是否查找完成.
     *
     * @param udpSearchFinish 是否查找完成
     */
    public synchronized void setUdpSearchFinish(boolean udpSearchFinish) {
        isUdpSearchFinish = udpSearchFinish;
    }

    /**
     * Called by subclasses, after delivery and at the start of each search. It discards collected
     * gateways and uids but leaves the finish flags unchanged.
     */
    public void stopSearch() {
        HLogUtil.d(TAG ,"stopSearch()-Stop search gateways.");
        mMDNS.stop();
        mUdpSearchGateway.stop();
        mGatewayInfos.clear();
        mCallbackedUids.clear();
    }
}
