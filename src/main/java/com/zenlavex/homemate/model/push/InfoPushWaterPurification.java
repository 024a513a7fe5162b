package com.zenlavex.homemate.model.push;

/**
 * A water purifier's report that the water quality changed or a filter must be changed (infoType 42, 43).
 */
public class InfoPushWaterPurification extends InfoPushMsg {

    @Override
    public void processData() {
        super.processData();
        setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
        setShowDialogAfterEnterApp(false);
        setShowDialogOnApp(false);
    }
}
