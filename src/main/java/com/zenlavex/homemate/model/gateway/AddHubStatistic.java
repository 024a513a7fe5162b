/*
 * Keeps per-hub bookkeeping for gateway adding, keyed by uid, in concurrent collections. It tracks
 * uids waiting for a search result, uids recorded by reocrdRkHub, the HubBaseBean of each hub
 * being added, and each hub's action state. AddHub records a hub with setHubState and startAddHub,
 * calls removeHub when that hub's result is delivered and calls clear on cancel. isAllHubFinish
 * checks only the state map.
 */
package com.zenlavex.homemate.model.gateway;

import android.text.TextUtils;

import com.zenlavex.homemate.constant.HomeMateActionState;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;

public class AddHubStatistic {

    private ConcurrentHashSet<String> waitSearchResultHubs = new ConcurrentHashSet<>();
    private ConcurrentHashSet<HubBaseBean> hubBaseBeans = new ConcurrentHashSet();
    private ConcurrentHashSet<String> rkHubUids = new ConcurrentHashSet<>();
    private ConcurrentHashMap<String, HomeMateActionState> hubStates = new ConcurrentHashMap<>();

    public void reocrdRkHub(String uid) {
        rkHubUids.add(uid);
    }

    public boolean isDoneRk(String uid) {
        return rkHubUids.contains(uid);
    }

    public void waitSearchResult(String uid) {
        waitSearchResultHubs.add(uid);
    }

    /**
     * The uids are copied into a new list, so callers can change the result without affecting the
     * set.
     */
    public List<String> getAllWaittingHubs() {
        List<String> uids = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(waitSearchResultHubs)) {
            Iterator<String> iterator = waitSearchResultHubs.iterator();
            while (iterator.hasNext()) {
                uids.add(iterator.next());
            }
        }
        return uids;
    }

    public void startAddHub(HubBaseBean hubBaseBean) {
        if (hubBaseBean != null) {
            hubBaseBeans.add(hubBaseBean);
        }
    }

    /**
     * This method matches by uid with a linear scan over the beans; a null or empty uid returns
     * null without scanning.
     */
    public HubBaseBean getHubBean(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            for (HubBaseBean hub : hubBaseBeans) {
                if (hub.getUid().equals(uid)) {
                    return hub;
                }
            }
        }
        return null;
    }

    public synchronized void setHubState(String uid, HomeMateActionState state) {
        hubStates.put(uid, state);
    }

    /**
     * A hub counts as removed when no bean with its uid is held, so a uid never passed to
     * startAddHub also returns true.
     */
    public boolean isRemoved(String uid) {
        HubBaseBean hubBaseBean = getHubBean(uid);
        return hubBaseBean == null;
    }

    public synchronized void clear() {
        waitSearchResultHubs.clear();
        rkHubUids.clear();
        hubStates.clear();
        hubBaseBeans.clear();
    }

    /**
     * The uid is cleared from all four collections. The bean set holds objects rather than uids,
     * so the bean is looked up first and then removed.
     */
    public synchronized void removeHub(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            waitSearchResultHubs.remove(uid);
            rkHubUids.remove(uid);
            hubStates.remove(uid);
            HubBaseBean hubBaseBean = getHubBean(uid);
            if (hubBaseBean != null) {
                hubBaseBeans.remove(hubBaseBean);
            }
        }
    }

    /**
     * This returns false as soon as one state is DOING. An empty map returns true, so with no hubs
     * recorded everything counts as finished.
     */
    public synchronized boolean isAllHubFinish() {
        boolean finish = true;
        for (Map.Entry<String, HomeMateActionState> entry : hubStates.entrySet()) {
            if (entry.getValue() == HomeMateActionState.DOING) {
                finish = false;
                break;
            }
        }
        return finish;
    }
}
