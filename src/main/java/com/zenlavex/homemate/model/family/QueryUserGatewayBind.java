/*
 * Asks for the gateways bound to a user within a family and gives the parsed list to one listener.
 * query builds the JSON payload by hand, sets cmd, and sends it through getCommand and
 * doRequestAsync. The success hook parses the gatewayList array with Gson and passes the result
 * code and list through a WHAT_CALLBACK message, which onHandleMessage unpacks into callback.
 * Failed replies call callback directly with a null list, and a JSON error is reported as result
 * 1.
 */
package com.zenlavex.homemate.model.family;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryUserGatewayBind extends BaseRequest {

    /**
     * Key of the JSON array in the reply payload that onBackgroundThreadSuccessResult parses.
     */
    public static final String JSON_KEY_GATEWAY_LIST = "gatewayList";

    /**
     * Message code used both for a parsed success and for a JSON error; onHandleMessage reads the
     * result from arg1 and the list from obj.
     */
    private static final int WHAT_CALLBACK = 1;

    private OnQueryUserGatewayBindListener mOnQueryUserGatewayBindListener;

    public  void query(String userId,String familyId){
        // 263 is stored in the inherited cmd field before getCommand builds the command from the
        // payload.
        cmd=263;
        try {
            JSONObject payload = new JSONObject();
            payload.put("userId",userId);
            payload.put("familyId",familyId);
            doRequestAsync(mContext,this,getCommand(payload));
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            // A payload build error goes out as result 1 with a null list, through the same
            // message path as a reply.
            sendMessage(WHAT_CALLBACK,1,null);
        }
    }

    @Override
    protected void onBackgroundThreadSuccessResult(BaseEvent baseEvent) {
        super.onBackgroundThreadSuccessResult(baseEvent);
        JSONObject payload = baseEvent.getPayloadJson();
        try {
            // A reply with no gatewayList array throws JSONException and is reported as result 1
            // with a null list.
            JSONArray gatewayList=payload.getJSONArray(JSON_KEY_GATEWAY_LIST);
            // The TypeToken keeps the generic element type, so Gson builds UserGatewayBind objects
            // rather than maps.
            List<UserGatewayBind> userGatewayBinds = new Gson().fromJson(gatewayList.toString(),new TypeToken<List<UserGatewayBind>>(){}.getType());
            MyLogger.kLog().d("userGatewayBinds:"+userGatewayBinds);
            // The reply's own result code is sent along with the list, which onHandleMessage
            // passes on unchanged.
            sendMessage(WHAT_CALLBACK,baseEvent.getResult(),userGatewayBinds);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            sendMessage(WHAT_CALLBACK,1,null);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what){
            case WHAT_CALLBACK:
                List<UserGatewayBind> userGatewayBinds=null;
                // Anything that is not a List, including null, is passed on as a null list; the
                // elements are not checked, which is why the unchecked warning is suppressed.
                if(msg.obj!=null&&msg.obj instanceof List){
                    @SuppressWarnings("unchecked")
                    List<UserGatewayBind> list= (List<UserGatewayBind>) msg.obj;
                    userGatewayBinds=list;
                }
                callback(msg.arg1,userGatewayBinds);
                break;
        }
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        super.onMainThreadFailResult(baseEvent);
        // Failure replies skip the message path and call the listener directly with a null list.
        callback(baseEvent.getResult(),null);
    }

    private void callback(int result,List<UserGatewayBind> userGatewayBinds){
        // With no listener set, results are dropped.
        if(mOnQueryUserGatewayBindListener!=null){
            mOnQueryUserGatewayBindListener.onQueryUserGatewayBind(result,userGatewayBinds);
        }
    }

    public void setOnQueryUserGatewayBindListener(OnQueryUserGatewayBindListener onQueryUserGatewayBindListener) {
        mOnQueryUserGatewayBindListener = onQueryUserGatewayBindListener;
    }

    public interface OnQueryUserGatewayBindListener{
        void onQueryUserGatewayBind(int result,List<UserGatewayBind> userGatewayBinds);
    }
}
