package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets where a family lives (modify family, cmd 174, with its position, coordinates and a
 * geofence) and gives the answer to onResult. When the server took it, the address is kept
 * (FamilyManager2.getFamilyAddress).
 */
public abstract class FamilyLocationRequest extends BaseRequest {
    private String mFamilyId;
    private String mPosition;

    public FamilyLocationRequest() {
        cmd = 174;
    }

    /**
     * A circular geofence around a position, radius in metres, as JSON text.
     */
    public String buildGeofence(String latitude, String longitude, int radius) {
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("radius", radius);
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        return json.toString();
    }

    public void setFamilyLocation(String userId, String familyId, String geofence, String position,
                                  String longitude, String latitude) {
        mFamilyId = familyId;
        mPosition = position;
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("familyId", familyId);
            json.put("geofence", geofence);
            json.put("position", position);
            json.put("longitude", longitude);
            json.put("latitude", latitude);
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        Command command = getCommand(json);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        FamilyManager2.saveFamilyAddress(mFamilyId, mPosition);
        onResult(baseEvent);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        onResult(baseEvent);
    }

    public abstract void onResult(BaseEvent event);
}
