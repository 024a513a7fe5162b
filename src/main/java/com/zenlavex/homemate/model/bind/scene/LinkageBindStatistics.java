/*
 * Tracks the pending add, modify and delete changes for a linkage's outputs and conditions through
 * two proxies, one per kind. The caller loads the current lists, edits outputs with
 * setLinkageOutput, addBinds and deleteBinds, then feeds each server reply into one of the success
 * methods. All three success methods share resetLinkageBindList, which matches delete results to
 * pending deletes by id and hands every result list to the proxies. Totals, change flags and a
 * per-device failure list are then read back from both proxies combined.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageFail;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 情景绑定统计。
 * <p/>
 * 1.更新绑定数据：addBinds(List); deleteBinds(Bind); 2.对比。 3.获取列表。更新绑定结果。
 */
public class LinkageBindStatistics extends BindStatistics<LinkageOutput> {

    /**
     * Every output list and count in this class comes from this proxy, and every condition list
     * and count comes from the next one.
     */
    private LinkageOutputBindProxy mLinkageOutput = new LinkageOutputBindProxy();
    private LinkageConditionBindProxy mLinkageCondition = new LinkageConditionBindProxy();

    /**
     * The output proxy is always cleared first, so an empty or null argument leaves it with no
     * outputs.
     */
    public void setLinkageOutputs(List<LinkageOutput> linkageOutputs) {
        resetLinkageOutputs();
        mLinkageOutput.getBindLists().clear();
        if (!CollectionUtils.isEmpty(linkageOutputs)) {
            mLinkageOutput.getBindLists().addAll(linkageOutputs);
        }
    }

    public void setLinkageConditions(List<LinkageCondition> linkageConditions) {
        List<LinkageCondition> mLinkageConditions = mLinkageCondition.getBindLists();
        mLinkageConditions.clear();
        if ((linkageConditions != null && !linkageConditions.isEmpty())) {
            resetLinkageCondition();
            mLinkageConditions.addAll(linkageConditions);
        }
    }

    public List<LinkageOutput> getLinkageOutputs() {
        return mLinkageOutput.getBindLists();
    }

    public List<LinkageCondition> getLinkageConditions() {
        return mLinkageCondition.getBindLists();
    }

    public List<LinkageOutput> getAddLinkageOutputs() {
        return mLinkageOutput.getAdd();
    }

    public List<LinkageOutput> getModifyLinkageOutputs() {
        return mLinkageOutput.getModify();
    }

    public List<LinkageOutput> getDeleteLinkageOutputs() {
        return mLinkageOutput.getDelete();
    }

    public List<LinkageCondition> getAddLinkageConditions() {
        return mLinkageCondition.getAdd();
    }

    public List<LinkageCondition> getModifyLinkageConditions() {
        return mLinkageCondition.getModify();
    }

    public List<LinkageCondition> getDeleteLinkageConditions() {
        return mLinkageCondition.getDelete();
    }


    @Override
    public void deleteBinds(LinkageOutput deleteBind) {
        removeBindFromList(deleteBind, mLinkageOutput.getBindLists());
    }

    /**
     * A null or empty list is ignored; otherwise the new outputs are appended through filterBinds
     * with no duplicate check.
     */
    @Override
    public void addBinds(List<LinkageOutput> newLinkageOutputs) {
        if (newLinkageOutputs != null && !newLinkageOutputs.isEmpty()) {
            filterBinds(mLinkageOutput.getBindLists(), newLinkageOutputs);
        }
    }

    @Override
    public void filterBinds(List<LinkageOutput> oldLinkageOutputs, List<LinkageOutput> newLinkageOutputs) {
        oldLinkageOutputs.addAll(newLinkageOutputs);
    }

    /**
     * 记录情景关联对象添加结果。
     */
    public void addLinkageOutputSuccess(LinkageBindResult linkageBindResult) {
        resetLinkageBindList(linkageBindResult);
    }

