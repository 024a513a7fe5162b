/*
 * Keeps the editing state of a linkage's outputs and conditions and reports each change to a
 * subclass. All state sits in one LinkageBindStatistics: the edit methods change it and then call
 * onLinkageOutputsChanged or onLinkageConditionsChanged, which subclasses implement.
 * selectLinkageOutput must run before setDelayTime or setAction, because both read the selected
 * output. Bind results arrive through the onAdd/onSet/onDeleteLinkageOutput overrides, which
 * record the successes in the statistics and pass what remains failed to onLinkageBindResult.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Package:com.zenlavex.homemate.model.bind.scene
 * 绑定操作
 */
abstract class BindPersenter extends LinkageBindAction {
    protected LinkageOutputDao mLinkageOutputDao;
    protected LinkageConditionDao mLinkageConditionDao;
    /**
     * Single shared source of truth: every query and edit below delegates to this object, and it
     * is public, so outside code can change it without any callback firing.
     */
    public LinkageBindStatistics mLinkageBIndStatistics = new LinkageBindStatistics();
    /**
     * Stays null until selectLinkageOutput is called; setDelayTime dereferences it directly, so
     * calling that first throws NullPointerException.
     */
    protected LinkageOutput editingLinkageOutput;

    public BindPersenter(Context context) {
        super(context);
        mLinkageOutputDao = new LinkageOutputDao();
        mLinkageConditionDao = LinkageConditionDao.getInstance();
    }


    public boolean hasEmptyAction() {
        return hasEmptyAction(mLinkageBIndStatistics);
    }

    public LinkedHashMap<String, List<LinkageOutput>> getConflictIrDevice() {
        return getConflictIrDevice(mLinkageBIndStatistics);
    }

    public void addLinkageOutputs(List<LinkageOutput> newLinkageOutputs) {
        mLinkageBIndStatistics.addBinds(newLinkageOutputs);
        callBackLinkageOutputsChanged(mLinkageBIndStatistics.getLinkageOutputs());
    }

    public void selectLinkageOutput(LinkageOutput linkageOutput) {
        editingLinkageOutput = linkageOutput;
    }

    /**
     * Collects the outputs whose device id equals the given one; a null or empty id, or no
     * outputs, gives an empty list rather than null, e.g. outputs on devices A, B, A with "A" give
     * the two A entries.
     */
    public List<Action> getSameDeviceLinkageOutputs(String deviceId) {
        List<Action> linkageBinds = new ArrayList<>();
        if (!StringUtil.isEmpty(deviceId)) {
            List<LinkageOutput> linkageOutputs = mLinkageBIndStatistics.getLinkageOutputs();
            if (linkageOutputs != null && !linkageOutputs.isEmpty()) {
                for (LinkageOutput linkageOutput : linkageOutputs) {
                    if (deviceId.equals(linkageOutput.getDeviceId())) {
                        linkageBinds.add(linkageOutput);
                    }
                }
            }
        }
        return linkageBinds;
    }

    /**
     * An unchanged delay is ignored with no callback; otherwise the statistics get a null action,
     * the new delay and flag true, so only the delay is updated.
     */
    public void setDelayTime(int delayTime) {
        if (delayTime != editingLinkageOutput.getDelayTime()) {
            mLinkageBIndStatistics.setLinkageOutput(editingLinkageOutput, null, delayTime, true);
            callBackLinkageOutputsChanged(mLinkageBIndStatistics.getLinkageOutputs());
        }
    }

    /**
     * 设置动作
     *
     * @param bindAction 动作
     */
    public void setAction(Action bindAction) {
        // Skips the update when the new action matches the selected output in everything but the
        // uid; otherwise it passes -1 for the delay and flag false, so only the action is applied.
        if (!Action.isActionEqualExceptUid(editingLinkageOutput, bindAction)) {
            mLinkageBIndStatistics.setLinkageOutput(editingLinkageOutput, bindAction, -1, false);
            callBackLinkageOutputsChanged(mLinkageBIndStatistics.getLinkageOutputs());
        }
    }

    public void setConditions(List<LinkageCondition> linkageConditions) {
        mLinkageBIndStatistics.setLinkageConditions(linkageConditions);
        callBackLinkageConditionsChanged(mLinkageBIndStatistics.getLinkageConditions());
    }

    /**
     * 删除
     *
     * @param linkageOutput
     */
    public void remove(LinkageOutput linkageOutput) {
        // An output whose id is the empty string is removed straight from the list, while any
        // other id goes through deleteBinds; either way listeners get the new list.
        if (isNewLinkageOutput(linkageOutput.getLinkageOutputId())) {
            mLinkageBIndStatistics.removeLinkageOutputFromList(linkageOutput);
            callBackLinkageOutputsChanged(mLinkageBIndStatistics.getLinkageOutputs());
        } else {
            mLinkageBIndStatistics.deleteBinds(linkageOutput);
            callBackLinkageOutputsChanged(mLinkageBIndStatistics.getLinkageOutputs());
        }
    }

