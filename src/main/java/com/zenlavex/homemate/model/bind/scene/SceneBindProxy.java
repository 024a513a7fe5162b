/*
 * Tracks scene-linkage binds on top of the BindProxy lists: the current list, the pending add,
 * modify and delete sets, and a success set for each. Each of the three reply methods takes one
 * server reply. It moves the reported successes from the pending set into the matching success set
 * without duplicates. It then writes failure status codes onto the binds that remain pending.
 * Success and failure counts come straight from these six lists, and reset empties them.
 */
package com.zenlavex.homemate.model.bind.scene;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景联动代理
 */
public class SceneBindProxy extends BindProxy<SceneBind> {

    @Override
    public int getCurrentCount(List<SceneBind> sceneBindList, boolean isSuccess) {
        int currentCount = 0;
        if (CollectionUtils.isEmpty(sceneBindList)) {
            return currentCount;
        }
        return currentCount;
    }

    @Override
    public int getSuccessCount() {
        // Sums the three success sets; getFailCount sums what is still pending in the three work
        // sets, so an item that was never acknowledged also counts as a failure.
        return mAddSuccessBinds.size() + mModifySuccessBinds.size() + mDeleteSuccessBinds.size();
    }

    @Override
    public int getFailCount() {
        return mAddBinds.size() + mModifyBinds.size() + mDeleteBinds.size();
    }

    /**
     * 情景联动的动作是否改变
     */
    @Override
    protected boolean isBindChanged(SceneBind sceneBind, List<SceneBind> oldSceneBinds) {
        // Counts as changed only when an old bind with the same device id and bind id has a
        // different action by Action.isActionEqual. A bind with no match in oldSceneBinds reports
        // false, and old binds need non-null ids.
        String deviceId = sceneBind.getDeviceId();
        String sceneBindId = sceneBind.getSceneBindId();
        boolean changed = false;
        for (SceneBind tempSceneBind : oldSceneBinds) {
            if (tempSceneBind.getDeviceId().equals(deviceId) && tempSceneBind.getSceneBindId().equals(sceneBindId)) {
                if (!Action.isActionEqual(sceneBind, tempSceneBind)) {
                    changed = true;
                    break;
                }
            }
        }
        return changed;
    }

    public void reset() {
        MyLogger.commLog().w("reset()");
        // Clears the pending and success sets but leaves mBindLists and mLastModifyBinds as they
        // are.
        mAddBinds.clear();
        mAddSuccessBinds.clear();
        mModifyBinds.clear();
        mModifySuccessBinds.clear();
        mDeleteBinds.clear();
        mDeleteSuccessBinds.clear();
    }

    /**
     * 用获取的情景联动列表替换保存的条目列表
     */
    public void setSceneBinds(List<SceneBind> sceneBinds) {
        // Null or empty input leaves the current list empty.
        mBindLists.clear();
        if (!CollectionUtils.isEmpty(sceneBinds)) {
            mBindLists.addAll(sceneBinds);
        }
    }


    /**
     * 添加情景联动结果成功处理
     */
    public void addSceneBindSuccess(int result, List<SceneBind> successSceneBinds, List<BindFail> bindFails) {
        String sceneBindId;
        if (successSceneBinds != null && !successSceneBinds.isEmpty()) {
            //清空待添加列表中各条目的情景联动id
            if (!CollectionUtils.isEmpty(mAddBinds)) {
                // Blanks the id of every pending add before the pending set is compared with the
                // reply.
                for (SceneBind sceneBind : mAddBinds) {
                    sceneBindId = "";
                    sceneBind.setSceneBindId(sceneBindId);
                }
            }
            //移除添加的已经成功的列表
            mAddBinds.removeAll(successSceneBinds);
            resetBindFailStatus(mAddBinds, bindFails);
            //移除已在成功列表中的条目，避免重复添加
            if (!mAddSuccessBinds.isEmpty()) {
                // Drops replies already recorded, so a bind reported twice across retries is
                // counted once by getSuccessCount. This changes the caller's list.
                successSceneBinds.removeAll(mAddSuccessBinds);
            }
            //添加新添加的成功列表
            mAddSuccessBinds.addAll(successSceneBinds);
            MyLogger.commLog().d("addSceneBindSuccess()-successBindList:" + successSceneBinds + ",\nmAddSceneBinds:" + mAddBinds);

            //result为1，成功列表为空，失败列表为空时，按result设置全部状态
        } else if (result == ErrorCode.FAIL && CollectionUtils.isEmpty(bindFails)) {
            resetStatusByResult(mAddBinds, result);
            //否则按失败列表设置状态
        } else {
            resetBindFailStatus(mAddBinds, bindFails);
        }
    }

