/*
 * Tests the cloud module's local database through DBService. insertFileList replaces the stored
 * listing of a directory with the server's: files missing from the new list are dropped, files
 * with the same id are updated, and new ones are added. The payment test checks that notices are
 * kept once per order id. Only status-0 notices come back as unreported, and removing one by order
 * id takes it off that list.
 */
package com.velravik.cloud.database;

import com.velravik.cloud.database.util.DBService;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectType;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The personal cloud's local store: a directory listing from the server replaces the stored one,
 * and payment notices wait there until they are reported (MainActivity -> CheckPaymentService).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudStoreTest {
    /**
     * Every file row is stored under this user, and queries must pass the same name to see them.
     */
    private static final String USER = "user@example.com";

    @Before
    public void setUp() {
        // Initialises the database before each test, since every DBService call depends on it.
        DBService.init(RuntimeEnvironment.getApplication());
    }

    /**
     * All files share directory "0", size, type and suffix; only id, name and time differ. The
     * object name comes from the id, e.g. "a" gives "obj-a".
     */
    private static FileObject file(String id, String name, long time) {
        FileObject f = new FileObject();
        f.setId(id);
        f.setFileName(name);
        f.setDirId("0");
        f.setFileSize(1024);
        f.setFileType(FileObjectType.USER_UPLOAD_FILE);
        f.setSuffix(".jpg");
        f.setCreateTime(time);
        f.setCloudObjectName("obj-" + id);
        return f;
    }

    /**
     * Joins real id and name as "id:name" and sorts them, so the check does not depend on the
     * order the store returns rows in.
     */
    private static List<String> names(List<DBCloudFileEntity> files) {
        List<String> names = new ArrayList<String>();
        for (DBCloudFileEntity f : files) {
            names.add(f.getReal_id() + ":" + f.getFile_name());
        }
        java.util.Collections.sort(names);
        return names;
    }

    @Test
    public void aNewListingAddsUpdatesAndDropsTheDirectorysFiles() {
        // First listing: "a.jpg" and "b.jpg" in directory "0".
        DBService.insertFileList(Arrays.asList(file("a", "a.jpg", 100), file("b", "b.jpg", 100)), USER);
        assertEquals(Arrays.asList("a:a.jpg", "b:b.jpg"), names(DBService.getFileList("0", USER)));

        // b is gone on the server, a was renamed (new time), c is new
        DBService.insertFileList(Arrays.asList(file("a", "a2.jpg", 200), file("c", "c.jpg", 300)), USER);
        // After the second listing, b is gone, a shows its new name "a2.jpg", and c is added.
        assertEquals(Arrays.asList("a:a2.jpg", "c:c.jpg"), names(DBService.getFileList("0", USER)));

        // the same listing again keeps everything
        DBService.insertFileList(Arrays.asList(file("a", "a2.jpg", 200), file("c", "c.jpg", 300)), USER);
        assertEquals(Arrays.asList("a:a2.jpg", "c:c.jpg"), names(DBService.getFileList("0", USER)));
    }

    /**
     * Notices differ only in order id and status.
     */
    private static DBPaymentEntity payment(String orderId, int status) {
        return new DBPaymentEntity(orderId, "seller", "seller@example.com", "buyer", "buyer@example.com",
                "2026-12-14 12:00:00", "trade_status_sync", "9.90", "9.90", status);
    }

    @Test
    public void paymentNoticesWaitUntilReportedOncePerOrder() {
        // o1 is inserted twice but must come back once. o3 has status 1, so it must not be among
        // the unreported.
        DBService.insertPayment(payment("o1", 0));
        DBService.insertPayment(payment("o1", 0));
        DBService.insertPayment(payment("o2", 0));
        DBService.insertPayment(payment("o3", 1));

        List<DBPaymentEntity> unreported = DBService.getUnreportedPayment();
        List<String> orders = new ArrayList<String>();
        for (DBPaymentEntity p : unreported) {
            orders.add(p.getOrder_id());
        }
        java.util.Collections.sort(orders);
        assertEquals(Arrays.asList("o1", "o2"), orders);
        // Index 0 is safe to use for the fee because every notice carries the same total fee.
        assertEquals("9.90", unreported.get(0).getTotal_fee());

        // A newly built entity with the same order id is enough to remove o1, leaving only o2
        // unreported.
        DBService.removePayment(payment("o1", 0));
        assertEquals(1, DBService.getUnreportedPayment().size());
        assertTrue(DBService.getUnreportedPayment().get(0).getOrder_id().equals("o2"));
    }
}
