/*
 * Sends create and update requests for a linkage, or for a security setup, and turns each server
 * reply or timeout into calls on the abstract subclass callbacks. bind routes a linkage with an
 * empty id to the add path, which uses AddLinkage. A linkage that has an id, and every security
 * setup, go to the set path through SetLinkage. A Handler holds one delayed timeout message per
 * request kind. On a reply, the timer for that kind is cleared, the matching callback runs, and
 * onFinish clears all timers. If the add timer fires first, the callback gets 322 and a null
 * result instead. Helpers check pending outputs for an empty command and group outputs that clash
 * on the same device.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenlavex.homemate.api.listener.OnLinkageOutputFinishListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.model.AddLinkage;
import com.zenlavex.homemate.model.SetLinkage;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.LibIntelligentSceneTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 智能联动输出动作--绑定动作接口类。该类实现联联动输出动作的 增/删/改操作。
 */
public abstract class LinkageBindAction implements OnLinkageOutputFinishListener {

    /**
     * 添加联动动作
     */
    private static final int WHAT_BIND_ADD = 0;

    /**
     * 修改联动动作
     */
    private static final int WHAT_BIND_SET = 1;


    /**
     * 删除联动动作
     */
    private static final int WHAT_BIND_DELETE = 2;

    /**
     * Used to build the AddLinkage and SetLinkage request objects and to read the current user
     * name.
     */
    private Context mContext;
    /**
     * Created with only a callback, so the Handler binds to the Looper of the thread that builds
     * this object. Timeout callbacks run on that thread, and construction needs a thread with a
     * Looper.
     */
    private Handler mHandler;
    /**
     * Read once in the constructor. Later changes of user are not seen by this instance.
     */
    private String mUserName;
    /**
     * Read once in the constructor, like the user name. It is passed to every add request.
     */
    private String mFamilyId;


    /**
     * Reads the user and family, and sets up the timeout Handler, before any request can be sent.
     */
    public LinkageBindAction(Context context) {
        mContext = context;
        mUserName = UserCache.getCurrentUserName(mContext);
        mFamilyId = FamilyManager.getCurrentFamilyId();
        mHandler = new Handler(new MyHandlerCallback());
    }

    /**
     * Clears the timers for all three request kinds. It is called from onFinish after every reply
     * or timeout, so no timeout can follow a finished request.
     */
    public void stop() {
        stopTimeOutMsg(WHAT_BIND_ADD);
        stopTimeOutMsg(WHAT_BIND_SET);
        stopTimeOutMsg(WHAT_BIND_DELETE);
    }

    // 发送超时时间
    private void sendTimeOutMsg(int what) {
        // Clearing first keeps at most one pending timeout per kind. A repeated request restarts
        // the 40 second window instead of queuing a second message.
        stopTimeOutMsg(what);
        // 40000 ms is 40 seconds. If the message is still queued when this runs out,
        // MyHandlerCallback reports the failure.
        mHandler.sendEmptyMessageDelayed(what, 40000L);
    }

    // 停止超时时间
    private void stopTimeOutMsg(int what) {
        // removeMessages drops every queued message with this what code, and does nothing when
        // there is none.
        mHandler.removeMessages(what);
    }

