/*
 * Runs a full remote-bind deletion: it subscribes to the delete report, arms a 10-second timeout
 * and then sends the delete request. The outcome reaches onDeleteBindAction from a failed request
 * result, from the report, or from the timeout. Each of these paths calls stop() first, which
 * drops the timeout message and the report subscription.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnDeleteRemoteBindReportListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.bind.BaseBindAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除遥控器绑定。
 */
public abstract class DeleteRemoteBindAction extends BaseBindAction implements OnDeleteRemoteBindReportListener {

    private final static String TAG = DeleteRemoteBindAction.class.getSimpleName();
    /**
     * Created once per action and re-registered as the listener on every delete call.
     */
    private DeleteRemoteBindReport mDeleteSceneBindReport;
    private String mBindId;

    public DeleteRemoteBindAction(Context context) {
        super(context);
        mDeleteSceneBindReport = new DeleteRemoteBindReport(context);
    }

    public final void delete(String uid, String bindId) {
        // Kept in a field; only the list built below is sent.
        this.mBindId = bindId;
        List<String> bindIds = new ArrayList<String>();
        bindIds.add(mBindId);
        delete(uid, bindIds);
    }

    public final void delete(String uid, List<String> remoteBinds) {
        this.uid = uid;
        // Subscribing before the request is sent means a fast report cannot be missed.
        mDeleteSceneBindReport.acceptDeleteRemoteBindReport(this);
        sendBindTimeoutMessage();
        // A successful request result is ignored here; success is reported only through
        // onRemoteBindFinish when the report arrives.
        new DeleteRemoteBind(context) {
            @Override
            public void onDeleteResult(String uid, int result) {
                if (result != ErrorCode.SUCCESS) {
                    DeleteRemoteBindAction.this.stop();
                    DeleteRemoteBindAction.this.onDeleteBindAction(uid, result, null, null);
                }
            }
        }.delete(uid, remoteBinds);
    }

    @Override
    protected final void onBindTimeOut() {
        super.onBindTimeOut();
        stop();
        int result = ErrorCode.TIMEOUT;
        onDeleteBindAction(uid, result, null, null);
    }


    /**
     * 绑定结束。
     */
    public final void stop() {
        removeTimeoutMessage();
        mDeleteSceneBindReport.stop();
    }

    @Override
    public final void onRemoteBindFinish(String uid, int result, List<String> bindIds, List<BindFail> failBindList) {
        stop();
        onDeleteBindAction(uid, result, bindIds, failBindList);
    }

    public abstract void onDeleteBindAction(String uid, int result, List<String> bindIds, List<BindFail> failBindList);
}
