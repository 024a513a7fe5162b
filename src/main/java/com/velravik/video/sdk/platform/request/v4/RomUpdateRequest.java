/*
 * Builds the RomUpdate request, turning each boolean flag into 1 or 0 and pairing it with the
 * matching version text.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class RomUpdateRequest extends V4BaseRequest {

	public Body body = new Body();
	
	public RomUpdateRequest(int request_id, String deviceId, boolean updateWifi, String wifiRomversion, boolean updateRom, String romVersion) {
		super("RomUpdate", request_id);
		body.device_id = deviceId;
		body.update_wifi = updateWifi?1:0;
		// Concatenating with "" turns a null version into the text "null" instead of leaving the
		// field null; the same holds for rom_version.
		body.wifi_rom_version = wifiRomversion + "";
		body.update_rom = updateRom?1:0;
		body.rom_version = romVersion + "";
	}

	public class Body{
		String device_id;
		int update_wifi;
		String wifi_rom_version;
		int update_rom;
		String rom_version;
	}

}
