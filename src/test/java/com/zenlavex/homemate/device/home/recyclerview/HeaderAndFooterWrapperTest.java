/*
 * Wraps a three-item adapter that records every position it is asked to bind, and adds one header
 * view. The test then checks the counts, the view types, the header's holder, and that binds reach
 * the inner adapter with the position minus the header count. No RecyclerView is used; the
 * wrapper's adapter methods are called directly.
 */
package com.zenlavex.homemate.device.home.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

/**
 * The home device list shows a header (camera, energy reminder) above the device grid; positions
 * of the grid are shifted by the headers, which is what dragging and refreshing a row rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderAndFooterWrapperTest {

    /**
     * RecyclerView.ViewHolder is abstract, so a minimal subclass is needed to create holders.
     */
    private static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    private static class Inner extends RecyclerView.Adapter<Holder> {
        /**
         * Positions forwarded by the wrapper, in call order.
         */
        final List<Integer> bound = new ArrayList<>();

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view will do; the row's content is never checked.
            return new Holder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            bound.add(position);
        }

        @Override
        public int getItemCount() {
            // Fixed at 3, so one header makes the wrapper's count 4.
            return 3;
        }
    }

    @Test
    public void shiftsDevicePositionsByTheHeader() {
        Inner inner = new Inner();
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(inner);
        View header = new View(RuntimeEnvironment.getApplication());
        wrapper.addHeaderView(header);

        assertEquals(1, wrapper.getHeadersCount());
        assertEquals(0, wrapper.getFootersCount());
        // 1 header + 3 devices + 0 footers = 4.
        assertEquals(4, wrapper.getItemCount());

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        int headerType = wrapper.getItemViewType(0);
        // The inner adapter keeps the default type for every position. The header's type must
        // differ from it, or a holder request could not be told apart.
        assertNotEquals(inner.getItemViewType(0), headerType);
        RecyclerView.ViewHolder headerHolder = wrapper.onCreateViewHolder(parent, headerType);
        // The header's holder must wrap the very view that was added.
        assertSame(header, headerHolder.itemView);

        RecyclerView.ViewHolder deviceHolder = wrapper.onCreateViewHolder(parent, wrapper.getItemViewType(1));
        wrapper.onBindViewHolder(headerHolder, 0);
        wrapper.onBindViewHolder(deviceHolder, 1);
        // Row 3 is the last row: 3 minus 1 header gives inner position 2.
        wrapper.onBindViewHolder(deviceHolder, 3);
        // The header is not bound by the device adapter; grid rows 1 and 3 are devices 0 and 2.
        assertEquals(2, inner.bound.size());
        assertEquals(Integer.valueOf(0), inner.bound.get(0));
        assertEquals(Integer.valueOf(2), inner.bound.get(1));
    }
}