    /**
     * 修改情景联动动作结果成功处理
     */
    public void modifySceneBindSuccess(int result, List<SceneBind> successSceneBinds, List<BindFail> bindFails) {
        if (successSceneBinds != null && !successSceneBinds.isEmpty()) {
            // Same three-way split as addSceneBindSuccess, without blanking ids.
            mModifyBinds.removeAll(successSceneBinds);
            resetBindFailStatus(mModifyBinds, bindFails);
            if (!mModifySuccessBinds.isEmpty()) {
                successSceneBinds.removeAll(mModifySuccessBinds);
            }
            mModifySuccessBinds.addAll(successSceneBinds);
            //result为1，成功列表为空，失败列表为空时，按result设置全部状态
        } else if (result == ErrorCode.FAIL && CollectionUtils.isEmpty(bindFails)) {
            resetStatusByResult(mModifyBinds, result);
            //否则按失败列表设置状态
        } else {
            resetBindFailStatus(mModifyBinds, bindFails);
        }
    }

    /**
     * 删除情景联动动作结果成功处理
     */
    public void deleteSceneBindSuccess(int result, List<String> successDeleteBindIds, List<BindFail> bindFails) {
        if (successDeleteBindIds != null && !successDeleteBindIds.isEmpty()) {
            // Success ids are mapped back to pending deletes, and an id with no pending match is
            // ignored.
            List<SceneBind> successDeleteBinds = getDeleteScenceBindsById(successDeleteBindIds);
            mDeleteBinds.removeAll(successDeleteBinds);
            resetBindFailStatus(mDeleteBinds, bindFails);
            if (!mDeleteSuccessBinds.isEmpty()) {
                successDeleteBinds.removeAll(mDeleteSuccessBinds);
            }
            mDeleteSuccessBinds.addAll(successDeleteBinds);
            //result为1，成功列表为空，失败列表为空时，按result设置全部状态
        } else if (result == ErrorCode.FAIL && CollectionUtils.isEmpty(bindFails)) {
            resetStatusByResult(mDeleteBinds, result);
            //否则按失败列表设置状态
        } else {
            resetBindFailStatus(mDeleteBinds, bindFails);
        }
    }

    /**
     * 根据失败列表设置对应情景联动的失败状态码，
     * 失败项没有情景联动时按情景联动id匹配，否则按动作匹配
     *
     * @param bindList      要设置状态的列表
     * @param bindFailTypes 失败列表
     */
    private void resetBindFailStatus(List<SceneBind> bindList, List<BindFail> bindFailTypes) {
        if (!CollectionUtils.isEmpty(bindList) && !CollectionUtils.isEmpty(bindFailTypes)) {
            // For each bind, the first matching failure sets its status. A failure without a bind
            // matches by id through isTextEqual, and a failure with a bind matches by action. A
            // bind that no failure matches keeps its previous status.
            for (SceneBind bind : bindList) {
                for (BindFail bindFailType : bindFailTypes) {
                    if (bindFailType.getSceneBind() == null) {
                        if (StringUtil.isTextEqual(bind.getSceneBindId(), bindFailType.getBindId())) {
                            MyLogger.hlog().i("设置失败状态码：" + bindFailType.getResult());
                            bind.setStatus(bindFailType.getResult());
                            break;
                        }
                    } else {
                        if (Action.isActionEqual(bind, bindFailType.getSceneBind())) {
                            MyLogger.hlog().i("设置失败状态码：" + bindFailType.getResult());
                            bind.setStatus(bindFailType.getResult());
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * 将列表中所有情景联动的状态设置为result
     *
     * @param bindList 要设置状态的列表
     * @param result   根据这个来设置状态
     */
    private void resetStatusByResult(List<SceneBind> bindList, int result) {
        if (!CollectionUtils.isEmpty(bindList)) {
            // Used when the reply carries neither successes nor failures, so every pending bind
            // gets the same code.
            for (SceneBind bind : bindList) {
                MyLogger.hlog().i("本地未收到服务器消息，手动设置的状态：" + result);
                bind.setStatus(result);
            }
        }
    }


    /**
     * 根据删除成功的情景联动id，从待删除列表中找出对应的情景联动
     */
    private List<SceneBind> getDeleteScenceBindsById(List<String> successDeleteBindIds) {
        List<SceneBind> successScenceBinds = new ArrayList<>();
        // Each id yields at most one bind, the first case-insensitive id match; pending binds need
        // non-null ids.
        for (String successBindId : successDeleteBindIds) {
            for (SceneBind old : mDeleteBinds) {
                if (old.getSceneBindId().equalsIgnoreCase(successBindId)) {
                    successScenceBinds.add(old);
                    break;
                }
            }
        }
        return successScenceBinds;
    }


    /**
     * 获取上次修改操作
     */
    public List<SceneBind> getLastModify() {
        // Returns the inherited list itself, so changes made by the caller affect this proxy.
        return mLastModifyBinds;
    }
}
