package com.zenlavex.homemate.model.push;

/**
 * An alarm of a camera (its smart warning); it pops up while the app is open.
 */
public class InfoPushCameraAlarm extends InfoPushMsg {

    @Override
    public void processData() {
        super.processData();
        setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
        setShowDialogAfterEnterApp(false);
        setShowDialogOnApp(true);
    }
}
