/*
 * Callbacks for firmware package downloads: the start of loading, each package finishing or
 * failing, and the full list once every package is done.
 */
package com.zenlavex.homemate.update;

import com.zenlavex.homemate.device.smartlock.ble.set.OtaVersionInfo;

import java.util.ArrayList;

public interface IDeviceVersionDownListener {
    void loadingFile();//更新固件包Loading
    void loadedAllFile(ArrayList<OtaVersionInfo> otaList);// 所有固件包固件包下载完成
    void loadedErrorFile(OtaVersionInfo nowOtaVersionInfo);// 下载失败过程中的固件包
    void loadedSingleFile(OtaVersionInfo nowOtaVersionInfo);// 单个固件包下载完成
}
