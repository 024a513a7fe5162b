/*
 * Sends command code 257 to update the gateway password for a Bluetooth lock, then stores any
 * gateway and user-gateway binding records found in the reply. request builds the command through
 * CmdManager and sends it asynchronously. The base class delivers the reply on the main thread to
 * either the success or the fail override, and both pass it to handle. The listener is read only
 * when the reply arrives, so setting it after request but before the reply still works.
 */
package com.zenlavex.homemate.model.lock.ble;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.parser.Json;
import com.zenlavex.homemate.util.StringUtil;

import org.json.JSONObject;

public class BleLockUpdateSecretKeyRequest extends BaseRequest {

    private OnBleLockUpdateSecretKeyListener onBleLockUpdateSecretKeyListener;

    public void setOnBleLockUpdateSecretKeyListener(OnBleLockUpdateSecretKeyListener onBleLockUpdateSecretKeyListener) {
        this.onBleLockUpdateSecretKeyListener = onBleLockUpdateSecretKeyListener;
    }

    public void request(String uid, String blueExtAddr, String password) {
        // The inherited command code is set on every call to request, before the command is built
        // and sent.
        cmd = 257;
        Command command = CmdManager.updateGateWayPassword(mContext, uid, blueExtAddr, password);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        super.onMainThreadSuccessResult(baseEvent);
        handle(baseEvent);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        super.onMainThreadFailResult(baseEvent);
        handle(baseEvent);
    }

    private void handle(BaseEvent baseEvent) {
        // Unregisters first, on both the success and the failure path, so this request stops
        // receiving events once a reply has been handled.
        unregisterEvent(this);
        if (baseEvent != null) {
            JSONObject jsonObject = baseEvent.getPayloadJson();
            if (jsonObject != null) {
                // optString returns an empty string for a missing key, so the emptiness check
                // skips parsing and saving when the reply carries no gateway object; the same
                // applies to userGatewayBind below.
                String json = jsonObject.optString("gateway");
                if (!StringUtil.isEmpty(json)) {
                    Gateway gateway = Json.get().toObject(json, Gateway.class);
                    GatewayDao.getInstance().insertData(gateway);
                }
                String userGateWayJson = jsonObject.optString("userGatewayBind");
                if (!StringUtil.isEmpty(userGateWayJson)) {
                    UserGatewayBind userGatewayBind = Json.get().toObject(userGateWayJson, UserGatewayBind.class);
                    UserGatewayBindDao.getInstance().insertData(userGatewayBind);
                }
            }
            // The listener still fires when the payload is null, but a null baseEvent produces no
            // callback at all.
            if (onBleLockUpdateSecretKeyListener != null) {
                onBleLockUpdateSecretKeyListener.onUpdateSecretKey(baseEvent.getResult());
            }
        }
    }

    /**
     * Receives the event's result code from both the success and the failure paths.
     */
    public interface OnBleLockUpdateSecretKeyListener {
        void onUpdateSecretKey(int result);
    }
}
