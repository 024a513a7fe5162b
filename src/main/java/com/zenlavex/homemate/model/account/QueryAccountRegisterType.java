/*
 * Asks the server for the registration type of a set of accounts and delivers the answer as a list
 * of ThirdAccount through onQueryResult. query() sends the command that CmdManager builds from the
 * given JSON array. On success, onBackgroundThreadSuccessResult parses the reply off the main
 * thread and sends the list with sendMessage, and onHandleMessage delivers it with result 0. On
 * failure, onMainThreadFailResult delivers the event's result code and a null list. Both paths
 * unregister from events before calling back. Subclasses override onQueryResult, which does
 * nothing by default.
 */
package com.zenlavex.homemate.model.account;

import android.content.Context;
import android.os.Message;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.ThirdAccount;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询第三方账号注册类型
 */
public class QueryAccountRegisterType extends BaseRequest {

    /**
     * Message code used to pass the parsed list from the background thread to onHandleMessage.
     */
    private static final int WHAT_CALLBACK = 1;

    public static final int USERNAME_TYPE_PHONE = 0;
    public static final int USERNAME_TYPE_EMAIL = 1;
    public static final int USERNAME_TYPE_USERID = 2;

    public static final String ACCOUNT_ARR = "accountArr";
    public static final String ACCOUNT_TYPE = "accountType";
    public static final String REGISTER_TYPE_ARR = "registerTypeArr";

    public QueryAccountRegisterType(Context context) {
        this.mContext = context;
        cmd = 252;
    }

    /**
     * 查询第三方账号注册类型
     */
    public void query(JSONArray jsonArray) {
        Command command = CmdManager.queryAccountRegisterType(mContext, jsonArray);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected final void onBackgroundThreadSuccessResult(BaseEvent baseEvent) {
        super.onBackgroundThreadSuccessResult(baseEvent);
        unregisterEvent(QueryAccountRegisterType.this);
        List<ThirdAccount> thirdAccounts = new ArrayList<>();

        // On a JSONException the loop stops and the entries parsed so far are still sent with
        // result 0; a reply without registerTypeArr yields an empty list.
        try {
            JSONArray jsonArray = baseEvent.getPayloadJson().getJSONArray(REGISTER_TYPE_ARR);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                // Missing fields default to 0 for registerType and to an empty string for userName
                // and thirdId.
                int registerType = json.optInt("registerType");
                String userName = json.optString("userName");
                String thirdId = json.optString("thirdId");
                ThirdAccount thirdAccount = new ThirdAccount();
                thirdAccount.setUserName(userName);
                thirdAccount.setRegisterType(registerType);
                thirdAccount.setThirdId(thirdId);
                thirdAccounts.add(thirdAccount);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendMessage(WHAT_CALLBACK, thirdAccounts);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_CALLBACK:
                // Unchecked cast; the only sender of WHAT_CALLBACK puts a List<ThirdAccount> in
                // obj.
                List<ThirdAccount> thirdAccounts = (List<ThirdAccount>) msg.obj;
                onQueryResult(0, thirdAccounts);
                break;
        }
    }

    @Override
    protected final void onMainThreadFailResult(BaseEvent baseEvent) {
        super.onMainThreadFailResult(baseEvent);
        unregisterEvent(QueryAccountRegisterType.this);
        onQueryResult(baseEvent.getResult(), null);
    }

    public void onQueryResult(int result, List<ThirdAccount> thirdAccounts) {

    }
}
