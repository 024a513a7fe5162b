/*
 * Sends a query for the phones a family member has logged in on, and turns the reply into a
 * UserTerminal for the abstract onUserTerminalResult. query stores the user id, builds the JSON
 * payload and sends it asynchronously. Both main-thread callbacks pass a UserTerminal tagged with
 * that stored id, plus the result code. parse is static, so a reply payload can also be read
 * without making a request.
 */
package com.zenlavex.homemate.model.user;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询一个家庭成员登录过的手机（终端）：应答的terminalList中每项有identifier、phoneName、updateTime。
 */
public abstract class QueryUserTerminal extends BaseRequest {
    /**
     * 查询用户终端的命令号
     */
    public static final int CMD_QUERY_USER_TERMINAL = 258;
    /**
     * Read by both callbacks to tag the result; each call to query overwrites it.
     */
    private String mUserId;

    public QueryUserTerminal() {
        cmd = CMD_QUERY_USER_TERMINAL;
    }

    public void query(String familyId, String userId) {
        mUserId = userId;
        JSONObject json = new JSONObject();
        try {
            json.put("familyId", familyId);
            json.put("userId", userId);
        } catch (JSONException e) {
            // A failed put is only logged; the command is still built and sent with whatever
            // fields went in.
            MyLogger.commLog().e(e);
        }
        Command command = getCommand(json);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        onUserTerminalResult(parse(mUserId, baseEvent.getPayloadJson()), baseEvent.getResult());
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        // On failure the result carries the user id but no terminal list, so getTerminalInfos
        // returns null here, while parse always sets a list.
        UserTerminal userTerminal = new UserTerminal();
        userTerminal.setUserId(mUserId);
        onUserTerminalResult(userTerminal, baseEvent.getResult());
    }

    /**
     * 应答中的终端列表，没有时为空列表
     */
    public static UserTerminal parse(String userId, JSONObject payloadJson) {
        UserTerminal userTerminal = new UserTerminal();
        userTerminal.setUserId(userId);
        List<TerminalInfo> terminalInfos = new ArrayList<>();
        JSONArray array = payloadJson == null ? null : payloadJson.optJSONArray("terminalList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not objects are skipped. A missing string key becomes an empty
                // string through optString, and a missing updateTimeSec becomes 0 through optLong.
                if (item == null) {
                    continue;
                }
                TerminalInfo terminalInfo = new TerminalInfo();
                terminalInfo.setIdentifier(item.optString(TerminalInfo.IDENTIFIER));
                terminalInfo.setPhoneName(item.optString(TerminalInfo.PHONE_NAME));
                terminalInfo.setUpdateTime(item.optString("updateTime"));
                terminalInfo.setUpdateTimeSec(item.optLong("updateTimeSec"));
                terminalInfos.add(terminalInfo);
            }
        }
        userTerminal.setTerminalInfos(terminalInfos);
        return userTerminal;
    }

    public abstract void onUserTerminalResult(UserTerminal userTerminal, int result);
}