    /**
     * 绑定联动条件和联动输出
     *
     * @param linkage                    联动
     * @param addLinkageConditions       添加的联动条件
     * @param modifyLinkageConditions    修改的联动条件
     * @param deleteLinkageConditions    删除的联动条件
     * @param addLinkageOutputs          添加的联动输出
     * @param modifyLinkageOutputs       修改的联动输出
     * @param deleteLinkageOutputs       删除的联动输出
     */
    public void bind(Linkage linkage, List<LinkageCondition> addLinkageConditions,
                     List<LinkageCondition> modifyLinkageConditions, List<LinkageCondition> deleteLinkageConditions,
                     List<LinkageOutput> addLinkageOutputs, List<LinkageOutput> modifyLinkageOutputs,
                     List<LinkageOutput> deleteLinkageOutputs) {
        // Each list may be null, so every log line is guarded before size() is called.
        if (addLinkageConditions != null) {
            MyLogger.commLog().d("bind(" + addLinkageConditions.size() + ")-addLinkageConditions:" + addLinkageConditions);
        }
        if (modifyLinkageConditions != null) {
            MyLogger.commLog().d("bind(" + modifyLinkageConditions.size() + ")-modifyLinkageConditions:" + modifyLinkageConditions);
        }
        if (deleteLinkageConditions != null) {
            MyLogger.commLog().d("bind(" + deleteLinkageConditions.size() + ")-deleteLinkageConditions:" + deleteLinkageConditions);
        }
        if (addLinkageOutputs != null) {
            MyLogger.commLog().d("bind(" + addLinkageOutputs.size() + ")-addLinkageOutputs:" + addLinkageOutputs);
        }
        if (modifyLinkageOutputs != null) {
            MyLogger.commLog().d("bind(" + modifyLinkageOutputs.size() + ")-modifyLinkageOutputs:" + modifyLinkageOutputs);
        }
        if (deleteLinkageOutputs != null) {
            MyLogger.commLog().d("bind(" + deleteLinkageOutputs.size() + ")-deleteLinkageOutputs:" + deleteLinkageOutputs);
        }
        // An empty linkage id means the linkage does not exist yet. Only the add lists are sent,
        // and the modify and delete lists are ignored. linkage itself must be non-null because it
        // is dereferenced here.
        if (StringUtil.isEmpty(linkage.getLinkageId())) {
            addLinkages(linkage.getLinkageName(), linkage.getConditionRelation(), addLinkageConditions, addLinkageOutputs);
        } else {
            // The linkage already has an id, so all six lists go in one update request.
            SetLinkages(linkage, addLinkageConditions, addLinkageOutputs,
                    modifyLinkageConditions, modifyLinkageOutputs,
                    deleteLinkageConditions, deleteLinkageOutputs);
        }
    }

    /**
     * 绑定安全防护和联动输出
     *
     * @param security                   安全防护
     * @param addLinkageConditions       添加的安全防护联动条件
     * @param modifyLinkageConditions    修改的安全防护联动条件
     * @param deleteLinkageConditions    删除的安全防护联动条件
     * @param addLinkageOutputs          添加的联动输出
     * @param modifyLinkageOutputs       修改的联动输出
     * @param deleteLinkageOutputs       删除的联动输出
     */
    public void bind(Security security, List<LinkageCondition> addLinkageConditions,
                     List<LinkageCondition> modifyLinkageConditions, List<LinkageCondition> deleteLinkageConditions,
                     List<LinkageOutput> addLinkageOutputs, List<LinkageOutput> modifyLinkageOutputs,
                     List<LinkageOutput> deleteLinkageOutputs) {
        // Same null-guarded logging as the linkage overload.
        if (addLinkageConditions != null) {
            MyLogger.commLog().d("bind(" + addLinkageConditions.size() + ")-addLinkageConditions:" + addLinkageConditions);
        }
        if (modifyLinkageConditions != null) {
            MyLogger.commLog().d("bind(" + modifyLinkageConditions.size() + ")-modifyLinkageConditions:" + modifyLinkageConditions);
        }
        if (deleteLinkageConditions != null) {
            MyLogger.commLog().d("bind(" + deleteLinkageConditions.size() + ")-deleteLinkageConditions:" + deleteLinkageConditions);
        }
        if (addLinkageOutputs != null) {
            MyLogger.commLog().d("bind(" + addLinkageOutputs.size() + ")-addLinkageOutputs:" + addLinkageOutputs);
        }
        if (modifyLinkageOutputs != null) {
            MyLogger.commLog().d("bind(" + modifyLinkageOutputs.size() + ")-modifyLinkageOutputs:" + modifyLinkageOutputs);
        }
        if (deleteLinkageOutputs != null) {
            MyLogger.commLog().d("bind(" + deleteLinkageOutputs.size() + ")-deleteLinkageOutputs:" + deleteLinkageOutputs);
        }
        // A security setup has no id check. It always uses the update path.
        SetSecuritys(security, addLinkageConditions, addLinkageOutputs,
                modifyLinkageConditions, modifyLinkageOutputs,
                deleteLinkageConditions, deleteLinkageOutputs);
    }


