/*
 * Tracks linkage output results, counting them by item rather than by device. Success is the
 * combined size of the add, modify and delete success lists, and failure is the combined size of
 * the pending add, modify and delete lists. An output is treated as changed when a list entry with
 * the same device id and output id carries a different action.
 */
package com.zenlavex.homemate.model.bind.scene;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.List;

/**
 * 联动输出绑定代理。
 */
public class LinkageOutputBindProxy extends BindProxy<LinkageOutput> {


    @Override
    public int getCurrentCount(List<LinkageOutput> lists, boolean isSuccess) {
        if (CollectionUtils.isEmpty(lists)) {

        }
        return 0;
    }

    @Override
    public int getSuccessCount() {
        return mAddSuccessBinds.size() + mModifySuccessBinds.size() + mDeleteSuccessBinds.size();
    }

    @Override
    public int getFailCount() {
        return mAddBinds.size() + mModifyBinds.size() + mDeleteBinds.size();
    }

    @Override
    protected boolean isBindChanged(LinkageOutput linkageOutput, List<LinkageOutput> binds) {
        boolean isChanged = false;
        LinkageOutput curSceneBind = linkageOutput;
        String curDeviceId = curSceneBind.getDeviceId();
        String curBindId = curSceneBind.getLinkageOutputId();
        for (LinkageOutput bind : binds) {
            LinkageOutput sceneBind = bind;
            if (sceneBind.getDeviceId().equals(curDeviceId) && sceneBind.getLinkageOutputId().equals(curBindId)) {
                if (Action.isActionEqual(curSceneBind, sceneBind)) {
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