    /**
     * 记录情景关联对象修改结果。
     */
    public void modifyLinkageOutputSuccess(LinkageBindResult linkageBindResult) {
        resetLinkageBindList(linkageBindResult);
    }

    /**
     * A null result changes nothing. The four delete matches are computed first, from the proxies'
     * delete lists as they stand before resetSources runs, and each match also writes the server
     * result code onto the matched object.
     */
    private void resetLinkageBindList(LinkageBindResult linkageBindResult) {
        if (linkageBindResult != null) {
            List<LinkageOutput> deleteLinkageOutputs = getDeleteScenceBindsById(linkageBindResult.getLinkageOutputDeleteFailList(), mLinkageOutput.getDelete());
            List<LinkageOutput> deleteSuccessLinkageOutputs = getDeleteScenceBindsById(linkageBindResult.getLinkageOutputDeleteList(), mLinkageOutput.getDelete());
            List<LinkageCondition> deleteLinkageConditions = getDeleteConditionsById(linkageBindResult.getLinkageConditionDeleteFailList(), mLinkageCondition.getDelete());
            List<LinkageCondition> deleteSuccessLinkageConditions = getDeleteConditionsById(linkageBindResult.getLinkageConditionDeleteList(), mLinkageCondition.getDelete());
            mLinkageOutput.resetSources(linkageBindResult.getLinkageOutputAddList(), linkageBindResult.getLinkageOutputAddFailList(),
                    linkageBindResult.getLinkageOutputModifyList(), linkageBindResult.getLinkageOutputModifyFailList(),
                    deleteSuccessLinkageOutputs, deleteLinkageOutputs);
            mLinkageCondition.resetSources(linkageBindResult.getLinkageConditionAddList(), linkageBindResult.getLinkageConditionAddFailList(),
                    linkageBindResult.getLinkageConditionModifyList(), linkageBindResult.getLinkageConditionModifyFailList(),
                    deleteSuccessLinkageConditions, deleteLinkageConditions);
        }
    }

    /**
     * 记录情景关联对象删除结果。
     */
    public void deleteLinkageOutputSuccess(LinkageBindResult linkageBindResult) {
        resetLinkageBindList(linkageBindResult);
    }

    /**
     * Condition entries come first, built from the condition proxy's add, modify and delete lists
     * with one entry per device. Output entries follow, one per failed output with its command and
     * status, not grouped by device.
     */
    public List<BindBo> getBindFailLists() {
        List<BindBo> bindBos = new ArrayList<>(1);
        List<String> deviceIds = new ArrayList<>(1);
        List<LinkageOutput> linkageOutputFailList = mLinkageOutput.getFailList();
        List<LinkageCondition> conditionList = new ArrayList<>();
        conditionList.addAll(mLinkageCondition.getAdd());
        conditionList.addAll(mLinkageCondition.getModify());
        conditionList.addAll(mLinkageCondition.getDelete());
        getLinkageConditionFailList(deviceIds, bindBos, conditionList);
        if (!CollectionUtils.isEmpty(linkageOutputFailList)) {
            for (LinkageOutput linkageOutput : linkageOutputFailList) {
                deviceIds.add(linkageOutput.getDeviceId());
                BindBo bindBo = new BindBo(linkageOutput.getDeviceId(), linkageOutput.getCommand());
                bindBo.setStatus(linkageOutput.getStatus());
                bindBos.add(bindBo);
            }
        }
        return bindBos;
    }

