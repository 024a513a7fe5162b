/*
 * Keeps the editable list of scene-linkage binds for one scene and lets a UI add, edit, remove and
 * restore binds. It hands the pending add, modify and delete sets to the inherited bind method.
 * Each edit goes through a SceneBindStatistics instance, which holds the current list and the
 * pending sets, and most list changes are reported through onSceneBindsChanged. Server replies
 * arrive in onAddSceneBind, onModifySceneBind and onDeleteSceneBind. Each stores the raw code in
 * realResult and passes the outcome to the statistics. onFinish then builds the success and
 * failure lists and reports them through onBindResult. setDelayTime and setAction act on the bind
 * chosen earlier with selectSceneBind.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.util.BindTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.LibIntelligentSceneTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 添加情景联动设备、编辑、删除管理，保存操作初始化
 */
public abstract class SceneBindPersenter extends SceneBindAction {

    /**
     * Scene whose binds are edited; retry, refreshExistSceneBinds and the local cleanup on
     * DATA_NOT_EXIST all read its sceneNo, so it must be set before any of them run.
     */
    private Scene mScene;
    /**
     * Holds the current bind list and the pending add, modify and delete sets; every edit and
     * every reply handler below works through this one instance.
     */
    private SceneBindStatistics mSceneBindStatistics;
    private SceneBindDao mSceneBindDao;
    /**
     * 真实的结果
     */
    private int realResult = -1;
    /**
     * 编辑的情景联动动作
     */
    private SceneBind editingSceneBind;

    /**
     * Loads the scene's stored binds only when a scene is given, and that load calls the abstract
     * onSceneBindsChanged before any subclass constructor body has run. With a null scene,
     * setScene must be called before saving.
     */
    public SceneBindPersenter(Context context, Scene scene) {
        super(context);
        this.mScene = scene;
        mSceneBindStatistics = new SceneBindStatistics();
        mSceneBindDao = new SceneBindDao();
        if (scene != null) {
            refreshExistSceneBinds();
        }
    }

    /**
     * Updates the scene here and in the statistics but does not reload the list; call
     * refreshExistSceneBinds afterwards to read the new scene's binds.
     */
    public void setScene(Scene scene) {
        this.mScene = scene;
        mSceneBindStatistics.setScene(scene);
    }

    protected abstract void onBindResult(int result, List<SceneBind> successSceneBinds, List<SceneBind> failSceneBinds);

    protected abstract void onSceneBindsChanged(List<SceneBind> sceneBinds);

    public void saveSceneBinds() {
        retry();
    }

    /**
     * Reads the three pending sets from the statistics at call time and sends them together, so
     * calling it again sends whatever the statistics still hold as pending.
     */
    public void retry() {
        MyLogger.kLog().d();
        bind(mScene.getSceneNo(), mSceneBindStatistics.getAddSceneBinds(), mSceneBindStatistics.getModifySceneBinds(),
                mSceneBindStatistics.geDeleteSceneBinds());
    }

    /**
     * True when the statistics are missing or any pending add or modify bind has an empty command;
     * pending deletes are not checked.
     */
    public boolean hasEmptyAction() {
        return mSceneBindStatistics == null ||
                hasEmptyAction(mSceneBindStatistics.getAddSceneBinds()) ||
                hasEmptyAction(mSceneBindStatistics.getModifySceneBinds());
    }

