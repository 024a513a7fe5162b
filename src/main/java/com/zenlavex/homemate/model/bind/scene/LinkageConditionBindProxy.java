/*
 * Counts linkage condition results by distinct device rather than by condition. Success is the
 * base class count plus the number of distinct devices across the add, modify and delete success
 * lists, and failure is the number of distinct devices across the pending add, modify and delete
 * lists. A condition is treated as changed when a list entry with the same device and condition id
 * is not equal to it.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 联动条件绑定代理，按设备数统计结果。
 */
public class LinkageConditionBindProxy extends BindProxy<LinkageCondition> {
    @Override
    public void resetSuccessCount(List<LinkageCondition> addSuccess, List<LinkageCondition> modifySuccess, List<LinkageCondition> deleteSuccess) {
        // The base class runs first, then the distinct device count of all three success lists is
        // added to whatever successCount it left.
        super.resetSuccessCount(addSuccess, modifySuccess, deleteSuccess);
        List<LinkageCondition> list = new ArrayList<>();
        list.addAll(addSuccess);
        list.addAll(modifySuccess);
        list.addAll(deleteSuccess);
        successCount += getCurrentCount(list, true);
    }

    @Override
    public int getCurrentCount(List<LinkageCondition> lists, boolean isSuccess) {
        int i = 0;
        if (!CollectionUtils.isEmpty(lists)) {
            List<String> deviceIds = new ArrayList<>();
            for (LinkageCondition item : lists) {
                String deviceId = item.getDeviceId();
                if (!TextUtils.isEmpty(deviceId) && !deviceIds.contains(deviceId)) {
                    deviceIds.add(deviceId);
                }
            }
            MyLogger.hlog().d("当前设备的个数：" + deviceIds.size());
            if (!deviceIds.isEmpty()) {
                i = deviceIds.size();
            }
        }
        return i;
    }

    @Override
    public int getSuccessCount() {
        return successCount;
    }

    @Override
    public int getFailCount() {
        List<LinkageCondition> lists = new ArrayList<>();
        lists.addAll(mAddBinds);
        lists.addAll(mModifyBinds);
        lists.addAll(mDeleteBinds);
        return getCurrentCount(lists, false);
    }

    @Override
    protected boolean isBindChanged(LinkageCondition linkageCondition, List<LinkageCondition> binds) {
        boolean isChanged = false;
        LinkageCondition curSceneBind = linkageCondition;
        String curDeviceId = curSceneBind.getDeviceId();
        String curBindId = curSceneBind.getLinkageConditionId();
        for (LinkageCondition bind : binds) {
            LinkageCondition sceneBind = bind;
            if (sceneBind.getDeviceId().equals(curDeviceId) && sceneBind.getLinkageConditionId().equals(curBindId)) {
                if (LinkageCondition.isEqual(curSceneBind, sceneBind)) {
                    /**
                     * 情景关联对象不需要比较。
                     */
                } else {
                    isChanged = true;
                    break;
                }
            }
        }
        return isChanged;
    }
}
