/*
 * Sorts binds into add, modify and delete work by comparing the current binds held in a BindProxy
 * with a local list. resetListWithLocal drives this: it intersects the two lists, keeps one of
 * each duplicate, and then pairs the leftovers through BindClone wrappers. Anything matched in
 * both becomes a modify, anything only current becomes an add, and anything only local becomes a
 * delete. Subclasses supply the position lookup used for removal and the filter, add and delete
 * operations for their element type E.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Package:com.zenlavex.homemate.model.bind.scene
 * 绑定统计
 */
public abstract class BindStatistics<E> {

    /**
     * 是否存在数据
     */
    protected <T> boolean isNotEmpty(List<T> sceneBinds) {
        return sceneBinds != null && !sceneBinds.isEmpty();
    }

    protected <T> void printn(String tag, List<T> binds) {
        if (!CollectionUtils.isEmpty(binds)) {
            for (int i = 0; i < binds.size(); i++) {
                MyLogger.hlog().d(tag + ":" + binds.get(i));
            }
        }
    }

    /**
     * Only the exact empty string marks a bind as new; null does not.
     */
    protected boolean isNewBind(String uid) {
        return "".equals(uid);
    }

    protected <T> void resetListWithLocal(BindProxy<T> linkageProxy, List<T> localBinds) {
        // Pending lists are emptied first, so the result reflects only this comparison.
        linkageProxy.clear();
        List<T> mLinkageOutputs = linkageProxy.getBindLists();
        // With no local binds, every current bind becomes an add.
        if (CollectionUtils.isEmpty(localBinds)) {
            if (!CollectionUtils.isEmpty(mLinkageOutputs)) {
                linkageProxy.getAdd().addAll(mLinkageOutputs);
            }
        } else {
            printn("LinkageOutput", mLinkageOutputs);
            printn("LocalOutput", localBinds);
            if (!CollectionUtils.isEmpty(mLinkageOutputs)) {
                // Works on copies so that the retainAll and removeAll calls below leave the
                // proxy's list and the caller's list untouched.
                List<T> localOutputs = new ArrayList<>(localBinds);
                List<T> sceneOutputs = new ArrayList<>(mLinkageOutputs);
                List<T> unionBinds = new ArrayList<>(mLinkageOutputs);

                // retainAll keeps every current element that equals some local one, including
                // repeats, so the intersection can hold equal elements more than once.
                unionBinds.retainAll(localOutputs);//交集

                List<T> repeatList = new ArrayList<>();
                List<T> unionList = new ArrayList<>();
                // The first of equal elements is kept. A later equal one with an empty id goes to
                // repeatList. One with an id replaces the kept element, which moves to repeatList;
                // e.g. x (id "") then y (id "7") keeps y and moves x to repeatList.
                for (T bind : unionBinds) {
                    if (!unionList.contains(bind)) {
                        unionList.add(bind);
                    } else {
                        String uuid = "";
                        if (bind instanceof LinkageOutput) {
                            uuid = ((LinkageOutput) bind).getLinkageOutputId();
                        } else if (bind instanceof LinkageCondition) {
                            uuid = ((LinkageCondition) bind).getLinkageConditionId();
                        } else if (bind instanceof SceneBind) {
                            uuid = ((SceneBind) bind).getSceneBindId();
                        }
                        if (TextUtils.isEmpty(uuid)) {
                            repeatList.add(bind);
                        } else {
                            T t = unionList.get(unionList.indexOf(bind));
                            unionList.remove(t);
                            unionList.add(bind);
                            repeatList.add(t);
                        }
                    }
                }
                unionBinds.clear();
                unionBinds.addAll(unionList);

                // removeAll drops every element equal to an intersection member from both sides;
                // the repeats are then added back to the current side, so they end up as adds.
                localOutputs.removeAll(unionBinds);
                sceneOutputs.removeAll(unionBinds);
                sceneOutputs.addAll(repeatList);
                printn("LocalOutput和LinkageOutput并集", unionBinds);
                printn("LocalOutput差集", localOutputs);
                // When nothing local is left, every leftover current bind is an add.
                if (CollectionUtils.isEmpty(localOutputs)) {
                    if (!CollectionUtils.isEmpty(sceneOutputs)) {
                        linkageProxy.getAdd().addAll(sceneOutputs);
                    }
                } else {
                    // When local binds remain but no current ones do, the local leftovers are all
                    // deletes.
                    if (CollectionUtils.isEmpty(sceneOutputs)) {
                        linkageProxy.getDelete().addAll(localOutputs);
                    } else {
                        // Leftovers on both sides are wrapped in BindClone so that matching uses
                        // BindClone's equality rather than T's.
                        List<BindClone<T>> localBindClones = new ArrayList<>();
                        List<BindClone<T>> sceneBindClones = new ArrayList<>();
                        List<BindClone<T>> unionBindClones = new ArrayList<>();
                        createBindClones("localOutputs差集", localOutputs, localBindClones);
                        createBindClones("linkageOutputs差集", sceneOutputs, sceneBindClones);

                        // The intersection is built from the current-side clones, so each modify
                        // carries the current version of the bind; unmatched current clones become
                        // adds and unmatched local clones become deletes.
                        unionBindClones.addAll(sceneBindClones);
                        unionBindClones.retainAll(localBindClones);

                        localBindClones.removeAll(unionBindClones);
                        sceneBindClones.removeAll(unionBindClones);
                        printn("localBindClones差集", localBindClones);
                        printn("sceneBindClones差集", sceneBindClones);
                        printn("localBindClones和sceneBindClones交集", unionBindClones);
                        addToBindListClones("增加", linkageProxy.getAdd(), sceneBindClones);
                        addToBindListClones("修改", linkageProxy.getModify(), unionBindClones);
                        addToBindListClones("删除", linkageProxy.getDelete(), localBindClones);
                    }
                }
            } else {
                // With no current binds at all, every local bind becomes a delete.
                linkageProxy.getDelete().addAll(localBinds);
            }
        }

        printn("增加", linkageProxy.getAdd());
        printn("修改", linkageProxy.getModify());
        printn("删除", linkageProxy.getDelete());
    }

    private <T> void createBindClones(String tag, List<T> linkageOutputs, List<BindClone<T>> bindClones) {
        for (int i = 0; i < linkageOutputs.size(); i++) {
            T linkageOutput = linkageOutputs.get(i);
            MyLogger.hlog().d(tag + ":" + linkageOutput);
            BindClone<T> bindClone = new BindClone<>(linkageOutput);
            bindClones.add(bindClone);
        }
    }

    /**
     * Unwraps each BindClone and appends the bind inside it to the given pending list, in order.
     */
    private <T> void addToBindListClones(String tag, List<T> linkageBinds, List<BindClone<T>> bindClones) {
        for (int i = 0; i < bindClones.size(); i++) {
            T t = bindClones.get(i).getT();
            linkageBinds.add(t);
        }
    }

    /**
     * Returns null for a null bind, a null or empty list, or a negative position from the subclass
     * lookup; otherwise it removes and returns the element at that position.
     */
    protected E removeBindFromList(E bind, List<E> list) {
        if (bind == null || list == null || list.isEmpty()) {
            return null;
        }
        int position = getPositionFromList(bind, list);
        if (position >= 0) {
            return list.remove(position);
        }
        return null;
    }

    abstract protected int getPositionFromList(E bind, List<E> list);

    public abstract void filterBinds(List<E> newbinds, List<E> oldBinds);

    /**
     * 添加
     */
    public abstract void addBinds(List<E> newBinds);

    public abstract void deleteBinds(E bind);
}
