package com.zenlavex.homemate.view.custom.pullloadview.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.annotation.NonNull;

import com.zenlavex.homemate.view.custom.pullloadview.listener.OnLoadMoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Paging of the local music lists: one load at a time, none after the last page, none with
 * loading off.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {

    @Test
    public void loadsOneAtATimeAndStopsAfterTheLastPage() {
        RefreshLayout layout = new RefreshLayout(RuntimeEnvironment.getApplication());
        final int[] loads = {0};
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loads[0]++;
            }
        });
        assertTrue(layout.autoLoadMore());
        assertFalse(layout.autoLoadMore());
        layout.finishLoadMore();
        assertTrue(layout.autoLoadMore());
        layout.finishLoadMoreWithNoMoreData();
        assertFalse(layout.autoLoadMore());
        assertEquals(2, loads[0]);

        // Refresh is off on these lists: autoRefresh does nothing.
        layout.setEnableRefresh(false);
        assertFalse(layout.autoRefresh());
        assertTrue(layout.isNoMoreData());
    }
}
