package com.zenlavex.homemate.model.push;

/**
 * A reminder to save energy (a device left on too long).
 */
public class InfoPushEnergySavingRemind extends InfoPushMsg {

    @Override
    public void processData() {
        super.processData();
        setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
        setShowDialogAfterEnterApp(false);
        setShowDialogOnApp(false);
    }
}
