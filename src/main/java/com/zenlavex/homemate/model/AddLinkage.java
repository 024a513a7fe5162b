/*
 * Creates a linkage from a list of conditions and outputs and reports the outcome as a
 * LinkageBindResult. addLinkage keeps both input lists, then builds and sends the create command.
 * The reply handler copies the delete map, output map, condition map and linkage from the
 * AddLinkageEvent into a LinkageBindResult for onAddLinkageResult; nothing is stored locally here.
 * On a send failure the kept lists go into the event under fail keys, so the callback can see
 * which items were not added.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.AddLinkageEvent;
import com.zenlavex.homemate.model.bind.scene.LinkageBindResult;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:添加联动。
 */
public abstract class AddLinkage extends BaseRequest {

    private Context mContext;
    /**
     * Kept only so onAsyncException can report these conditions as failed; the same holds for
     * linkageOutputs.
     */
    private List<LinkageCondition> linkageConditions;
    private List<LinkageOutput> linkageOutputs;

    public AddLinkage(Context context) {
        this.mContext = context;
    }

    /**
     * 添加联动
     */
    public void addLinkage(String uid, String userName, String familyId, String linkageName, String linkageRelation,
                           List<LinkageCondition> addList, List<LinkageOutput> addOutputList) {
        linkageConditions = addList;
        linkageOutputs = addOutputList;
        Command addLinkageCmd = CmdManager.addLinkageCmd(mContext, uid, userName, familyId, linkageName,
                linkageRelation, addList, addOutputList);
        doRequestAsync(mContext, this, addLinkageCmd);
    }

    public final void onEventMainThread(AddLinkageEvent event) {
        final long reSerial = event.getSerial();
        // Processes only VIHOME_CMD_LINKAGE_SERVICE_CREATE replies for a serial accepted by
        // needProcess.
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_LINKAGE_SERVICE_CREATE) {
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                int result = event.getResult();
                // The uid comes from the event, not from the addLinkage argument; for failures it
                // is the cmdUid given to onAsyncException.
                onAddLinkageResult(event.getUid(), result, getLinkageBindResult(event));
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * Returns null only for a null event; otherwise every field is copied as is, so null maps in
     * the event stay null.
     */
    private LinkageBindResult getLinkageBindResult(AddLinkageEvent setLinkageEvent) {
        LinkageBindResult linkageBindResult = null;
        if (setLinkageEvent != null) {
            linkageBindResult = new LinkageBindResult();
            linkageBindResult.setDeleteMap(setLinkageEvent.getDeleteMap());
            linkageBindResult.setLinkageOutputMap(setLinkageEvent.getLinkageOutputMap());
            linkageBindResult.setLinkageConditionMap(setLinkageEvent.getLinkageConditionMap());
            linkageBindResult.setLinkage(setLinkageEvent.getLinkage());
        }
        return linkageBindResult;
    }

    /**
     * 停止添加智能联动
     */
    public void stopAddLinkage() {
        stopRequest();
        unregisterEvent(this);
    }

    @Override
    protected final void onAsyncException(String cmdUid, long reSerial, int exception) {
        // An exception code of 322 is replaced by 296 before the failure event is built.
        if (exception == 322) {
            exception = 296;
        }
        AddLinkageEvent addLinkageEvent = new AddLinkageEvent(Cmd.VIHOME_CMD_LINKAGE_SERVICE_CREATE, reSerial, exception, cmdUid);
        Map<String, List<LinkageOutput>> linkageOutputMap = new HashMap<String, List<LinkageOutput>>();
        Map<String, List<LinkageCondition>> linkageConditionMap = new HashMap<String, List<LinkageCondition>>();
        // Empty or null lists are left out, so a map can be empty: two conditions and no outputs
        // give a condition map with one key and an empty output map.
        if (!CollectionUtils.isEmpty(linkageConditions)) {
            linkageConditionMap.put("linkageConditionAddListFail", linkageConditions);
        }

        if (!CollectionUtils.isEmpty(linkageOutputs)) {
            linkageOutputMap.put("linkageOutputAddListFail", linkageOutputs);
        }
        addLinkageEvent.setLinkageOutputMap(linkageOutputMap);
        addLinkageEvent.setLinkageConditionMap(linkageConditionMap);
        EventBus.getDefault().post(addLinkageEvent);
    }

    /**
     * 添加联动回调
     *
     * @param uid
     * @param reManager
     * @param linkageBindResult 联动结果缓存
     */
    public abstract void onAddLinkageResult(String uid, int reManager, LinkageBindResult linkageBindResult);
}
