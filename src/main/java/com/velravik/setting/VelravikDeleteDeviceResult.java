/*
 * Callback reporting whether deleting a device failed or succeeded, with the deleted id.
 */
package com.velravik.setting;

public interface VelravikDeleteDeviceResult {

	void onDeviceDeletedFail();

	void onDeviceDeleted(String devId);
}
