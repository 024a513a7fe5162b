/*
 * Drives a firmware row on a device settings screen. It owns a FirmwareVersionPresenter, starts an
 * automatic check on creation, and turns the presenter's callbacks into the row's left and right
 * text. The last list of available updates is kept in firmwareUpGrateInfos and decides what a tap
 * on the row does. The loading, uploading and upgrading callbacks detach the row's click listener,
 * and only a non-empty update list attaches it again. Only a manual check builds the update
 * dialog, and whether that dialog exists steers onClick between confirming an upgrade and running
 * the manual check.
 */
package com.zenlavex.homemate.device.smartlock.ble.set;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.model.firmwareupgrade.FirmwareUpGrateInfo;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

import java.util.List;

public class FirmwareUpgradeBrige implements BleSetContract.IFirmwareVersionView,View.OnClickListener{
    private BaseActivity mBaseActivity;
    private Device mDevice;
    private DialogFragmentTwoButton versionUpdateTipDialog;
    private FirmwareVersionPresenter mFirmwareVersionPresenter;
    private CustomItemView civ_ota_update;
    /**
     * Result of the last check; a null or empty list means there is nothing to install, and taps
     * on the row then do nothing.
     */
    private List<FirmwareUpGrateInfo> firmwareUpGrateInfos;

    public FirmwareUpgradeBrige(BaseActivity baseActivity, Device device, CustomItemView civ_ota_update){

        mBaseActivity = baseActivity;
        mDevice=device;
        this.civ_ota_update=civ_ota_update;
        mFirmwareVersionPresenter=new FirmwareVersionPresenter(baseActivity,this,device);
        // The automatic check passes false, so a found update only changes the row text and never
        // opens the dialog.
        mFirmwareVersionPresenter.checkFirmwareVersion(false);
        civ_ota_update.setOnClickListener(this);
    }

