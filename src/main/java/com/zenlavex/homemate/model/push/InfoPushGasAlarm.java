package com.zenlavex.homemate.model.push;

import com.zenlavex.homemate.bo.InfoPushPropertyReportInfo;

/**
 * A gas alarm of a sensor: a property report message whose alarm pops up while the app is open
 * and opens the security messages.
 */
public class InfoPushGasAlarm extends InfoPushPropertyReportInfo {

    @Override
    public void processData() {
        super.processData();
        setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
        setMsgActivityUrl("com.zenlavex.homemate.security.SecurityMessageActivity");
        setShowDialogAfterEnterApp(false);
        setShowDialogOnApp(true);
    }
}
