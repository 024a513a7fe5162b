/*
 * Tracks the scene bindings being edited for one scene, keeping the working list and the pending
 * add, modify and delete lists in a SceneBindProxy and delegating most state to it. setSceneBinds
 * resets the proxy and then loads the starting list. addBinds merges new binds into the working
 * list, skipping actions already present except for device kinds that are always appended.
 * setSceneBind applies an edited action or delay either to an unsaved bind or to a stored one,
 * which it tracks in the modify list. setScene stamps the scene number onto unsaved and
 * pending-add binds. After a save, getSceneBindResult turns whatever is still pending into a
 * result code.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.BindTool;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.LibIntelligentSceneTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 场景绑定统计，用于编辑类型时的绑定详情统计业务逻辑
 */
public class SceneBindStatistics extends BindStatistics<SceneBind> {


    /**
     * Holds every list this class reads or changes; reset and setSceneBinds act on it rather than
     * replacing it.
     */
    private SceneBindProxy mSceneBind = new SceneBindProxy();

    /**
     * 初始化列表
     *
     * @param sceneBinds
     */
    public void setSceneBinds(List<SceneBind> sceneBinds) {
        reset();
        mSceneBind.setSceneBinds(sceneBinds);
    }

    /**
     * Appends every bind still pending in the add, modify and delete lists to failList, on top of
     * anything the caller already put there. An empty failList gives SUCCESS. If any entry has an
     * empty command the result is BIND_NONE_ORDER; otherwise it stays FAIL. For example, two
     * pending adds where one has an empty command give BIND_NONE_ORDER.
     */
    public int getSceneBindResult(List<SceneBind> successList, List<SceneBind> failList) {
        int result = ErrorCode.FAIL;

        if (mSceneBind != null) {
            failList.addAll(mSceneBind.getAdd());
            failList.addAll(mSceneBind.getModify());
            failList.addAll(mSceneBind.getDelete());
        }

        if (failList != null && !failList.isEmpty()) {
            for (SceneBind sceneBind : failList) {
                String command = sceneBind.getCommand();
                if (StringUtil.isEmpty(command)) {
                    result = ErrorCode.BIND_NONE_ORDER;
                    break;
                }
            }
        } else {
            result = ErrorCode.SUCCESS;
        }
        return result;
    }

    public List<SceneBind> getSceneBinds() {
        return mSceneBind.getBindLists();
    }

    public List<SceneBind> getAddSceneBinds() {
        return mSceneBind.getAdd();
    }

    public List<SceneBind> getModifySceneBinds() {
        return mSceneBind.getModify();
    }

    public List<SceneBind> geDeleteSceneBinds() {
        return mSceneBind.getDelete();
    }

    @Override
    public void deleteBinds(SceneBind deleteBind) {
        // Removes the bind from the working list through the inherited removeBindFromList.
        removeBindFromList(deleteBind, getSceneBinds());
    }

    @Override
    public void addBinds(List<SceneBind> newSceneBinds) {
        // A null or empty list of new binds leaves the working list unchanged.
        if (newSceneBinds != null && !newSceneBinds.isEmpty()) {
            filterBinds(getSceneBinds(), newSceneBinds);
        }
    }

    @Override
    public void filterBinds(List<SceneBind> oldSceneBinds, List<SceneBind> newSceneBinds) {
        if (oldSceneBinds == null || oldSceneBinds.isEmpty()) {//如果原本场景为空，添加全部
            if (oldSceneBinds != null) {
                oldSceneBinds.addAll(newSceneBinds);
            }
        } else {//场景包含执行动作,过滤重复动作
            List<SceneBind> tempBinds = new ArrayList<>();
            List<String> hubUids = FamilyManager.getCurrentFamilyHubUids();
            for (SceneBind newSceneBind : newSceneBinds) {
                boolean isEqual = false;
                // Security binds skip the device lookup and the duplicate check.
                if (BindTool.isSecurity(newSceneBind)) {//安防的绑定直接添加
                    tempBinds.add(newSceneBind);
                    continue;
                }
                Device device = LibIntelligentSceneTool.getDeviceByAction(newSceneBind);
                // Binds whose device cannot be found, or whose device falls into one of these
                // kinds, are appended even when an equal action already exists.
                if (device == null
                        || (hubUids != null && hubUids.contains(device.getUid()))//子设备
                        || DeviceUtil.isIrOrWifiAC(device)//红外转发器下的红外或者wifi空调
                        || ProductManager.isAlloneOrRfHubSunDevice(device)//独立或者子设备
                        || device.getDeviceType() == DeviceType.S20
                        || device.getDeviceType() == DeviceType.COCO
                        || ProductManager.getInstance().isBackMusic(device)
                        || ProductManager.isWifiCurtain(device.getModel())) {
                    tempBinds.add(newSceneBind);
                    continue;
                }
                for (SceneBind oldSceneBind : oldSceneBinds) {
                    if (SceneBind.isActionEqual(newSceneBind, oldSceneBind)) {
                        isEqual = true;
                        break;
                    }
                }
                if (!isEqual) {
                    tempBinds.add(newSceneBind);
                }

            }
            if (!tempBinds.isEmpty()) {
                oldSceneBinds.addAll(tempBinds);
            }

        }
    }