    @Override
    public void onInitVersion(String curVersion) {
        String versionLabel = mBaseActivity.getString(R.string.device_firmware);
        String legend = versionLabel + "\n" + curVersion;
        SpannableStringBuilder ssb = new SpannableStringBuilder(legend);
        AbsoluteSizeSpan labelSpan = new AbsoluteSizeSpan(13, true);
        // The spans cover only the newline and the version after the label. With an 8-char label
        // and version 1.2, the legend is 12 chars, and the 13 dp gray styling applies to indexes 8
        // to 12.
        ssb.setSpan(labelSpan, versionLabel.length(), legend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fgCS = new ForegroundColorSpan(mBaseActivity.getResources().getColor(R.color.gray));
        ssb.setSpan(fgCS, versionLabel.length(), legend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        civ_ota_update.setLeftText(ssb, false);
    }

    @Override
    public void onFoundNewVersion(boolean isManually, List<FirmwareUpGrateInfo> firmwareUpGrateInfos) {
        this.firmwareUpGrateInfos=firmwareUpGrateInfos;
        if(!CollectionUtils.isEmpty(firmwareUpGrateInfos)){
            civ_ota_update.setRightText(mBaseActivity.getString(R.string.find_new_rom_version));
            civ_ota_update.setRightTextColor(Color.parseColor(AppSettingUtil.getTopicColor()));
            // Reattaches the listener that the loading, uploading and upgrading callbacks removed.
            civ_ota_update.setOnClickListener(this);
        }else{
            civ_ota_update.setRightText(mBaseActivity.getString(R.string.rom_version_is_newest));
            civ_ota_update.setRightTextColor(mBaseActivity.getResources().getColor(R.color.gray_deep));
        }
        // The dialog opens only for a user-triggered check that found something.
        if(isManually && !CollectionUtils.isEmpty(firmwareUpGrateInfos)){
            showUpdateDialog();
        }
    }

    public void onFirmwareLoading() {
        // Taps on the row are disabled while the firmware transfers.
        civ_ota_update.setOnClickListener(null);
        civ_ota_update.setRightText(mBaseActivity.getString(R.string.version_loading));
    }

    public void onFirmwareUploading() {
        civ_ota_update.setOnClickListener(null);
        String uploadTips = mBaseActivity.getString(R.string.version_uploading);
        String closeTip = mBaseActivity.getString(R.string.close_phone_tip);
        String updateTip = uploadTips + "\n" + closeTip;
        SpannableStringBuilder ssb = new SpannableStringBuilder(updateTip);
        ForegroundColorSpan fgCS = new ForegroundColorSpan(mBaseActivity.getResources().getColor(R.color.red));
        // Red covers the newline and the warning line; the first line keeps its colour.
        ssb.setSpan(fgCS, uploadTips.length(), updateTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        civ_ota_update.setRightText(ssb,false);
    }

    @Override
    public void onFirmwareUpgraing(int countDownTime) {
        civ_ota_update.setOnClickListener(null);

        // countDownTime fills the placeholder in the version_checking string; as in
        // onFirmwareUploading, only the second line is red.
        String upgradingTips=String.format(mBaseActivity.getString(R.string.version_checking),countDownTime);
        String notPowerOffTips = mBaseActivity.getString(R.string.not_power_off);
        String updateTip = upgradingTips + "\n" + notPowerOffTips;
        SpannableStringBuilder ssb = new SpannableStringBuilder(updateTip);
        ForegroundColorSpan fgCS = new ForegroundColorSpan(mBaseActivity.getResources().getColor(R.color.red));
        ssb.setSpan(fgCS, upgradingTips.length(), updateTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        civ_ota_update.setRightText(ssb,false);
    }

    @Override
    public void onFirmwareUpgradeFile(int errorCode) {
        CustomizeDialog customizeDialog = new CustomizeDialog(mBaseActivity);
        // Each call opens a new single-button dialog with the connect-failure text.
        customizeDialog.showSingleBtnDialog(mBaseActivity.getResources().getString(R.string.connect_ble_fail));
    }

    @Override
    public void onDeviceOffline() {
        civ_ota_update.setRightText(mBaseActivity.getString(R.string.OFFLINE_DEVICE));
    }

    /**
     * 显示升级弹框
     */
    private void showUpdateDialog() {
        // The descriptions of all entries are joined with no separator, and a systemVersion
        // entry's version is preferred over a softwareVersion one. For entries [softwareVersion
        // 2.0 "A", systemVersion 3.1 "B"], the dialog shows version 3.1 and content AB.
        if(!CollectionUtils.isEmpty(firmwareUpGrateInfos)){
            String updateTips = "";
            String updateSVersion = null;
            String updateHVersion = null;
            // The gateway record is looked up using the device's Bluetooth address as its uid.
            Gateway gateway = GatewayDao.getInstance().selGatewayByUid(mDevice.getBlueExtAddr());
            for(FirmwareUpGrateInfo firmwareUpGrateInfo : firmwareUpGrateInfos){
                String type = firmwareUpGrateInfo.getType();
                if ("softwareVersion".equals(type)) {
                    updateSVersion = firmwareUpGrateInfo.getVersion();
                }else if("systemVersion".equals(type)){
                    updateHVersion = firmwareUpGrateInfo.getVersion();
                }
                updateTips += firmwareUpGrateInfo.getDescription();
            }
            String updateVersion = null;
            if (updateHVersion != null) {
                updateVersion = updateHVersion;
            } else if (gateway.getSystemVersion() + updateSVersion != null) {
                updateVersion = updateSVersion;
            } else {
                updateVersion = gateway.getSoftwareVersion() + gateway.getCoordinatorVersion();
            }
            String tips = mBaseActivity.getResources().getString(R.string.new_version) + " " + updateVersion;
            tips += "\n" + mBaseActivity.getResources().getString(R.string.update_content) + " " + updateTips;
            // Once the dialog is built, this method never rebuilds or shows it again; onClick
            // checks whether it exists.
            if(versionUpdateTipDialog == null) {
                versionUpdateTipDialog = new DialogFragmentTwoButton();
            }else{
                return;
            }

            versionUpdateTipDialog.setTitle(mBaseActivity.getResources().getString(R.string.firmware_upgrade));
            versionUpdateTipDialog.setContent(tips);
            versionUpdateTipDialog.setLeftButtonText(mBaseActivity.getResources().getString(R.string.cancel));
            versionUpdateTipDialog.setRightButtonText(mBaseActivity.getResources().getString(R.string.update));
            versionUpdateTipDialog.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {

                @Override
                public void onLeftButtonClick(View v) {
                    // Cancel only dismisses the dialog; the object stays, so later taps go to the
                    // upgrade confirmation.
                    versionUpdateTipDialog.dismiss();
                }

                @Override
                public void onRightButtonClick(View v) {

                }
            });
            versionUpdateTipDialog.show(mBaseActivity.getFragmentManager(), null);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing without a pending update list. The first tap after an automatic check
        // finds no update dialog yet, so it runs a manual check that builds and shows one; later
        // taps ask for confirmation, then connect and upgrade.
        if(!CollectionUtils.isEmpty(firmwareUpGrateInfos)){
            if(versionUpdateTipDialog!=null){
                String tips = mBaseActivity.getResources().getString(R.string.connect_ble_tip);
                DialogFragmentTwoButton bindBleDialog = new DialogFragmentTwoButton() ;
                bindBleDialog.setTitle(mBaseActivity.getResources().getString(R.string.tip));
                bindBleDialog.setContent(tips);
                bindBleDialog.setLeftButtonText(mBaseActivity.getResources().getString(R.string.cancel));
                bindBleDialog.setRightButtonText(mBaseActivity.getResources().getString(R.string.begin_upgrade));
                bindBleDialog.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
                    @Override
                    public void onLeftButtonClick(View v) {
                        bindBleDialog.dismiss();
                    }

                    @Override
                    public void onRightButtonClick(View v) {
                        bindBleDialog.dismiss();
                        // Connects to the device before handing the stored update list to the
                        // presenter.
                        mFirmwareVersionPresenter.connectBleDevice(mDevice);
                        mFirmwareVersionPresenter.startUpgrade(firmwareUpGrateInfos);
                    }
                });
                bindBleDialog.show(mBaseActivity.getFragmentManager(), null);
            }else{
                mFirmwareVersionPresenter.checkFirmwareVersion(true);
            }
        }
    }
}
