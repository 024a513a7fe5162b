/*
 * Declares the view and presenter contracts for firmware version checks and upgrades of a
 * Bluetooth device; the presenter checks, connects and upgrades, and reports each stage back
 * through the view's callbacks.
 */
package com.zenlavex.homemate.device.smartlock.ble.set;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.base.BaseView;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.model.firmwareupgrade.FirmwareUpGrateInfo;

import java.util.List;

public class BleSetContract {
    interface IFirmwareVersionView extends BaseView {
        void onInitVersion(String curVersion);

        /**
         * isManually tells the view whether the check came from a user tap, and in that case
         * FirmwareUpgradeBrige opens the update dialog.
         */
        void onFoundNewVersion(boolean isManually, List<FirmwareUpGrateInfo> firmwareUpGrateInfos);

        void onFirmwareLoading();

        void onFirmwareUploading();

        void onFirmwareUpgraing(int countDownTime);

        void onFirmwareUpgradeFile(int errorCode);

        void onDeviceOffline();

    }

    interface IFirmwareVersionPresenter extends BasePresenter {
        void checkFirmwareVersion(boolean isManually);

        void startUpgrade(List<FirmwareUpGrateInfo> firmwareUpGrateInfos);

        void connectBleDevice(Device device);


        void release();

    }
}
