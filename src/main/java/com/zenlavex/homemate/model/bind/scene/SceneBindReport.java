/*
 * Receives scene-binding reports from gateways or the server and keeps the local scene-binding
 * store in step with them. Both onEventMainThread handlers follow the same steps: acknowledge
 * through returnResult, write the successful binds through SceneBindDao, then notify whichever of
 * the four listeners are set. Each accept method stores one listener and registers this object,
 * unregistering it first. Each unAccept method clears one listener and unregisters only once all
 * four are null. stop unregisters but leaves the listener fields set.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnSceneBindFinishListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeleteSceneBindReportEvent;
import com.zenlavex.homemate.event.SceneBindReportEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

/**
 * 描述：处理场景规则绑定和解绑返回报文，一个对象可以处理多个主机的回调，事件唯一，可以接受多个主机返回的结果。
 */

public class SceneBindReport extends BaseAppToGatewayOrServer {

    private static final String TAG = SceneBindReport.class.getSimpleName();
    private OnSceneBindFinishListener mOnSceneBindFinishListener;
    private OnSceneBindAddListener mOnSceneBindAddListener;
    private OnSceneBindModifyListener mOnSceneBindModifyListener;
    private OnSceneBindDeleteListener mOnSceneBindDeleteListener;

    public SceneBindReport(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null.");
        }
        mContext = context;
    }

    /**
     * 接受场景规则绑定，添加和修改都会回调
     *
     * @param listener 场景规则绑定回调
     */
    public void acceptSceneBindData(OnSceneBindFinishListener listener) {
        // Unregistering before registering means that calling this twice, or after another accept
        // method, re-registers the same object instead of registering it a second time.
        unregisterEvent(this);
        registerEvent(this);
        // Only one finish listener is held; a later call replaces the earlier one.
        mOnSceneBindFinishListener = listener;
        MyLogger.commLog().d("acceptSceneBindData()");
    }

    /**
     * 不接受场景规则绑定
     */
    public void unAcceptSceneBindData() {
        // The object stays registered while another listener is still set; stop() unregisters it
        // whatever is set.
        mOnSceneBindFinishListener = null;
        unregisterIfNoListener();
        MyLogger.commLog().d("unAcceptSceneBindData()");
    }

    /**
     * 接受场景规则绑定添加报文
     *
     * @param listener 场景规则绑定回调
     */
    public void acceptSceneBindAddReport(OnSceneBindAddListener listener) {
        unregisterEvent(this);
        registerEvent(this);
        mOnSceneBindAddListener = listener;
        MyLogger.commLog().d("acceptSceneBindAddReport()");
    }

    /**
     * 不接受场景规则绑定添加报文
     */
    public void unAcceptSceneBindAddReport() {
        mOnSceneBindAddListener = null;
        unregisterIfNoListener();
        MyLogger.commLog().d("unAcceptSceneBindAddReport()");
    }

    /**
     * 接受场景规则绑定修改报文
     *
     * @param listener 场景规则绑定回调
     */
    public void acceptSceneBindModifyReport(OnSceneBindModifyListener listener) {
        unregisterEvent(this);
        registerEvent(this);
        mOnSceneBindModifyListener = listener;
        MyLogger.commLog().d("acceptSceneBindModifyReport()");
    }

    /**
     * 不接受场景规则绑定修改报文
     */
    public void unAcceptSceneBindModifyReport() {
        mOnSceneBindModifyListener = null;
        unregisterIfNoListener();
        MyLogger.commLog().d("unAcceptSceneBindModifyReport()");
    }

    /**
     * 接受场景规则绑定删除报文
     *
     * @param listener 场景规则绑定回调
     */
    public void acceptSceneBindDeleteReport(OnSceneBindDeleteListener listener) {
        unregisterEvent(this);
        registerEvent(this);
        mOnSceneBindDeleteListener = listener;
        MyLogger.commLog().d("acceptSceneBindDeleteReport()");
    }

    /**
     * 不接受场景规则解绑绑定删除
     */
    public void unAcceptSceneBindDeleteReport() {
        mOnSceneBindDeleteListener = null;
        unregisterIfNoListener();
        MyLogger.commLog().d("unAcceptSceneBindDeleteReport()");
    }

    /**
     * Unregisters only when all four listener fields are null. For example, with add and delete
     * listeners set, clearing the add listener keeps the object registered for the delete
     * listener.
     */
    private void unregisterIfNoListener() {
        if (mOnSceneBindFinishListener == null && mOnSceneBindAddListener == null
                && mOnSceneBindModifyListener == null && mOnSceneBindDeleteListener == null) {
            unregisterEvent(this);
        }
    }

    /**
     * 不接受场景规则绑定（添加、修改、删除）提醒
     */
    public void stop() {
        // Listener fields are not cleared here, so a later accept call re-registers the object and
        // any listener still stored starts receiving reports again.
        unregisterEvent(this);
        MyLogger.commLog().d("stop()");
    }

    /**
     * 处理场景规则绑定（添加、修改）报文
     *
     * @param event 场景规则绑定报文
     */
    public final void onEventMainThread(SceneBindReportEvent event) {
        // Handles add and modify reports; a single object can receive reports from several hosts,
        // and uid tells them apart.
        MyLogger.commLog().d("onEventMainThread()-event:" + event);
        long serial = event.getSerial();
        String uid = event.getUid();
        int result = event.getResult();
        int cmd = event.getCmd();
        MyLogger.jLog().d("uid=" + uid + "   result=" + result);
        // The acknowledgement is sent with 0 before the report's own result is looked at, so
        // failed reports are acknowledged too.
        returnResult(uid, cmd, serial, 0);
        boolean isAdd = false;

        List<SceneBind> successBindList = null;
        List<BindFail> bindFailList = null;
        // Only VIHOME_CMD_SA counts as an add; every other cmd value in this event is treated as a
        // modify.
        if (cmd == Cmd.VIHOME_CMD_SA) {//添加场景绑定
            isAdd = true;
        } else {//修改场景绑定
            isAdd = false;
        }
        // On any non-success result both lists stay null and nothing is written, so listeners must
        // accept null lists.
        if (result == ErrorCode.SUCCESS) {
            successBindList = event.getSuccessSceneBinds();
            SceneBindDao bindDao = new SceneBindDao();
            // A null or empty success list skips the write, but the failure list is still read
            // from the event.
            if (successBindList != null && !successBindList.isEmpty()) {
                bindDao.setSceneBinds(successBindList);
            }
            bindFailList = event.getFailBinds();
        }

        // The finish listener gets every report, while the add and modify listeners each get only
        // their kind. A caller holding both the finish and add listeners therefore receives two
        // callbacks for one add report.
        if (mOnSceneBindFinishListener != null) {//场景规则绑定回调通知
            mOnSceneBindFinishListener.onSceneBindFinish(uid, isAdd, result, successBindList, bindFailList);
        }
        if (mOnSceneBindAddListener != null && isAdd) {//场景规则绑定添加回调通知
            mOnSceneBindAddListener.onSceneBindAddReport(uid, result, successBindList, bindFailList);
        }
        if (mOnSceneBindModifyListener != null && !isAdd) {//场景规则绑定修改回调通知
            mOnSceneBindModifyListener.onSceneBindModifyReport(uid, result, successBindList, bindFailList);
        }
    }

    /**
     * 处理删除场景规则绑定报文
     *
     * @param event 删除场景规则绑定报文
     */
    public final void onEventMainThread(DeleteSceneBindReportEvent event) {
        // Same flow as the add/modify handler, but here the success list holds scene-binding ids,
        // and those binds are deleted locally.
        long serial = event.getSerial();
        String uid = event.getUid();
        int result = event.getResult();
        int cmd = event.getCmd();
        MyLogger.jLog().d("uid=" + uid + "   result=" + result);
        returnResult(uid, cmd, serial, 0);

        List<String> successBindList = null;
        List<BindFail> bindFailList = null;

        // On failure the id list and failure list remain null and nothing is deleted.
        if (result == ErrorCode.SUCCESS) {
            successBindList = event.getSceneBindIds();
            SceneBindDao bindDao = new SceneBindDao();
            if (successBindList != null && !successBindList.isEmpty()) {
                bindDao.delSceneBinds(successBindList);
            }
            bindFailList = event.getFailBinds();
        }

        // Both the finish listener and the delete listener are called when set, in this order.
        if (mOnSceneBindFinishListener != null) {//场景规则绑定回调通知
            mOnSceneBindFinishListener.onDeleteSceneBindFinish(uid, result, successBindList, bindFailList);
        }
        if (mOnSceneBindDeleteListener != null) {//场景规则绑定回调通知
            mOnSceneBindDeleteListener.onDeleteSceneBindDeleteReport(uid, result, successBindList, bindFailList);
        }
    }

}