    /**
     * 检测是否包含动作为空的情景联动。
     *
     * @param sceneBinds
     * @return 如果包含有动作为空的，则返回true, 否则返回false。
     */
    private boolean hasEmptyAction(List<SceneBind> sceneBinds) {
        // A null or empty list holds no empty action, so it does not trigger the check.
        if (sceneBinds == null || sceneBinds.isEmpty()) {
            return false;
        }
        for (SceneBind sceneBind : sceneBinds) {
            String action = sceneBind.getCommand();
            if (StringUtil.isEmpty(action)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 筛选出有冲突的ir情景联动
     */
    public LinkedHashMap<String, List<SceneBind>> getConflictIrDevice() {
        // Compares every pair of current binds and groups those that share a delay time and target
        // the same device, the same IR repeater or the same sun device by the two ProductManager
        // checks. Example: A (device d1, delay 0), B (d2, delay 5) and C (d1, delay 0) put A and C
        // into one group, and B stays out. Map keys keep first-seen order.
        if (mSceneBindStatistics == null) {
            return null;
        }
        List<SceneBind> oldSceneBinds = mSceneBindStatistics.getSceneBinds();
        LinkedHashMap<String, List<SceneBind>> conflictSceneBindsMap = new LinkedHashMap<>();
        DeviceDao deviceDao = DeviceDao.getInstance();
        List<SceneBind> sceneBinds = oldSceneBinds;
        Set<Integer> conflictScene = new HashSet<>();
        // Stopping at size - 1 is enough because the last index is reached as j; a list of zero or
        // one bind returns an empty map.
        for (int i = 0, size = sceneBinds.size(); i < size - 1; i++) {
            // An index already marked is skipped as the outer item but is still compared as an
            // inner j, so later pairs involving it are still found.
            if (conflictScene.contains(i)) {
                //已经为冲突动作
                continue;
            }
            for (int j = i + 1, tempSize = sceneBinds.size(); j < tempSize; j++) {
                SceneBind sceneBind1 = sceneBinds.get(i);
                SceneBind sceneBind2 = sceneBinds.get(j);
                boolean isEqualIrRepeater = deviceDao.isEqualIrRepeater(sceneBind1.getDeviceId(), sceneBind2.getDeviceId());
                boolean isEqualAlloneSunDevice = ProductManager.isSameAlloneSunDevice(sceneBind1, sceneBind2);
                boolean isEqualAlloneProSunDevice = ProductManager.isSameAlloneProSunDevice(sceneBind1, sceneBind2);

                // getDeviceId is dereferenced without a null check, so every current bind needs a
                // device id.
                boolean sameDeviceId = sceneBind1.getDeviceId().equals(sceneBind2.getDeviceId());
                // Delay times must match exactly; two commands for one device at different delays
                // are not a conflict.
                if (sceneBind1.getDelayTime() == sceneBind2.getDelayTime()
                        && (isEqualIrRepeater || sameDeviceId || isEqualAlloneSunDevice || isEqualAlloneProSunDevice)) {
                    addConflictScene(i, sceneBind1, conflictScene, conflictSceneBindsMap);
                    addConflictScene(j, sceneBind2, conflictScene, conflictSceneBindsMap);
                }
            }
        }
        return conflictSceneBindsMap;
    }

    /**
     * Marks index i once, so a bind that clashes with several others lands in its group only once.
     * Security binds are keyed by their own device id and other binds by the device resolved from
     * the action. A bind with no key is still marked but is left out of the map.
     */
    private void addConflictScene(int i, SceneBind sceneBind, Set<Integer> conflictScene, HashMap<String, List<SceneBind>> conflictSceneBindsMap) {
        if (!conflictScene.contains(i)) {
            conflictScene.add(i);
            String currKey = "";
            if (BindTool.isSecurity(sceneBind)) {
                currKey = sceneBind.getDeviceId();
            } else {
                Device currDevice = LibIntelligentSceneTool.getDeviceByAction(sceneBind);
                if (currDevice != null) {
                    currKey = currDevice.getDeviceId();
                }
            }
            if (!TextUtils.isEmpty(currKey)) {
                if (conflictSceneBindsMap.containsKey(currKey)) {
                    conflictSceneBindsMap.get(currKey).add(sceneBind);
                } else {
                    List<SceneBind> list = new ArrayList<>();
                    list.add(sceneBind);
                    conflictSceneBindsMap.put(currKey, list);
                }
            }
        }
    }

    public void addSceneBinds(List<SceneBind> sceneBinds) {
        mSceneBindStatistics.addBinds(sceneBinds);
        callBackListChanged(mSceneBindStatistics.getSceneBinds());
    }

    /**
     * Must be called before setDelayTime or setAction, which dereference editingSceneBind without
     * a null check.
     */
    public void selectSceneBind(SceneBind sceneBind) {
        editingSceneBind = sceneBind;
    }

    /**
     * 获取当前情景联动列表中同一个设备的动作列表。
     */
    public List<Action> getSameDeviceSceneBinds(String deviceId) {
        // Returns a new list, empty for a blank id. SceneBind is a subtype of Action, so matching
        // binds are added as they are. The device-id match is case-sensitive, unlike the one in
        // removeDeleteSceneBind.
        List<Action> actions = new ArrayList<>();
        if (StringUtil.isEmpty(deviceId)) {
            return actions;
        }
        List<SceneBind> sceneBinds = mSceneBindStatistics.getSceneBinds();
        if (sceneBinds != null && !sceneBinds.isEmpty()) {
            for (SceneBind sceneBind : sceneBinds) {

                if (deviceId.equals(sceneBind.getDeviceId())) {
                    actions.add(sceneBind);
                }
            }
        }
        return actions;
    }

    public void setDelayTime(int delayTime) {
        // Only a changed delay reaches the statistics and fires the list callback.
        if (delayTime != editingSceneBind.getDelayTime()) {
            mSceneBindStatistics.setSceneBind(editingSceneBind, null, delayTime, true);
            callBackListChanged(mSceneBindStatistics.getSceneBinds());
        }
    }

    public void setAction(Action action) {
        // The uid is ignored in the comparison, so an action that differs only in uid causes no
        // update and no callback.
        if (!Action.isActionEqualExceptUid(editingSceneBind, action)) {
            mSceneBindStatistics.setSceneBind(editingSceneBind, action, -1, false);
            callBackListChanged(mSceneBindStatistics.getSceneBinds());
        }
    }

    public void remove(SceneBind sceneBind) {
        // A bind whose id is the empty string is simply dropped from the list. Any other bind goes
        // to deleteBinds, and removeDeleteSceneBind later searches for it in geDeleteSceneBinds. A
        // null id throws.
        if (isNewSceneBind(sceneBind.getSceneBindId())) {
            mSceneBindStatistics.removeSceneBindFromList(sceneBind);
            callBackListChanged(mSceneBindStatistics.getSceneBinds());
        } else {
            mSceneBindStatistics.deleteBinds(sceneBind);
            callBackListChanged(mSceneBindStatistics.getSceneBinds());
        }
    }

    /**
     * 从删除列表中找回该设备的情景联动，必要时重设其动作并放回当前列表；
     * 若找不到，则返回null。
     *
     * @param device
     * @param action
     * @return
     */
    public SceneBind removeDeleteSceneBind(Device device, Action action) {
        SceneBind sceneBind = null;
        // Takes the first deleted bind whose device id matches ignoring case and stops there, so
        // only one bind is restored even if the device had several.
        for (SceneBind deleteSceneBind : mSceneBindStatistics.geDeleteSceneBinds()) {
            if (deleteSceneBind.getDeviceId().equalsIgnoreCase(device.getDeviceId())) {
                sceneBind = deleteSceneBind;
                // A null action becomes an empty Action, so the comparison below still runs
                // against blank values.
                if (action == null) {
                    //当要恢复的操作为空
                    action = new Action();
                }
                // When the action differs, the bind is selected, its delay is set to 0 on the
                // object, and the action is applied through the statistics with delay 0.
                if (action != null && !Action.isActionEqualExceptUid(sceneBind, action)) {
                    selectSceneBind(sceneBind);
                    sceneBind.setDelayTime(0);
                    mSceneBindStatistics.setSceneBind(sceneBind, action, 0, false);
                }
                // The bind is added to the list returned by getSceneBinds, and no
                // onSceneBindsChanged callback fires here.
                mSceneBindStatistics.getSceneBinds().add(sceneBind);
                break;
            }
        }
        return sceneBind;
    }

    /**
     * Maps each bind's device id through getRgbwMainDeviceId and removes duplicates with a
     * HashSet, so list order is lost. With no binds it returns null, not an empty list.
     */
    public ArrayList<String> getSelectedDeviceIds() {
        Set<String> selectedDeviceIds = new HashSet<>();
        List<SceneBind> sceneBinds = mSceneBindStatistics.getSceneBinds();
        ArrayList<String> deviceIds = null;
        if (sceneBinds == null || sceneBinds.isEmpty()) {
            return null;
        } else {
            DeviceDao deviceDao = DeviceDao.getInstance();
            for (SceneBind sceneBind : sceneBinds) {
                selectedDeviceIds.add(deviceDao.getRgbwMainDeviceId(sceneBind.getDeviceId()));
            }
            deviceIds = new ArrayList<>(selectedDeviceIds);
        }
        return deviceIds;
    }

    /**
     * 是否有新添加的情景联动
     */
    public boolean isAddNewSceneBind(boolean isBack) {
        return mSceneBindStatistics.isAddChanged(isBack);
    }

    /**
     * 是否有编辑的情景联动
     */
    public boolean isEditSceneBind(boolean isBack) {
        return mSceneBindStatistics.isModifyChanged(isBack);
    }

    /**
     * 是否有删除的情景联动
     */
    public boolean isDeleteSceneBind(boolean isBack) {
        return mSceneBindStatistics.isDeleteChanged(isBack);
    }

    /**
     * Only an exact empty string counts as new; a null id throws NullPointerException.
     */
    public boolean isNewSceneBind(String sceneBindId) {
        return sceneBindId.equals("");
    }

    @Override
    public void onAddSceneBind(int result, String sceneNo, int updateTime, List<SceneBind> successSceneBinds, List<BindFail> failBindTypes) {
        // realResult keeps only the code of the latest reply among add, modify and delete, and
        // onFinish reports that one. Both branches below can run on one reply. A SUCCESS reply
        // with both lists null skips the first branch and passes the literal 1. A PARTIAL_SUCCESS
        // reply with an empty success list and a non-null failure list reaches neither branch.
        MyLogger.wlog().i("--SceneBindPersenter onAddSceneBind--result = " + result + "," + failBindTypes);
        /**
         * 真实结果初始化
         */
        realResult = result;

        if ((result == ErrorCode.SUCCESS || result == ErrorCode.BIND_PARTIAL_SUCCESS) && !CollectionUtils.isEmpty(successSceneBinds)) {
            mSceneBindStatistics.addSceneBindSuccess(result, successSceneBinds, failBindTypes);
        }
        //结果为1或者成功、失败列表都为空时，按结果1处理
        if (result == ErrorCode.FAIL || (successSceneBinds == null && failBindTypes == null)) {
            mSceneBindStatistics.addSceneBindSuccess(1, successSceneBinds, failBindTypes);
        }
    }

    @Override
    public final void onModifySceneBind(int result, List<SceneBind> successSceneBinds, List<BindFail> failBindTypes) {
        // Same branching as onAddSceneBind, applied to the modify set. It is final, so subclasses
        // cannot change how modify replies are recorded.
        MyLogger.wlog().i("--SceneBindPersenter onModifySceneBind--result = " + result + (failBindTypes == null));

        /**
         * 真实结果初始化
         */
        realResult = result;

        if ((result == ErrorCode.SUCCESS || result == ErrorCode.BIND_PARTIAL_SUCCESS) && !CollectionUtils.isEmpty(successSceneBinds)) {
            mSceneBindStatistics.modifySceneBindSuccess(result, successSceneBinds, failBindTypes);
        }
        //这里的处理和添加的时候同理
        if (result == ErrorCode.FAIL || (successSceneBinds == null && failBindTypes == null)) {
            mSceneBindStatistics.modifySceneBindSuccess(1, successSceneBinds, failBindTypes);
        }
    }

    @Override
    public final void onDeleteSceneBind(int result, List<String> successDeleteBindIds, List<BindFail> failBindTypes) {
        // Successes arrive as bind ids rather than binds; the statistics map them back to the
        // pending deletes.
        MyLogger.wlog().i("--SceneBindPersenter onDeleteSceneBind--result = " + result);
        /**
         * 真实结果初始化
         */
        realResult = result;

        if ((result == ErrorCode.SUCCESS || result == ErrorCode.BIND_PARTIAL_SUCCESS) && !CollectionUtils.isEmpty(successDeleteBindIds)) {
            mSceneBindStatistics.deleteSceneBindSuccess(result, successDeleteBindIds, failBindTypes);
        }
        //这里的处理和添加的时候同理
        if (result == ErrorCode.FAIL || (successDeleteBindIds == null && failBindTypes == null)) {
            mSceneBindStatistics.deleteSceneBindSuccess(1, successDeleteBindIds, failBindTypes);
        }
    }

    @Override
    protected void onFinish() {
        MyLogger.wlog().i("--SceneBindPersenter -- onFinish()--");
        // The result is reported to the subclass before super.onFinish runs.
        callbackBindResult(realResult);
        super.onFinish();
    }

    /**
     * 重新获取情景联动列表
     */
    public void refreshExistSceneBinds() {
        // Throws NullPointerException with a message when no scene is set. Otherwise it replaces
        // the statistics list with the stored binds for the scene and reports them.
        if (mScene == null) {
            throw new NullPointerException("Please set scene.");
        }
        List<SceneBind> sceneBinds = mSceneBindDao.selSceneBindsByScene(mScene.getSceneNo());
        mSceneBindStatistics.setSceneBinds(sceneBinds);
        callBackListChanged(sceneBinds);
    }

    public void resetSceneBindList() {
        MyLogger.commLog().w("resetSceneBind()");
        mSceneBindStatistics.resetSceneBindList();
    }

    public void reset() {
        MyLogger.commLog().w("reset()");
        mSceneBindStatistics.reset();
    }

    public void cancel() {
        // Stops the inherited operation before clearing the statistics.
        stop();
        reset();
    }

    private void callBackListChanged(List<SceneBind> sceneBinds) {
        onSceneBindsChanged(sceneBinds);
    }

    /**
     * 回调保存情景联动结果
     *
     * @param realResult 最终总的结果
     */
    private void callbackBindResult(int realResult) {
        // The statistics fill both empty lists and return the combined code, and a SUCCESS clears
        // pending state through reset before the callback. A DATA_NOT_EXIST or SOCKET_EXCEPTION
        // code from the last reply replaces the combined code. DATA_NOT_EXIST also deletes the
        // scene and its binds from the local database.
        List<SceneBind> successSceneBinds = new ArrayList<>();
        List<SceneBind> failSceneBinds = new ArrayList<>();
        int result = mSceneBindStatistics.getSceneBindResult(successSceneBinds, failSceneBinds);
        if (result == ErrorCode.SUCCESS) {
            reset();
        }

        if (realResult == ErrorCode.DATA_NOT_EXIST) {
            result = realResult;
            //删除本地的情景及其情景联动
            new SceneDao().delScene(mScene.getSceneNo());
            new SceneBindDao().delSceneBindsBySceneNo(mScene.getSceneNo());
        }
        if (realResult == ErrorCode.SOCKET_EXCEPTION) {
            result = realResult;
        }
        onBindResult(result, successSceneBinds, failSceneBinds);
    }

    public void removeSceneBindByLocal() {
        MyLogger.hlog().d();
        List<SceneBind> localSceneBinds = null;
        // With no scene, null is passed to resetListWithLocal instead of a DAO list.
        if (mScene != null && mSceneBindDao != null) {
            localSceneBinds = mSceneBindDao.selSceneBindsByScene(mScene.getSceneNo());
        }
        mSceneBindStatistics.resetListWithLocal(localSceneBinds);
    }

    public void test() {
        onBindResult(1, new ArrayList<SceneBind>(), mSceneBindStatistics.getAddSceneBinds());
    }

    public List<SceneBind> getCurrentSceneBindList() {
        return mSceneBindStatistics.getSceneBinds();
    }

    public int getTotalSuccessCount() {
        return mSceneBindStatistics.getTotalSuccessCount();
    }
}
