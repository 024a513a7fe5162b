package com.velravik.cloud.adapter;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.view.View;

import com.velravik.cloud.R;
import com.velravik.cloud.domain.CloudBindInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The device list of the service management screen (SmartManageActivity): each row's switch shows
 * whether the device has the service, and only the user's toggles reach the screen, which then
 * binds or unbinds.
 */
@RunWith(RobolectricTestRunner.class)
public class BindServcieAdapterTest {

    private static CloudBindInfo device(String id, boolean hasService) {
        CloudBindInfo info = new CloudBindInfo(null, null);
        info.deviceId = id;
        info.alias = "cam " + id;
        info.isHasService = hasService;
        return info;
    }

    @Test
    public void rowsShowTheServiceStateAndReportOnlyTheUsersToggles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CloudBindInfo bound = device("A1", true);
        CloudBindInfo free = device("B2", false);
        BindServcieAdapter adapter = new BindServcieAdapter(activity, Arrays.asList(bound, free));
        final List<Object[]> changes = new ArrayList<Object[]>();
        adapter.setOnBindChangedListener(new BindServcieAdapter.OnBindChangedListener() {
            @Override
            public void onBindChanged(CloudBindInfo info, boolean isChecked) {
                changes.add(new Object[]{info, isChecked});
            }
        });
        FrameLayout parent = new FrameLayout(activity);

        View row = adapter.getView(0, null, parent);
        CompoundButton sw = (CompoundButton) row.findViewById(R.id.velravik_cloud_item_bind_cb);
        assertTrue(sw.isChecked());
        // the recycled row now shows the device without service: no toggle is reported
        adapter.getView(1, row, parent);
        assertFalse(sw.isChecked());
        assertEquals(0, changes.size());

        sw.performClick();
        assertEquals(1, changes.size());
        assertSame(free, changes.get(0)[0]);
        assertEquals(true, changes.get(0)[1]);
        // the data is the screen's to change
        assertFalse(free.isHasService);
    }
}
