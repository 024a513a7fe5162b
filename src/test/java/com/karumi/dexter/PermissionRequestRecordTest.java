/*
 * Uses Robolectric's application context to check that recording a permission makes
 * hasPermissionRequestRecord true for that permission only. It also checks that a null context
 * makes both calls return false instead of throwing.
 */
package com.karumi.dexter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The record of permissions already asked for, kept across runs in the app's preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestRecordTest {
    @Test
    public void aRecordedPermissionIsRememberedAndOthersAreNot() {
        Context context = RuntimeEnvironment.getApplication();
        // The check comes before the record, so it shows that the record call is what makes it
        // true.
        assertFalse(PermissionRequestRecord.hasPermissionRequestRecord(context, "android.permission.CAMERA"));
        assertTrue(PermissionRequestRecord.recordPermissionRequestRecord(context, "android.permission.CAMERA"));
        assertTrue(PermissionRequestRecord.hasPermissionRequestRecord(context, "android.permission.CAMERA"));
        assertFalse(PermissionRequestRecord.hasPermissionRequestRecord(context, "android.permission.RECORD_AUDIO"));
        // A null context yields false from both the record and the lookup rather than an
        // exception.
        assertFalse(PermissionRequestRecord.recordPermissionRequestRecord(null, "android.permission.CAMERA"));
        assertFalse(PermissionRequestRecord.hasPermissionRequestRecord(null, "android.permission.CAMERA"));
    }
}