    /**
     * 添加联动和输出
     *
     * @param linkageName
     * @param conditionRelation
     * @param linkageConditions
     * @param linkageOutputs
     */
    private void addLinkages(String linkageName, String conditionRelation, List<LinkageCondition> linkageConditions, List<LinkageOutput> linkageOutputs) {
        // Clears any earlier add timeout before the input is checked, so an old timer cannot fire
        // for a request that is never sent.
        stopTimeOutMsg(WHAT_BIND_ADD);
        // If either list is null or empty, nothing is sent and no timer is armed. The caller then
        // gets no callback at all.
        if (linkageConditions != null && !linkageConditions.isEmpty() && linkageOutputs != null && !linkageOutputs.isEmpty()) {
            // The timer is armed before the request starts, so a reply that never comes still ends
            // in onAddLinkageOutput with 322.
            sendTimeOutMsg(WHAT_BIND_ADD);
            new AddLinkage(mContext) {
                @Override
                public void onAddLinkageResult(String uid, int result, LinkageBindResult linkageBindResult) {
                    MyLogger.commLog().d("onAddLinkageResult()-uid:" + uid + ",result:" + result);
                    MyLogger.jLog().d("uid=" + uid + "  result=" + result);
                    // The timer is cleared before the subclass is told. This way a timeout message
                    // cannot deliver a second, failing result after the real one.
                    stopTimeOutMsg(WHAT_BIND_ADD);
                    // The real result object is passed on. Only the timeout path passes null.
                    onAddLinkageOutput(result, linkageBindResult);
                    // onFinish comes after the callback, so a subclass that overrides onFinish
                    // sees the result first.
                    onFinish();
                }
            }.addLinkage("", mUserName, mFamilyId, linkageName, conditionRelation, linkageConditions, linkageOutputs);
        }
    }

    private void SetLinkages(Linkage linkage, List<LinkageCondition> linkageConditionAddList, List<LinkageOutput> linkageOutputAddList,
                             List<LinkageCondition> linkageConditionModifyList, List<LinkageOutput> linkageOutputModifyList,
                             List<LinkageCondition> linkageConditionDeleteList, List<LinkageOutput> linkageOutputDeleteLists) {
        // Only clears a pending set timer. This method arms none itself, so the callback fires
        // when SetLinkage replies.
        stopTimeOutMsg(WHAT_BIND_SET);
        new SetLinkage(mContext) {
            @Override
            public void onSetLinkageResult(String uid, int result, LinkageBindResult event) {
                MyLogger.commLog().d("onSetLinkageResult()-uid:" + uid + ",result:" + result);
                MyLogger.jLog().d("uid=" + uid + "  result=" + result);
                // Cleared before notifying, in the same order as the add path.
                stopTimeOutMsg(WHAT_BIND_SET);
                onSetLinkageOutput(result, event);
                onFinish();
            }
        }.setLinkage(linkage, linkageConditionAddList, linkageOutputAddList, linkageConditionModifyList,
                linkageOutputModifyList, linkageConditionDeleteList, linkageOutputDeleteLists);
    }

    private void SetSecuritys(Security security, List<LinkageCondition> linkageConditionAddList, List<LinkageOutput> linkageOutputAddList,
                             List<LinkageCondition> linkageConditionModifyList, List<LinkageOutput> linkageOutputModifyList,
                             List<LinkageCondition> linkageConditionDeleteList, List<LinkageOutput> linkageOutputDeleteLists) {
        // Same flow as SetLinkages, but the request goes through setSecurity with the security
        // object.
        stopTimeOutMsg(WHAT_BIND_SET);
        new SetLinkage(mContext) {
            @Override
            public void onSetLinkageResult(String uid, int result, LinkageBindResult event) {
                MyLogger.commLog().d("onSetLinkageResult()-uid:" + uid + ",result:" + result);
                MyLogger.jLog().d("uid=" + uid + "  result=" + result);
                // Cleared before notifying, as in the other reply handlers.
                stopTimeOutMsg(WHAT_BIND_SET);
                onSetLinkageOutput(result, event);
                onFinish();
            }
        }.setSecurity(security, linkageConditionAddList, linkageOutputAddList, linkageConditionModifyList,
                linkageOutputModifyList, linkageConditionDeleteList, linkageOutputDeleteLists);
    }