    /**
     * Forwards an add report's result to the proxy, which updates its lists; the three methods
     * that follow do the same for modify and delete.
     */
    public void addSceneBindSuccess(int result, List<SceneBind> successBindList, List<BindFail> bindFailList) {
        mSceneBind.addSceneBindSuccess(result, successBindList, bindFailList);
    }


    public void modifySceneBindSuccess(int result, List<SceneBind> successBindList, List<BindFail> bindFailList) {
        mSceneBind.modifySceneBindSuccess(result, successBindList, bindFailList);
    }

    public void deleteSceneBindSuccess(int result, List<String> successDeleteBindList, List<BindFail> bindFailList) {
        mSceneBind.deleteSceneBindSuccess(result, successDeleteBindList, bindFailList);
    }

    /**
     * 设置编辑的场景绑定，修改原来场景绑定或者新建场景绑定
     *
     * @param editingSceneBind 编辑的场景
     * @param action           编辑的执行动作信息
     * @param delayTime        延时时间
     * @param isSetDelayTime   true表示设置延时，false表示设置执行动作
     */
    public void setSceneBind(SceneBind editingSceneBind, Action action, int delayTime, boolean isSetDelayTime) {
        if (editingSceneBind != null) {
            String editSceneBindId = editingSceneBind.getSceneBindId();
            List<SceneBind> mSceneBinds = mSceneBind.getBindLists();
            List<SceneBind> mModifySceneBinds = mSceneBind.getModify();
            List<SceneBind> mLastModifySceneBinds = mSceneBind.getLastModify();
            // An unsaved bind is matched by itemId because it has no id yet; the edit is applied
            // to editingSceneBind itself, not to the matching list entry.
            if (isNewSceneBind(editSceneBindId)) {//新建的场景绑定
                int itemId = editingSceneBind.getItemId();
                for (SceneBind newSceneBind : mSceneBinds) {
                    if (newSceneBind.getItemId() == itemId) {
                        resetSceneBind(editingSceneBind, action, delayTime, isSetDelayTime);
                        break;
                    }
                }
            } else {//修改原来的场景绑定
                boolean isModifyListContain = false;
                SceneBindDao sceneBindDao = new SceneBindDao();
                // The locally stored copy is loaded so the modify entry can be compared with it
                // after the edit.
                SceneBind localSceneBind = sceneBindDao.selSceneBindById(editSceneBindId);
                SceneBind tempModifySceneBind = null;
                for (SceneBind modifySceneBind : mModifySceneBinds) {
                    // Every modify-list entry must have a non-null id, because equals is called on
                    // it.
                    if (modifySceneBind.getSceneBindId().equals(editSceneBindId)) {
                        isModifyListContain = true;
                        resetSceneBind(editingSceneBind, action, delayTime, isSetDelayTime);
                        // If the modify entry now matches the stored action, it counts as
                        // unchanged. It is dropped from both the modify list and the last-modify
                        // list, so it is not sent again.
                        if (SceneBind.isActionEqual(modifySceneBind, localSceneBind)) {
                            MyLogger.hlog().w("local sceneBind equals the modify sceneBind:");
                            MyLogger.hlog().i("local sceneBind:" + localSceneBind);
                            MyLogger.hlog().i("modify sceneBind:" + modifySceneBind);
                            tempModifySceneBind = modifySceneBind;
                        }
                        break;
                    }
                }
                //如果修改后与本地相同，从修改列表中移除
                if (tempModifySceneBind != null) {
                    mModifySceneBinds.remove(tempModifySceneBind);
                    if (mLastModifySceneBinds != null) {
                        mLastModifySceneBinds.remove(tempModifySceneBind);
                    }
                    MyLogger.hlog().i("remove the sceneBind in Modify List as it is not changed comparing to local");
                }
                // The first edit of a stored bind applies the change and appends editingSceneBind
                // itself to the modify list.
                if (!isModifyListContain) {
                    resetSceneBind(editingSceneBind, action, delayTime, isSetDelayTime);
                    mModifySceneBinds.add(editingSceneBind);
                }

            }
        } else {
            MyLogger.commLog().w("setSceneBind()-editingSceneBind is null.");
        }
    }

