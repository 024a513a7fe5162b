/*
 * Feeds ListViewState values into PullListMaskController, which sets the mask view and the
 * PullRefreshView's foot and refresh head. It uses both the state and whether the adapter holds
 * rows. The same state can look different: LIST_REFRESH_FAIL masks an empty list but leaves a
 * filled one unmasked. A new list, mask and controller are built before each test, so no state
 * carries over.
 */
package com.zenlavex.homemate.view.custom.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The states a record or message list shows while it loads: the mask over an empty list, the
 * foot that offers more, and the pull-down refresh of the head.
 */
@RunWith(RobolectricTestRunner.class)
public class PullListMaskControllerTest {
    private Context context;
    private PullRefreshView listView;
    private ErrorMaskView maskView;
    private PullListMaskController controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        listView = new PullRefreshView(context);
        maskView = new ErrorMaskView(context);
        // The controller drives both views; every check reads the result back from the views
        // themselves.
        controller = new PullListMaskController(listView, maskView);
    }

    private void setRows(String... rows) {
        // The rows are copied into an ArrayList because Arrays.asList alone is fixed size and
        // would make the adapter's add and remove throw.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList(rows))));
    }

    @Test
    public void emptyListShowsTheNoDataMaskAndAFailedRefreshTheErrorMask() {
        // With no rows, the empty state shows the mask with the no-data tip and hides the foot.
        setRows();
        controller.showViewStatus(PullListMaskController.ListViewState.EMPTY_BLANK);
        assertEquals(View.VISIBLE, maskView.getVisibility());
        assertEquals(context.getString(com.zenlavex.homemate.R.string.mask_no_data), maskView.getTipText().toString());
        assertEquals(PullRefreshView.FOOT_HIDE, listView.getFootState());

        // On the same empty list, a failed refresh changes the tip to the load-failure text.
        controller.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_FAIL);
        assertEquals(context.getString(com.zenlavex.homemate.R.string.mask_load_fail), maskView.getTipText().toString());
    }

    @Test
    public void loadedRowsHideTheMaskAndTheFootTellsWhetherMoreIsLeft() {
        // With rows loaded, the mask is GONE and the foot offers more.
        setRows("a", "b");
        controller.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);
        assertEquals(View.GONE, maskView.getVisibility());
        assertEquals(PullRefreshView.FOOT_HAS_MORE, listView.getFootState());

        controller.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
        // When no more is left, the foot changes to the no-more state.
        assertEquals(PullRefreshView.FOOT_NO_MORE, listView.getFootState());

        // A failed refresh keeps rows that are already shown.
        controller.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_FAIL);
        assertEquals(View.GONE, maskView.getVisibility());
    }

    @Test
    public void refreshingStateOpensTheHeadAndAsksTheListenerOnce() {
        // An int array is used so the anonymous listener can count calls.
        final int[] refreshes = {0};
        setRows("a");
        controller.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }
        });
        // This one state both opens the head and calls the listener, exactly once.
        controller.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESHING_AND_REFRESH);
        assertEquals(1, refreshes[0]);
        assertTrue(listView.isRefreshing());

        // Completion closes the head again.
        controller.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE);
        assertFalse(listView.isRefreshing());
    }
}