    /**
     * Builds one BindBo per distinct non-empty device id, with the status of its first condition.
     * The linkage id and result code kept are those of the last condition in the list.
     */
    private void getLinkageConditionFailList(List<String> deviceIds, List<BindBo> bindBos, List<LinkageCondition> conditiondFailLists) {
        if (!CollectionUtils.isEmpty(conditiondFailLists)) {
            List<String> ids = new ArrayList<>();
            String linkageId = "";
            int result = 0;
            for (LinkageCondition linkageOutput : conditiondFailLists) {
                String deviceId = linkageOutput.getDeviceId();
                if (!TextUtils.isEmpty(deviceId) && !ids.contains(deviceId)) {
                    ids.add(deviceId);
                    BindBo bindBo = new BindBo(deviceId, "");
                    bindBo.setStatus(linkageOutput.getStatus());
                    bindBos.add(bindBo);
                }
                linkageId = linkageOutput.getLinkageId();
                result = linkageOutput.getStatus();
            }
            // When no condition has a device, a single entry is still produced from the local
            // database: the first stored condition of that linkage with a device id, given the
            // last result code. For example, conditions [{device empty, linkage L, status 3}] and
            // stored conditions [{empty}, {d7}] yield one entry for d7 with status 3.
            if (!ids.isEmpty()) {
                deviceIds.addAll(ids);
            } else {
                if (!TextUtils.isEmpty(linkageId)) {
                    // 条件中没有设备时，取本地该联动第一个带设备的条件
                    LinkageConditionDao linkageConditionDao = LinkageConditionDao.getInstance();
                    List<LinkageCondition> linkageConditions = linkageConditionDao.selLinkageConditionsByLinkageId(linkageId);
                    if (!CollectionUtils.isEmpty(linkageConditions)) {
                        for (LinkageCondition linkageCondition : linkageConditions) {
                            if (!TextUtils.isEmpty(linkageCondition.getDeviceId())) {
                                if (!deviceIds.contains(linkageCondition.getDeviceId())) {
                                    deviceIds.add(linkageCondition.getDeviceId());
                                    BindBo bindBo = new BindBo(linkageCondition.getDeviceId(), "");
                                    bindBo.setStatus(result);
                                    bindBos.add(bindBo);
                                }
                                // Stops at the first condition with a device even if that device
                                // was already listed, so at most one entry is added here.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 按删除结果中的ID从列表中取出对应对象，并设置其结果状态
     */
    public List<LinkageOutput> getDeleteScenceBindsById(List<LinkageFail> successDeleteBindList, List<LinkageOutput> outputs) {
        List<LinkageOutput> linkageOutputs = new ArrayList<>();
        if (!CollectionUtils.isEmpty(outputs)) {
            for (LinkageFail s : successDeleteBindList) {
                for (LinkageOutput linkageOutput : outputs) {
                    if (linkageOutput.getLinkageOutputId().equalsIgnoreCase(s.getLinkageId())) {
                        linkageOutput.setStatus(s.getResult());
                        linkageOutputs.add(linkageOutput);
                        break;
                    }
                }
            }
        }
        return linkageOutputs;
    }

    /**
     * 按删除结果中的ID从列表中取出对应条件，并设置其结果状态
     */
    public List<LinkageCondition> getDeleteConditionsById(List<LinkageFail> successDeleteBindList, List<LinkageCondition> outputs) {
        List<LinkageCondition> linkageOutputs = new ArrayList<>();
        if (!CollectionUtils.isEmpty(outputs)) {
            for (LinkageFail s : successDeleteBindList) {
                for (LinkageCondition linkageOutput : outputs) {
                    if (linkageOutput.getLinkageConditionId().equalsIgnoreCase(s.getLinkageId())) {
                        linkageOutput.setStatus(s.getResult());
                        linkageOutputs.add(linkageOutput);
                        break;
                    }
                }
            }
        }
        return linkageOutputs;
    }

    /**
     * Writes either a delay time or the given action onto one output; isSetDelayTime picks which.
     */
    public void setLinkageOutput(LinkageOutput editingLinkageOutput, Action action, int delayTime, boolean isSetDelayTime) {
        String editLinkageOutputId = editingLinkageOutput.getLinkageOutputId();
        List<LinkageOutput> mLinkageOutputs = mLinkageOutput.getBindLists();
        // An output not yet saved is found in the list by item id rather than by output id. If no
        // item matches, nothing is written, not even to editingLinkageOutput.
        if (isNewLinkageOutput(editLinkageOutputId)) {// 新增的情景关联目标。
            int itemId = editingLinkageOutput.getItemId();
            for (LinkageOutput linkageOutput : mLinkageOutputs) {
                if (linkageOutput.getItemId() == itemId) {
                    if (isSetDelayTime) {
                        linkageOutput.setDelayTime(delayTime);
                    } else {
                        Action.setData(linkageOutput, action);
                    }
                    return;
                }
            }
            return;
        }

        boolean isModifyListContain = false;
        for (LinkageOutput modifyLinkageOutput : mLinkageOutputs) { // 已有的情景关联目标
            if (modifyLinkageOutput.getLinkageOutputId().equals(editLinkageOutputId)) {
                isModifyListContain = true;
                if (isSetDelayTime) {
                    modifyLinkageOutput.setDelayTime(delayTime);
                } else {
                    Action.setData(modifyLinkageOutput, action);
                }
                break;
            }
        }
        // A saved output not present in the list still gets the change, written onto the passed
        // object itself.
        if (!isModifyListContain) {
            if (isSetDelayTime) {
                editingLinkageOutput.setDelayTime(delayTime);
            } else {
                Action.setData(editingLinkageOutput, action);
            }
        }
    }

    private boolean isNewLinkageOutput(String linkageOutputId) {
        return isNewBind(linkageOutputId);
    }

    private boolean isNewLinkageCondition(String linkageConditionId) {
        return isNewBind(linkageConditionId);
    }

    public void removeLinkageOutputFromList(LinkageOutput linkageOutput) {
        removeBindFromList(linkageOutput, mLinkageOutput.getBindLists());
    }

    /**
     * A position matches only when both the action and the index are equal; returns -1 when no
     * entry matches.
     */
    @Override
    protected int getPositionFromList(LinkageOutput linkageOutput, List<LinkageOutput> linkageOutputs) {
        int count = linkageOutputs.size();
        for (int i = 0; i < count; i++) {
            LinkageOutput bind = linkageOutputs.get(i);
            if (LinkageOutput.isActionEqual(linkageOutput, bind) && bind.getIndex() == linkageOutput.getIndex()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True if either the outputs or the conditions have add changes; the next two methods combine
     * modify and delete flags the same way.
     */
    public boolean isAddNewLinkageOutput(boolean isBack) {
        return mLinkageOutput.isAddChanged(isBack) || mLinkageCondition.isAddChanged(isBack);
    }

    public boolean isEditLinkageOutput(boolean isBack) {
        return mLinkageOutput.isModifyChanged(isBack) || mLinkageCondition.isModifyChanged(isBack);
    }

    public boolean isDeleteLinkageOutput(boolean isBack) {
        return mLinkageOutput.isDeleteChanged(isBack) || mLinkageCondition.isDeleteChanged(isBack);
    }

    public void resetLinkageOutputs() {
        MyLogger.commLog().w("resetLinkageOutputs()");
        mLinkageOutput.clear();
    }

    public void resetLinkageCondition() {
        MyLogger.commLog().w("resetLinkageCondition()");
        mLinkageCondition.clear();
    }

    /**
     * Condition success is counted by distinct devices and output success by items, so the total
     * mixes the two units.
     */
    public int getTotalSuccessCount() {
        return mLinkageOutput.getSuccessCount() + mLinkageCondition.getSuccessCount();
    }

    public int getTotalFailCount() {
        return mLinkageOutput.getFailCount() + mLinkageCondition.getFailCount();
    }

    /**
     * 以本地数据为参考进行对比
     */
    public void resetListWithLocal(List<LinkageOutput> linkageOutputs, List<LinkageCondition> linkageConditions) {
        MyLogger.hlog().d("=============LinkageOutput比对================");
        resetListWithLocal(mLinkageOutput, linkageOutputs);
        MyLogger.hlog().d("==============LinkageCondition比对===============");
        resetListWithLocal(mLinkageCondition, linkageConditions);
        MyLogger.hlog().d("==============比对结束===============");
    }

    public void resetBindList() {
        MyLogger.commLog().w("resetSceneBindList()");
        mLinkageOutput.resetBindList();
        mLinkageCondition.resetBindList();
    }

}
