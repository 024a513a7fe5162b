/*
 * Produces canned command responses from JSON files bundled in the app's assets, without
 * contacting a server. getResult loads the asset named by the command code and stamps it with that
 * command's code, serial and a zero status. simulationResult logs the result and hands it to
 * ProcessPayload as if it had arrived from the network, using the cached server session id. A
 * single instance is kept per process, built from the first context given to getInstance.
 */
package com.zenlavex.homemate.debug;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.ProcessPayload;
import com.zenlavex.homemate.sharedPreferences.SessionIdCache;
import com.zenlavex.homemate.util.MyLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugService {

    private static final String FILE_PATH_DEBUG = "debug/";

    private static DebugService sDebugService;
    private Context mContext;
    private ProcessPayload mProcessPayload;

    private DebugService(Context context) {
        this.mContext = context;
        this.mProcessPayload = new ProcessPayload(context);
    }

    public static DebugService getInstance(Context context) {
        if (sDebugService == null) {
            sDebugService = new DebugService(context);
        }
        return sDebugService;
    }

    /**
     * Returns null when the asset is missing or is not valid JSON, so callers must check for null,
     * as simulationResult does.
     */
    public JSONObject getResult(Command command) {
        try {
            int cmd = command.getCmd();
            String localJson = getLocalJson(cmd);
            JSONObject jsonObject = new JSONObject(localJson);
            return getCommonJson(jsonObject,cmd, command.getSerial());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void simulationResult(Command command) {
        final JSONObject payloadJsonObject = getResult(command);
        if (payloadJsonObject != null) {
            MyLogger.kLog().json(payloadJsonObject.toString(), 4);
            // A fixed host and port are passed because no real connection exists behind this
            // payload.
            mProcessPayload.process(payloadJsonObject, SessionIdCache.getServerSessionId(mContext), "203.0.113.10", 10001);
        }
    }

    /**
     * Overwrites any cmd, serial or status already in the file, so the asset only needs to supply
     * the payload body.
     */
    private JSONObject getCommonJson(JSONObject jsonObject,int cmd, long serial) throws JSONException {

        jsonObject.put("cmd", cmd);
        jsonObject.put("serial", serial);
        jsonObject.put("status", 0);

        return jsonObject;
    }


    /**
     * Reads debug/<cmd>.json as UTF-8, for example debug/5.json for command 5, and joins its lines
     * without separators before returning the text.
     */
    private String getLocalJson(int cmd) throws IOException {
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(mContext.getAssets().open(FILE_PATH_DEBUG + cmd + ".json"), "utf-8");
            br = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
