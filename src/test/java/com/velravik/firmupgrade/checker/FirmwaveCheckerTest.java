/*
 * Calls FirmwaveChecker.toInfos with hand-built DeviceRomInfo lists and checks both the infos it
 * returns and the per-device upgrade status FirmUpgradeDao keeps. That status persists between
 * calls, so the second call depends on the first. A second test saves a FirmwaveFileEntity
 * straight into firm_upgrade.db and checks which combinations of url, md5 and file presence make
 * queryFirmwaveFile return it.
 */
package com.velravik.firmupgrade.checker;

import android.content.Context;

import com.velravik.firmupgrade.dao.FirmUpgradeDao;
import com.velravik.firmupgrade.db.FirmwaveFileEntity;
import com.velravik.sdk.database.xutils.DbUtils;
import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.sdk.device.constant.UpgradeType;
import com.velravik.video.sdk.platform.constant.v4.RomStatus;
import com.velravik.video.sdk.platform.entity.v4.DeviceRomInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The firmware check's answer turned into firmware infos, and the upgrade state it keeps: a
 * camera the platform reports as upgrading is marked upgrading (2), and one reported up to date
 * afterwards is marked done (3).
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwaveCheckerTest {

    /**
     * Only the status and the two versions vary between calls; the change log is always "fixes".
     */
    private static DeviceRomInfo rom(String deviceId, RomStatus status, String current, String newest) {
        DeviceRomInfo info = new DeviceRomInfo();
        info.setDeviceId(deviceId);
        info.setRomStatus(status);
        info.setRomCurVersion(current);
        info.setRomVersion(newest);
        info.setChangeLog("fixes");
        return info;
    }

    @Test
    public void checkResultsGiveVersionsAndTrackTheUpgrade() {
        Context context = RuntimeEnvironment.getApplication();
        // cam-a needs an update and cam-b is already updating, both from 1.0 to 1.1, so only the
        // status separates their isNeedUpgrade values and stored states.
        List<DevFirmwaveInfo> infos = FirmwaveChecker.toInfos(context, Arrays.asList(
                rom("cam-a", RomStatus.NEED_UPDATE, "1.0", "1.1"),
                rom("cam-b", RomStatus.UPDATING, "1.0", "1.1")), UpgradeType.LOCAL);
        assertEquals(2, infos.size());
        assertTrue(infos.get(0).isNeedUpgrade());
        assertEquals("1.0", infos.get(0).getCurrentVersion());
        assertEquals("1.1", infos.get(0).getNewestVersion());
        assertEquals(UpgradeType.LOCAL, infos.get(0).getUpgradeType());
        assertFalse(infos.get(1).isNeedUpgrade());
        // The camera needing an update stores 0, and the one already updating stores 2.
        assertEquals(0, FirmUpgradeDao.getDevUpgradeStatus(context, "cam-a"));
        assertEquals(2, FirmUpgradeDao.getDevUpgradeStatus(context, "cam-b"));

        // The second call runs against the same database in the reverse order, so the outcome
        // follows the device id, not the list position.
        FirmwaveChecker.toInfos(context, Arrays.asList(rom("cam-b", RomStatus.LATEST, "1.1", "1.1"),
                rom("cam-a", RomStatus.LATEST, "1.0", "1.0")), UpgradeType.LOCAL);
        // cam-b was at 2 and is now reported LATEST, so it moves to 3.
        assertEquals(3, FirmUpgradeDao.getDevUpgradeStatus(context, "cam-b"));
        // a camera never seen upgrading keeps no state
        assertEquals(0, FirmUpgradeDao.getDevUpgradeStatus(context, "cam-a"));
    }

    @Test
    public void aDownloadedFirmwareIsUsedOnlyIfItsMd5MatchesAndTheFileIsThere() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "fw-1.bin");
        // Eight zero bytes only make the file exist; its content is not hashed against the stored
        // md5.
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[8]);
        out.close();
        FirmwaveFileEntity entity = new FirmwaveFileEntity();
        entity.url = "http://fw/1.bin";
        entity.md5 = "abc123";
        entity.filePath = file.getPath();
        // Saved directly through DbUtils under the database name firm_upgrade.db.
        new DbUtils(context, "firm_upgrade.db").save(entity);

        // Upper-case ABC123 still finds the abc123 record, so the md5 match ignores case.
        assertEquals(file.getPath(), FirmUpgradeDao.queryFirmwaveFile(context, "http://fw/1.bin", "ABC123").filePath);
        // A different md5, or a different url, finds nothing.
        assertNull(FirmUpgradeDao.queryFirmwaveFile(context, "http://fw/1.bin", "other"));
        assertNull(FirmUpgradeDao.queryFirmwaveFile(context, "http://fw/2.bin", "abc123"));
        // Once the file is deleted, the same url and md5 no longer return the record.
        assertTrue(file.delete());
        assertNull(FirmUpgradeDao.queryFirmwaveFile(context, "http://fw/1.bin", "abc123"));
    }
}