    /**
     * 是否有空动作的情况
     *
     * @param mLinkageBIndStatistics
     * @return
     */
    public boolean hasEmptyAction(LinkageBindStatistics mLinkageBIndStatistics) {
        // Null statistics count as having an empty action. Only the add and modify outputs are
        // checked. Outputs waiting for deletion never make this true.
        return mLinkageBIndStatistics == null || hasEmptyOutput(mLinkageBIndStatistics.getAddLinkageOutputs())
                || hasEmptyOutput(mLinkageBIndStatistics.getModifyLinkageOutputs());
    }

    /**
     * 判断绑定列表中是否有空动作
     *
     * @param linkageBinds 绑定列表
     * @return true-含有空动作的绑定 false-不含有空动作的绑定
     */
    protected boolean hasEmptyOutput(List<LinkageOutput> linkageBinds) {
        // A null or empty list holds no outputs, so it cannot hold an empty one.
        if (linkageBinds == null || linkageBinds.isEmpty()) {
            return false;
        }
        for (LinkageOutput linkageBind : linkageBinds) {
            // A blank command means no action was chosen for this output. One such output makes
            // the whole list count.
            String action = linkageBind.getCommand();
            if (StringUtil.isEmpty(action)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 联动动作结束，停止所有超时计时
     */
    protected void onFinish() {
        stop();
    }


    /**
     * 获得冲突的红外设备动作列表。
     *
     * @param mLinkageBIndStatistics 联动动作
     * @return 重复的联动动作
     */
    protected LinkedHashMap<String, List<LinkageOutput>> getConflictIrDevice(LinkageBindStatistics mLinkageBIndStatistics) {
        // Null statistics give null, not an empty map, so callers must check for null.
        if (mLinkageBIndStatistics == null) {
            return null;
        }

        List<LinkageOutput> linkageOutputs = mLinkageBIndStatistics.getLinkageOutputs();
        // A LinkedHashMap keeps the groups in the order in which their first conflict was found.
        LinkedHashMap<String, List<LinkageOutput>> conflictScene = new LinkedHashMap<>();
        LinkageOutput item, itemNext;
        DeviceDao deviceDao = DeviceDao.getInstance();
        // Holds the indices already placed in a group. The outer loop skips them, and
        // addConflictLinkageOutput will not add them twice.
        Set<Integer> keySet = new HashSet<>();
        // The outer loop stops at size - 1 because the last output has no later partner to compare
        // with.
        int size = linkageOutputs.size();
        for (int i = 0; i < size - 1; i++) {
            if (!keySet.contains(i)) {
                int tempSize = linkageOutputs.size();
                // Pairwise scan, so n outputs cost about n*n/2 comparisons. Each pair is only
                // compared once, because j starts after i.
                for (int j = i + 1; j < tempSize; j++) {
                    item = linkageOutputs.get(i);
                    itemNext = linkageOutputs.get(j);
                    boolean isEqIR = deviceDao.isEqualIrRepeater(item.getDeviceId(), itemNext.getDeviceId());
                    boolean sameAlloneSunDevice = ProductManager.isSameAlloneSunDevice(item, itemNext);
                    boolean sameAlloneProSunDevice = ProductManager.isSameAlloneProSunDevice(item, itemNext);
                    boolean equDevice = item.getDeviceId().equals(itemNext.getDeviceId());
                    boolean equAutomaticDeviceId = item.getDeviceId().equals(itemNext.getDeviceId());
                    // Outputs clash only when their delay times are equal. For example, two
                    // outputs on one device with delays 0 and 5 are not a conflict.
                    if (item.getDelayTime() == itemNext.getDelayTime()) {
                        if (isEqIR || equDevice || sameAlloneSunDevice || sameAlloneProSunDevice
                                || equAutomaticDeviceId) {
                            // Both outputs of a clashing pair are grouped. For example, A, B and C
                            // all on dev1 at delay 0: at i=0, A and B are added at j=1 and C at
                            // j=2, and A is skipped there. Then i=1 and i=2 are skipped because
                            // they are in keySet.
                            addConflictLinkageOutput(i, item, keySet, conflictScene);
                            addConflictLinkageOutput(j, itemNext, keySet, conflictScene);
                        }
                    }
                }
            }

        }
        return conflictScene;
    }

    /**
     * Puts an output in the conflict group chosen by its command. It keys scene outputs by scene
     * number, automation outputs by their own id, and device outputs by the resolved device.
     */
    private void addConflictLinkageOutput(int index, LinkageOutput item, Set<Integer> keySet, HashMap<String, List<LinkageOutput>> conflictLinkageOutput) {
        // Marks the index as used, or stops if it was already grouped. This keeps each output in
        // at most one group.
        if (!keySet.contains(index)) {
            keySet.add(index);
        } else {
            return;
        }
        String deviceId = "";
        // For scene control, the output's device id field is used to look up the scene, and the
        // scene number becomes the group key.
        if ("scene control".equals(item.getCommand())) {
            // SceneDao is created on the first scene lookup and then kept in the field for later
            // calls.
            if (sceneDao == null) {
                sceneDao = new SceneDao();
            }
            Scene scene = sceneDao.selScene(item.getDeviceId());
            if (scene != null) {
                deviceId = scene.getSceneNo();
            }
        } else if ("automation control".equals(item.getCommand())) {
            // Automation outputs are keyed directly by their own device id.
            deviceId = item.getDeviceId();
        } else {
            // Any other command is keyed by the device that LibIntelligentSceneTool resolves for
            // it.
            Device device = LibIntelligentSceneTool.getDeviceByAction(item);
            if (device != null) {
                deviceId = device.getDeviceId();
            }
        }
        // If no key can be found, the output goes in no group, but its index stays in keySet.
        if (!StringUtil.isEmpty(deviceId)) {
            // The first output for a key creates the list. Later ones append to it, so each list
            // keeps the scan order.
            if (conflictLinkageOutput.containsKey(deviceId)) {
                conflictLinkageOutput.get(deviceId).add(item);
            } else {
                List<LinkageOutput> hashBind = new ArrayList<>();
                hashBind.add(item);
                conflictLinkageOutput.put(deviceId, hashBind);
            }
        }
    }


    /**
     * Runs on the Handler's thread when a timeout message comes due. Each case reports 322 with a
     * null result, then calls onFinish.
     */
    class MyHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case WHAT_BIND_ADD:// 添加联动输出超时
                    // The result object is null here, so implementations of onAddLinkageOutput
                    // must accept null.
                    onAddLinkageOutput(322, null);
                    onFinish();
                    break;

                case WHAT_BIND_SET:// 设置/修改联动输出超时
                    onSetLinkageOutput(322, null);
                    onFinish();
                    break;

                case WHAT_BIND_DELETE:// 删除联动输出超时
                    onDeleteLinkageOutput(322, null);
                    onFinish();
                    break;
            }
            // Returns true for every message, including unknown what codes, so the Handler does no
            // further handling.
            return true;
        }
    }

    /**
     * Created lazily in addConflictLinkageOutput and reused after that.
     */
    private SceneDao sceneDao;

    // ----------------------------------------------绑定回调方法---------------------------------------
    /**
     * 添加联动输出回调方法
     *
     * @param result
     */
    public abstract void onAddLinkageOutput(int result, LinkageBindResult linkageBindResult);

    /**
     * 设置联动输出回调方法
     *
     * @param result
     */
    public abstract void onSetLinkageOutput(int result, LinkageBindResult linkageBindResult);

    /**
     * 删除联动输出回调方法
     *
     * @param result
     */
    public abstract void onDeleteLinkageOutput(int result, LinkageBindResult linkageBindResult);
}
