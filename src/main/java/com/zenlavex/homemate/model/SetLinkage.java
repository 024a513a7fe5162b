/*
 * Sends one combined add, update and delete request for a linkage's conditions and outputs, or for
 * a security entry, and reports the outcome through the abstract onSetLinkageResult. The public
 * overloads funnel into the full setLinkage, which stores every list so a local failure can be
 * reported item by item. On a success or partial-success reply for a linkage, the local row takes
 * the name and condition relation echoed back; security replies write nothing locally. The reply's
 * failure maps are packed into a LinkageBindResult for the subclass.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageFail;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.SetLinkageEvent;
import com.zenlavex.homemate.model.bind.scene.LinkageBindResult;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SetLinkage extends BaseRequest {

    private final static String TAG = SetLinkage.class.getSimpleName();
    /**
     * Context given by the constructor and passed to CmdManager and doRequestAsync.
     */
    private Context mContext;
    /**
     * These six lists come from the last setLinkage call and are read only by onAsyncException to
     * build failure maps; a later call replaces them.
     */
    private List<LinkageCondition> linkageConditionAddList;
    private List<LinkageCondition> linkageConditionDeleteList;
    private List<LinkageCondition> linkageConditionModifyList;
    private List<LinkageOutput> linkageOutputAddList;
    private List<LinkageOutput> linkageOutputDeleteList;
    private List<LinkageOutput> linkageOutputModifyList;
    // 0: linkage, 1: security
    private int linkageType = 0;

    public SetLinkage(Context context) {
        this.mContext = context;
    }

    /**
     * This overload does not set linkageType, so calling it directly keeps the value the last
     * caller left (0 at first), and that value decides whether a reply updates the local linkage
     * table.
     */
    public void setLinkage(String uid, String userName, int linkType, String linkageId, String linkageName, String conditionRelation,
                           List<LinkageCondition> addLinkageConditions, List<LinkageOutput> addLinkageOutputs,
                           List<LinkageCondition> updateLinkageConditions, List<LinkageOutput> updateLinkageOutputs,
                           List<LinkageCondition> deleteLinkageConditions, List<LinkageOutput> deleteLinkageOutputs) {
        this.linkageConditionAddList = addLinkageConditions;
        this.linkageConditionModifyList = updateLinkageConditions;
        this.linkageConditionDeleteList = deleteLinkageConditions;
        this.linkageOutputAddList = addLinkageOutputs;
        this.linkageOutputModifyList = updateLinkageOutputs;
        this.linkageOutputDeleteList = deleteLinkageOutputs;
        Command command = CmdManager.setLinkageCmd(mContext, uid, userName, linkType,
                linkageId, linkageName, conditionRelation,
                addLinkageConditions, addLinkageOutputs,
                updateLinkageConditions, updateLinkageOutputs,
                deleteLinkageConditions, deleteLinkageOutputs);
        doRequestAsync(mContext, this, command);
    }

    /**
     * @param uid
     * @param userName
     * @param linkageId
     * @param linkageName
     * @param addLinkageConditions 添加的条件
     * @param addLinkageOutputs    添加的输出
     */
    public void setLinkage(String uid, String userName, String linkageId, String linkageName,
                           List<LinkageCondition> addLinkageConditions, List<LinkageOutput> addLinkageOutputs,
                           List<LinkageCondition> updateLinkageConditions, List<LinkageOutput> updateLinkageOutputs,
                           List<LinkageCondition> deleteLinkageConditions, List<LinkageOutput> deleteLinkageOutputs) {
        // Sends link type 0 and an empty condition relation, and, like the full overload, leaves
        // linkageType unchanged.
        setLinkage(uid, userName, 0, linkageId, linkageName, "", addLinkageConditions, addLinkageOutputs,
                updateLinkageConditions, updateLinkageOutputs, deleteLinkageConditions, deleteLinkageOutputs);
    }

    public void setLinkage(Linkage linkage,
                           List<LinkageCondition> addLinkageConditions, List<LinkageOutput> addLinkageOutputs,
                           List<LinkageCondition> updateLinkageConditions, List<LinkageOutput> updateLinkageOutputs,
                           List<LinkageCondition> deleteLinkageConditions, List<LinkageOutput> deleteLinkageOutputs) {
        String uid = linkage.getUid();
        // Set before sending so the reply handler knows it must update the local linkage row.
        linkageType = 0;
        setLinkage(uid, linkage.getUserName(), 0, linkage.getLinkageId(), linkage.getLinkageName(), linkage.getConditionRelation(), addLinkageConditions, addLinkageOutputs,
                updateLinkageConditions, updateLinkageOutputs, deleteLinkageConditions, deleteLinkageOutputs);
    }

    public void setSecurity(Security linkage,
                            List<LinkageCondition> addLinkageConditions, List<LinkageOutput> addLinkageOutputs,
                            List<LinkageCondition> updateLinkageConditions, List<LinkageOutput> updateLinkageOutputs,
                            List<LinkageCondition> deleteLinkageConditions, List<LinkageOutput> deleteLinkageOutputs) {
        String uid = linkage.getUid();
        // A null or empty uid is sent as an empty string.
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        linkageType = 1;
        // The security id travels in the linkage id slot, with empty name and relation, and link
        // type 1 makes the reply handler skip local writes.
        setLinkage(uid, linkage.getUserName(), 1, linkage.getSecurityId(), "", "", addLinkageConditions, addLinkageOutputs,
                updateLinkageConditions, updateLinkageOutputs, deleteLinkageConditions, deleteLinkageOutputs);
    }

    /**
     * Called for every processed reply, including partial success and local failures; the bind
     * result is never null here because the handler always passes a non-null event.
     */
    public abstract void onSetLinkageResult(String uid, int result, LinkageBindResult linkageBindResult);

    public final void onEventMainThread(SetLinkageEvent event) {
        long reSerial = event.getSerial();
        // Only the serial is checked here, so any SetLinkageEvent whose serial is outstanding is
        // handled, including the failure events posted by onAsyncException.
        if (needProcess(reSerial)) {
            unregisterEvent(this);
            boolean isStop = isUpdateData(reSerial, event.getResult());
            if (!isStop) {
                stopRequest(reSerial);
                int result = event.getResult();
                if (result == ErrorCode.SUCCESS || result == ErrorCode.BIND_PARTIAL_SUCCESS) {
                    if (linkageType == 0) {
                        LinkageDao linkageDao = new LinkageDao();
                        // The row is looked up by the id echoed in the reply; a linkage missing
                        // locally is skipped.
                        Linkage linkage = linkageDao.selLinkageByLinkageId(event.getLinkageId());
                        if (linkage != null) {
                            // An empty name or relation in the reply keeps the stored value; for
                            // example, a reply with name "Night" and an empty relation changes
                            // only the name.
                            if (!StringUtil.isEmpty(event.getLinkageName())) {
                                linkage.setLinkageName(event.getLinkageName());
                            }
                            if (!StringUtil.isEmpty(event.getConditionRelation())) {
                                linkage.setConditionRelation(event.getConditionRelation());
                            }
                            linkageDao.updLinkage(linkage);
                        }
                    }
                }
                // The subclass hook runs before the listener, with the same result code.
                onSetLinkageResult(event.getUid(), result, getLinkageBindResult(event));
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." +
                    "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    public void stopSetLinkage() {
        stopRequest();
        unregisterEvent(this);
    }

    /**
     * A null event gives null; otherwise the delete, output and condition maps are carried over
     * from the event.
     */
    private LinkageBindResult getLinkageBindResult(SetLinkageEvent setLinkageEvent) {
        LinkageBindResult linkageBindResult = null;
        if (setLinkageEvent == null) {
            return linkageBindResult;
        }
        linkageBindResult = new LinkageBindResult();
        linkageBindResult.setDeleteMap(setLinkageEvent.getDeleteMap());
        linkageBindResult.setLinkageOutputMap(setLinkageEvent.getLinkageOutputMap());
        linkageBindResult.setLinkageConditionMap(setLinkageEvent.getLinkageConditionMap());
        return linkageBindResult;
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        // The failure event takes the command, failing serial, result and uid, and leaves its
        // other fields empty or zero.
        SetLinkageEvent setLinkageEvent = new SetLinkageEvent(Cmd.VIHOME_CMD_LINKAGE_SERVICE_SET, serial, result, uid, 0L, "", "", 0);
        Map<String, List<LinkageOutput>> linkageOutputMap = new HashMap<>();
        Map<String, List<LinkageCondition>> linkageConditionMap = new HashMap<>();
        Map<String, List<LinkageFail>> deleteMap = new HashMap<>();
        // Every non-empty add or modify list is reported whole under its key, as if each item had
        // failed.
        if (!CollectionUtils.isEmpty(linkageConditionAddList)) {
            linkageConditionMap.put("linkageConditionAddListFail", linkageConditionAddList);
        }
        if (!CollectionUtils.isEmpty(linkageConditionModifyList)) {
            linkageConditionMap.put("linkageConditionModifyListFail", linkageConditionModifyList);
        }
        if (!CollectionUtils.isEmpty(linkageConditionDeleteList)) {
            List<LinkageFail> linkageFails = new ArrayList<>();
            // Each condition to delete becomes a LinkageFail that holds the condition id in its
            // linkage id slot and the error result.
            for (int i = 0; i < linkageConditionDeleteList.size(); i++) {
                LinkageFail linkageFail = new LinkageFail();
                linkageFail.setLinkageId(linkageConditionDeleteList.get(i).getLinkageConditionId());
                linkageFail.setResult(result);
                linkageFails.add(linkageFail);
            }
            deleteMap.put("linkageConditionDeleteListFail", linkageFails);
        }
        if (!CollectionUtils.isEmpty(linkageOutputAddList)) {
            linkageOutputMap.put("linkageOutputAddListFail", linkageOutputAddList);
        }
        if (!CollectionUtils.isEmpty(linkageOutputModifyList)) {
            linkageOutputMap.put("linkageOutputModifyListFail", linkageOutputModifyList);
        }
        if (!CollectionUtils.isEmpty(linkageOutputDeleteList)) {
            List<LinkageFail> linkageFails = new ArrayList<>();
            // Outputs to delete are turned into LinkageFail entries the same way, using each
            // output's id.
            for (int i = 0; i < linkageOutputDeleteList.size(); i++) {
                LinkageFail linkageFail = new LinkageFail();
                linkageFail.setLinkageId(linkageOutputDeleteList.get(i).getLinkageOutputId());
                linkageFail.setResult(result);
                linkageFails.add(linkageFail);
            }
            deleteMap.put("linkageConditionDeleteListFail", linkageFails);
        }
        setLinkageEvent.setLinkageOutputMap(linkageOutputMap);
        setLinkageEvent.setLinkageConditionMap(linkageConditionMap);
        setLinkageEvent.setDeleteMap(deleteMap);
        // Posting it lets onEventMainThread report the failure through onSetLinkageResult, as if
        // it were a server reply.
        EventBus.getDefault().post(setLinkageEvent);
    }
}
