package com.zenlavex.homemate.model.push;

/**
 * A reminder of a water purifier to drink water (infoType 44).
 */
public class InfoPushDrinkWaterRemind extends InfoPushMsg {

    @Override
    public void processData() {
        super.processData();
        setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
        setShowDialogAfterEnterApp(false);
        setShowDialogOnApp(false);
    }
}
