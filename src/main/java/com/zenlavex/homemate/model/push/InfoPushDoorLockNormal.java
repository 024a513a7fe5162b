package com.zenlavex.homemate.model.push;

import com.zenlavex.homemate.bo.InfoPushPropertyReportInfo;

/**
 * A door lock event that is no alarm (pinch guard, door or window warning, duress, infoType 12 and
 * 13): a property report message that opens the lock's records, without a popup.
 */
public class InfoPushDoorLockNormal extends InfoPushPropertyReportInfo {

    @Override
    public void processData() {
        super.processData();
        setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
        setMsgActivityUrl("com.zenlavex.homemate.security.SecurityMessageActivity");
        setMsgSchemeUrl("com.zenlavex.homemate.device.smartlock.LockRecordActivity");
        setShowDialogAfterEnterApp(false);
        setShowDialogOnApp(false);
    }
}