    /**
     * When isSetDelayTime is true only the delay changes and action is ignored. When it is false,
     * Action.setData copies the action into the bind and delayTime is ignored.
     */
    private void resetSceneBind(SceneBind sceneBind, Action action, int delayTime, boolean isSetDelayTime) {
        if (isSetDelayTime) {
            sceneBind.setDelayTime(delayTime);
        } else {
            Action.setData(sceneBind, action);
        }
    }

    private boolean isNewSceneBind(String sceneBindId) {
        // A null id is not treated as new.
        return "".equals(sceneBindId);
    }

    /**
     * 移除指定场景绑定
     *
     * @param sceneBind
     */
    public void removeSceneBindFromList(SceneBind sceneBind) {
        removeBindFromList(sceneBind, mSceneBind.getBindLists());
    }

    @Override
    protected int getPositionFromList(SceneBind sceneBind, List<SceneBind> sceneBinds) {
        int count = sceneBinds.size();
        int position = -1;
        for (int i = 0; i < count; i++) {
            SceneBind currSceneBind = sceneBinds.get(i);
            if (SceneBind.isActionEqual(sceneBind, currSceneBind)) {//是否相同动作
                if (!TextUtils.isEmpty(sceneBind.getSceneBindId())) {//已有场景绑定id
                    position = i;
                    break;
                }
                //sceneBind的itemId与currSceneBind的itemId相同，说明两个绑定对象相同
                if (sceneBind.getItemId() == currSceneBind.getItemId()) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    public boolean isAddChanged(boolean containLastFailBind) {
        return mSceneBind.isAddChanged(containLastFailBind);
    }

    public boolean isModifyChanged(boolean containLastFailBind) {
        return mSceneBind.isModifyChanged(containLastFailBind);
    }

    public boolean isDeleteChanged(boolean containLastFailBind) {
        return mSceneBind.isDeleteChanged(containLastFailBind);
    }

    public void reset() {
        mSceneBind.reset();
    }

    /**
     * 重置场景绑定信息为保存之前
     */
    public void resetSceneBindList() {
        MyLogger.commLog().w("resetSceneBind()");
        mSceneBind.resetBindList();
    }

    /**
     * 获取成功的总数
     */
    public int getTotalSuccessCount() {
        return mSceneBind.getSuccessCount();
    }

    /**
     * 设置场景，把场景编号设置到新建的场景绑定和待添加的场景绑定中
     *
     * @param scene 场景
     */
    public void setScene(Scene scene) {
        String sceneNo = scene.getSceneNo();
        List<SceneBind> mSceneBinds = mSceneBind.getBindLists();
        List<SceneBind> mAddSceneBinds = mSceneBind.getAdd();
        if (isNotEmpty(mSceneBinds)) {
            for (SceneBind sceneBind : mSceneBinds) {
                if (isNewSceneBind(sceneBind.getSceneBindId())) {
                    sceneBind.setSceneNo(sceneNo);
                }
            }
        }
        if (isNotEmpty(mAddSceneBinds)) {
            for (SceneBind sceneBind : mAddSceneBinds) {
                sceneBind.setSceneNo(sceneNo);
            }
        }
    }

    /**
     * 根据本地数据刷新
     *
     * @param localSceneBinds
     */
    public void resetListWithLocal(List<SceneBind> localSceneBinds) {
        // Hands the proxy to the inherited overload, which rebuilds the lists from the stored
        // binds.
        resetListWithLocal(mSceneBind, localSceneBinds);
    }
}
