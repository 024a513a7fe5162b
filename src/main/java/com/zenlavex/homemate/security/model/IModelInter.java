/*
 * Declares the model operations that SecurityPresenter delegates to: loading a family's security
 * list and its default list, sending arm or disarm requests, opening device screens, and unlock
 * dialogs. Apart from getDefaultList, results come back through the nested listener interfaces
 * rather than as return values.
 */
package com.zenlavex.homemate.security.model;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.LocalSecuritySort;
import com.zenlavex.homemate.bo.Security;

import java.util.ArrayList;
import java.util.List;

public interface IModelInter {


    void loadMessageLastFromServer(Context context);

    void goToAddDevice(Context ctx, Bundle bundle);

    /**
     * The presenter casts element 0 of a non-empty result list to Head, so an implementation must
     * put a Head first whenever the list is not empty.
     */
    void getData(String familyId, List<LocalSecuritySort> localSecuritySorts, OnDataCompleteListener listener);

    void setSecurityRequest(Context ctx, String familyId, int securityStatus, int checkOnline,OnSecurityCompleteListener listener);

    ArrayList<Object> getDefaultList(boolean isGet, String familyId);


    interface OnDataCompleteListener {
        void onLoadComplete(boolean isCanSecurity, ArrayList<Object> dataArrayList);
    }

    interface OnSecurityCompleteListener {
        void onSecurityCompete(Security security);

        /**
         * The presenter handles a count of 1 and a count above 1 with a non-empty list
         * differently, and it resolves each list entry as a hub uid in order to show its name.
         */
        void onHubOffline(int securityType, int count, List<String> securityDeviceIdList);
    }

    void goToDeviceControlActivity(Context ctx, Device device);

    void  unlockConfirm(final Context activity , final String userName, final String uiD, final String deviceId, final TextView sendBtn, final String familyId ,OnUnlockListener listener);

    void showOpenLockDialog(Context context,String userName, String uiD, String deviceId);

    void showTipDialog(Context context );

    interface OnUnlockListener{
        void onUnlockFinish(String deviceId, String username, int result);
        void onDismiss();
    }
}
