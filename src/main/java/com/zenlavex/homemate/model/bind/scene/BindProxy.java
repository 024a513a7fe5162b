/*
 * Tracks the pending bind operations for one element type T. mBindLists holds the current binds,
 * while the add, modify and delete lists hold the work still to send, and the success lists
 * collect what succeeded. After a round, resetSources replaces the pending lists with the
 * failures. resetBindList snapshots the pending lists into the mLast lists, so the isXChanged
 * methods can later compare against that snapshot when their flag is set. Subclasses supply
 * per-element comparison and the counts.
 */
package com.zenlavex.homemate.model.bind.scene;

import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Package:com.zenlavex.homemate.model.bind.scene
 * 绑定操作处理类
 */
public abstract class BindProxy<T> {
    /**
     * Only the initial capacity of each list; the lists grow as needed.
     */
    private static final int DEFAULT_SIZE = 4;
    protected List<T> mBindLists = new ArrayList<>(DEFAULT_SIZE);
    protected List<T> mAddBinds = new ArrayList<>(DEFAULT_SIZE);
    protected List<T> mAddSuccessBinds = new ArrayList<>(DEFAULT_SIZE);
    protected List<T> mModifyBinds = new ArrayList<>(DEFAULT_SIZE);
    protected List<T> mModifySuccessBinds = new ArrayList<>(DEFAULT_SIZE);
    protected List<T> mDeleteBinds = new ArrayList<>(DEFAULT_SIZE);
    protected List<T> mDeleteSuccessBinds = new ArrayList<>(DEFAULT_SIZE);
    protected int successCount;

    /**
     * Snapshot lists are null until initLastBinds creates them, so read them only after
     * resetBindList or initLastBinds.
     */
    protected List<T> mLastAddBinds;
    protected List<T> mLastModifyBinds;
    protected List<T> mLastDeleteBinds;

    abstract protected boolean isBindChanged(T t, List<T> bindList);

    abstract public int getSuccessCount();

    abstract public int getFailCount();

    abstract public int getCurrentCount(List<T> bindList, boolean hasDeleteConfirmDialog);

    /**
     * 绑定初始化
     */
    public void initLastBinds() {
        // Creates each snapshot list on first use and then clears all three, so repeated calls
        // reuse the same list objects.
        if (mLastAddBinds == null) {
            mLastAddBinds = new ArrayList<>(DEFAULT_SIZE);
        }
        if (mLastModifyBinds == null) {
            mLastModifyBinds = new ArrayList<>(DEFAULT_SIZE);
        }
        if (mLastDeleteBinds == null) {
            mLastDeleteBinds = new ArrayList<>(DEFAULT_SIZE);
        }
        mLastAddBinds.clear();
        mLastModifyBinds.clear();
        mLastDeleteBinds.clear();
    }

    /**
     * These getters return the live lists, and BindStatistics.resetListWithLocal fills the add,
     * modify and delete lists through them directly.
     */
    public List<T> getBindLists() {
        return mBindLists;
    }

    public List<T> getAdd() {
        return mAddBinds;
    }

    public List<T> getModify() {
        return mModifyBinds;
    }

    public List<T> getDelete() {
        return mDeleteBinds;
    }

    public void clear() {
        mAddBinds.clear();
        mModifyBinds.clear();
        mDeleteBinds.clear();
    }

    /**
     * Pending lists are cleared and refilled with the failures, but the success lists are only
     * appended to, so successes build up across calls until something else clears them.
     */
    public void resetSources(List<T> addSuccessLists, List<T> addFailLists, List<T> modifySuccessLists, List<T> modifyFailLists, List<T> deleteSuccessLists, List<T> deleteFailLists) {
        mAddBinds.clear();
        mModifyBinds.clear();
        mDeleteBinds.clear();
        mAddBinds.addAll(addFailLists);
        mAddSuccessBinds.addAll(addSuccessLists);
        mModifyBinds.addAll(modifyFailLists);
        mModifySuccessBinds.addAll(modifySuccessLists);
        mDeleteBinds.addAll(deleteFailLists);
        mDeleteSuccessBinds.addAll(deleteSuccessLists);
        resetSuccessCount(addSuccessLists, modifySuccessLists, deleteSuccessLists);
        printn("待添加", mAddBinds);
        printn("成功添加", mAddSuccessBinds);
        printn("待修改", mModifyBinds);
        printn("成功修改", mModifySuccessBinds);
        printn("待删除", mDeleteBinds);
        printn("成功删除", mDeleteSuccessBinds);
    }

    /**
     * No-op by default; subclasses may override it to recompute successCount from the success
     * lists.
     */
    public void resetSuccessCount(List<T> addSuccessLists, List<T> modifySuccessLists, List<T> deleteSuccessLists) {
    }

    protected <T> void printn(String tag, List<T> binds) {
        if (!CollectionUtils.isEmpty(binds)) {
            for (int i = 0; i < binds.size(); i++) {
                MyLogger.hlog().d(tag + ":" + binds.get(i));
            }

        }
    }

    /**
     * Without the flag, any pending add counts as a change; with it, the pending adds are compared
     * against the last snapshot instead.
     */
    public boolean isAddChanged(boolean hasDeleteConfirmDialog) {
        return !hasDeleteConfirmDialog ? mAddBinds != null && !mAddBinds.isEmpty()
                : isChanged(mAddBinds, mLastAddBinds);
    }

    public boolean isModifyChanged(boolean hasDeleteConfirmDialog) {
        return !hasDeleteConfirmDialog ? mModifyBinds != null && !mModifyBinds.isEmpty()
                : isChanged(mModifyBinds, mLastModifyBinds);
    }

    public boolean isDeleteChanged(boolean hasDeleteConfirmDialog) {
        return !hasDeleteConfirmDialog ? mDeleteBinds != null && !mDeleteBinds.isEmpty()
                : isChanged(mDeleteBinds, mLastDeleteBinds);
    }


    /**
     * Builds a new list each call, in the order adds, modifies, deletes, of everything still
     * pending.
     */
    public List<T> getFailList() {
        List<T> failList = new ArrayList<>(1);
        if (!CollectionUtils.isEmpty(mAddBinds)) {
            failList.addAll(mAddBinds);
        }
        if (!CollectionUtils.isEmpty(mModifyBinds)) {
            failList.addAll(mModifyBinds);
        }
        if (!CollectionUtils.isEmpty(mDeleteBinds)) {
            failList.addAll(mDeleteBinds);
        }
        return failList;
    }

    /**
     * 判断属性是否改变
     */
    public boolean isChanged(List<T> binds, List<T> lastBinds) {
        boolean changed = false;
        if (CollectionUtils.isEmpty(binds)) {
            changed = false;
        } else if (CollectionUtils.isEmpty(lastBinds)) {
            changed = true;
        } else {
            boolean isAddDevice = binds.size() > lastBinds.size();
            if (isAddDevice) {
                changed = true;
            } else {
                for (T lastBind : lastBinds) {
                    changed = isBindChanged(lastBind, binds);
                    if (changed) {
                        break;
                    }
                }
            }
        }
        return changed;
    }

    /**
     * initLastBinds first empties the snapshot, then a clone of each pending list is added, so the
     * snapshot reflects only the current pending state.
     */
    public void resetBindList() {
        MyLogger.commLog().w("resetSceneBind()");
        initLastBinds();
        mLastAddBinds.addAll(CollectionUtils.clone(mAddBinds));
        mLastModifyBinds.addAll(CollectionUtils.clone(mModifyBinds));
        mLastDeleteBinds.addAll(CollectionUtils.clone(mDeleteBinds));
    }
}
