package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Security;

import java.util.ArrayList;

/**
 * Arms or disarms a security mode of a family ({@link NewSecurityRequest}) and gives the result
 * to onSecurityResult: the family, the result code, the mode, the number of hubs and the hubs
 * that are offline.
 */
public abstract class SecurityControl extends NewSecurityRequest {

    public SecurityControl(Context context) {
        super(context);
    }

    public void control(String familyId, String userName, String securityId, int isArm, int alarmDelay, int checkOnline) {
        startSecurityRequest(familyId, userName, securityId, isArm, alarmDelay, checkOnline);
    }

    @Override
    public final void onSecurityRequestResult(String familyId, int result, Security security, int hubCount,
                                              ArrayList<String> offList) {
        onSecurityResult(familyId, result, security, hubCount, offList);
    }

    public abstract void onSecurityResult(String orderUid, int resultCode, Security security, int appliance,
                                          ArrayList<String> applianceIds);
}