    /**
     * 删除设备时，将待删除列表中该设备的第一项重新加入当前列表
     *
     * @param deviceToDelete 待删除的设备
     * @return 返回删除项ID
     */
    public String removeDeleteLinkageOutput(Device deviceToDelete) {
        // Scans the pending-delete outputs, appends the first one whose device id matches
        // (ignoring case) back to the current list and returns its id, or null if none matches; no
        // change callback fires here.
        List<LinkageOutput> deleteLinkageOutputs = mLinkageBIndStatistics.getDeleteLinkageOutputs();
        for (LinkageOutput linkageOutput : deleteLinkageOutputs) {
            if (linkageOutput.getDeviceId().equalsIgnoreCase(deviceToDelete.getDeviceId())) {
                mLinkageBIndStatistics.getLinkageOutputs().add(linkageOutput);
                return linkageOutput.getLinkageOutputId();
            }
        }
        return null;
    }

    /**
     * A HashSet removes duplicates, so outputs on devices A, A, B give two ids in no fixed order;
     * an empty or null output list gives null, not an empty list.
     */
    public ArrayList<String> getSelectedDeviceIds() {
        Set<String> deviceIdSet = new HashSet<>();
        List<LinkageOutput> linkageOutputs = mLinkageBIndStatistics.getLinkageOutputs();
        if (linkageOutputs == null || linkageOutputs.isEmpty())
            return null;
        for (LinkageOutput linkageOutput : linkageOutputs) {
            deviceIdSet.add(linkageOutput.getDeviceId());
        }
        return new ArrayList<>(deviceIdSet);
    }

    /**
     * Keeps the device id only of outputs whose command is "automation control", duplicates
     * included; it returns null for no outputs but an empty list when outputs exist and none
     * match.
     */
    public ArrayList<String> getSelectedLinkageIds() {
        ArrayList<String> deviceIds = new ArrayList<>();
        List<LinkageOutput> linkageOutputs = mLinkageBIndStatistics.getLinkageOutputs();
        if (linkageOutputs == null || linkageOutputs.isEmpty())
            return null;
        for (LinkageOutput linkageOutput : linkageOutputs) {
            if ("automation control".equals(linkageOutput.getCommand())) {
                deviceIds.add(linkageOutput.getDeviceId());
            }
        }
        return deviceIds;
    }

    public boolean isAddNewLinkageOutput(boolean isBack) {
        return mLinkageBIndStatistics.isAddNewLinkageOutput(isBack);
    }

    public boolean isEditLinkageOutput(boolean isBack) {
        return mLinkageBIndStatistics.isEditLinkageOutput(isBack);
    }

    public boolean isDeleteLinkageOutput(boolean isBack) {
        return mLinkageBIndStatistics.isDeleteLinkageOutput(isBack);
    }

    /**
     * Only the exact empty string counts as new; a null id is treated as an existing output.
     */
    public boolean isNewLinkageOutput(String linkageOutputId) {
        return "".equals(linkageOutputId);
    }


    /**
     * Each result callback first lets the statistics absorb the successes and then reports the
     * type together with the fail list that is left.
     */
    @Override
    public void onAddLinkageOutput(int type, LinkageBindResult linkageBindResult) {
        mLinkageBIndStatistics.addLinkageOutputSuccess(linkageBindResult);
        onLinkageBindResult(type, mLinkageBIndStatistics.getBindFailLists());
    }

    @Override
    public void onSetLinkageOutput(int type, LinkageBindResult linkageBindResult) {
        mLinkageBIndStatistics.modifyLinkageOutputSuccess(linkageBindResult);
        onLinkageBindResult(type, mLinkageBIndStatistics.getBindFailLists());
    }

    @Override
    public void onDeleteLinkageOutput(int type, LinkageBindResult linkageBindResult) {
        mLinkageBIndStatistics.deleteLinkageOutputSuccess(linkageBindResult);
        onLinkageBindResult(type, mLinkageBIndStatistics.getBindFailLists());
    }

    @Override
    protected void onFinish() {
        super.onFinish();
    }

    abstract protected void onLinkageBindResult(int result, List<BindBo> failList);

    /**
     * Clears outputs and conditions only; the pending add/modify/delete snapshots are reset
     * separately by resetBindList.
     */
    public void reset() {
        MyLogger.commLog().w("reset()");
        mLinkageBIndStatistics.resetLinkageOutputs();
        mLinkageBIndStatistics.resetLinkageCondition();
    }

    abstract protected void onLinkageOutputsChanged(List<LinkageOutput> linkageOutputs);

    /**
     * Single path from edits to the subclass hook for outputs; every output edit above ends here.
     */
    protected void callBackLinkageOutputsChanged(List<LinkageOutput> linkageOutputs) {
        onLinkageOutputsChanged(linkageOutputs);
    }

    abstract protected void onLinkageConditionsChanged(List<LinkageCondition> linkageConditions);

    protected void callBackLinkageConditionsChanged(List<LinkageCondition> linkageConditions) {
        onLinkageConditionsChanged(linkageConditions);
    }

    public List<LinkageOutput> getCurrentLinkageOutputList() {
        return mLinkageBIndStatistics.getLinkageOutputs();
    }

    public List<LinkageCondition> getCurrentLinkageConditionList() {
        return mLinkageBIndStatistics.getLinkageConditions();
    }

    public void resetBindList() {
        MyLogger.commLog().w("resetBindList()");
        mLinkageBIndStatistics.resetBindList();
    }

    /**
     * Fires the result hook with type 1 and the current fail list without running any bind.
     */
    public void test() {
        onLinkageBindResult(1, mLinkageBIndStatistics.getBindFailLists());
    }

    public int getTotalSuccessCount() {
        return mLinkageBIndStatistics.getTotalSuccessCount();
    }
}
