/*
 * Fans family-change notifications out to registered listeners. noticeFamilyChanged posts a
 * FamilyChangedEvent for a user id on EventBus. The lazily created singleton registers with
 * EventBus in its constructor and receives that event on the main thread. It loads the user's
 * families from FamilyDao once and passes the same list to each listener. release clears the
 * listeners and unregisters, after which getInstance builds a fresh instance.
 */
package com.zenlavex.homemate.model.family;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 检测家庭有没有改变
 */
public class CheckFamilyChange {

    private static CheckFamilyChange sCheckFamilyChange;
    /**
     * Because this is a set, a listener added twice is stored once and called once per event.
     */
    private ConcurrentHashSet<OnFamilyChangedListener> mOnFamilyChangedListeners;

    private CheckFamilyChange() {
        mOnFamilyChangedListeners = new ConcurrentHashSet<>();
        // A registration failure is logged rather than thrown, so construction still succeeds, but
        // the instance then may receive no events.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    public static final CheckFamilyChange getInstance() {
        if (sCheckFamilyChange == null) {
            sCheckFamilyChange = new CheckFamilyChange();
        }
        return sCheckFamilyChange;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(FamilyChangedEvent familyChangedEvent) {
        String userId = familyChangedEvent.getUserId();
        MyLogger.kLog().d("userId:" + userId + ",mOnFamilyChangedListeners:" + mOnFamilyChangedListeners);
        // The family table is queried only when at least one listener is registered.
        if (CollectionUtils.isNotEmpty(mOnFamilyChangedListeners)) {
            List<Family> families = FamilyDao.getInstance().getFamilies(userId);
            for (OnFamilyChangedListener onFamilyChangedListener : mOnFamilyChangedListeners) {
                onFamilyChangedListener.onFamilyChanged(families);
            }
        }
    }

    public void registerListener(OnFamilyChangedListener OnFamilyChangedListener) {
        if (OnFamilyChangedListener != null) {
            mOnFamilyChangedListeners.add(OnFamilyChangedListener);
        }
    }

    public void unregisterListener(OnFamilyChangedListener OnFamilyChangedListener) {
        if (OnFamilyChangedListener != null) {
            mOnFamilyChangedListeners.remove(OnFamilyChangedListener);
        }
    }

    /**
     * The singleton reference is cleared, so a later getInstance creates a new instance, which
     * receives events again.
     */
    public void release() {
        mOnFamilyChangedListeners.clear();
        // The static reference is cleared only if it still points at this instance, so releasing
        // an older instance does not drop a newer one.
        if (sCheckFamilyChange == this) {
            sCheckFamilyChange = null;
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 通知家庭有变
     *
     * @param userId 用户id
     */
    public static void noticeFamilyChanged(String userId) {
        // A null or empty user id posts nothing.
        if (!TextUtils.isEmpty(userId)) {
            EventBus.getDefault().post(new FamilyChangedEvent(userId));
        }
    }

    public interface OnFamilyChangedListener {
        void onFamilyChanged(List<Family> families);
    }

}
