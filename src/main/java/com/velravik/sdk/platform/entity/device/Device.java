package com.velravik.sdk.platform.entity.device;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.constraint.IotDeviceConstraint;
import com.velravik.sdk.romupgrade.RomCheckEntity;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;

import java.util.HashMap;

/**
 * 第二版SDK的设备：平台设备信息，另带按产品类型与功能细分的设备类型
 */
public class Device extends com.velravik.video.sdk.platform.entity.Device {
	private DeviceType deviceType;

	public DeviceType getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	private String accessUser;
	private String accessPassword;

	/** 连接设备用的账号凭据（平台的用户token与密码） */
	@Override
	public void setAccessAuth(String user, String password) {
		super.setAccessAuth(user, password);
		this.accessUser = user;
		this.accessPassword = password;
	}

	/** 发给此设备的命令所需的信息 */
	public CmdDeviceInfo getCmdDeviceInfo() {
		return new CmdDeviceInfo(getDeviceId(), getChannelNum(), accessUser, accessPassword);
	}

	private RomCheckEntity romInfo;

	public RomCheckEntity getRomInfo() {
		return romInfo;
	}

	public void setRomInfo(RomCheckEntity romInfo) {
		this.romInfo = romInfo;
	}

	private HashMap<Class<? extends BaseFunc>, HashMap<SupportControlCmd, IotDeviceConstraint>> constraintHashMap;

	public HashMap<Class<? extends BaseFunc>, HashMap<SupportControlCmd, IotDeviceConstraint>> getConstraintHashMap() {
		return constraintHashMap;
	}

	public void setConstraintHashMap(HashMap<Class<? extends BaseFunc>, HashMap<SupportControlCmd, IotDeviceConstraint>> constraintHashMap) {
		this.constraintHashMap = constraintHashMap;
	}
}
