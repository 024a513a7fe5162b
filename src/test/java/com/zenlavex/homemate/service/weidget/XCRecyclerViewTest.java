/*
 * Builds an XCRecyclerView with headers, a footer and a ServiceAdapter of two plain views. It then
 * calls the wrapper adapter that getAdapter returns directly, without laying out the list. Wrapper
 * positions run header, services, footer, so service i sits at position i + 1 while there is one
 * header.
 */
package com.zenlavex.homemate.service.weidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlavex.homemate.service.adapter.ServiceAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenlavex.homemate.application.ViHomeApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Service tab list: the banner header and the "add service" footer wrap the service rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class XCRecyclerViewTest {

    @Test
    public void headerAndFooterWrapTheServiceRowsAndMovesReachTheWrapper() {
        Application context = RuntimeEnvironment.getApplication();
        XCRecyclerView recyclerView = new XCRecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        View banner = new View(context);
        View addService = new View(context);
        recyclerView.addHeaderView(new View(context));
        recyclerView.addHeaderView(banner);
        recyclerView.addFooterView(addService);
        List<View> services = new ArrayList<>();
        TextView security = new TextView(context);
        TextView music = new TextView(context);
        services.add(security);
        services.add(music);
        ServiceAdapter serviceAdapter = new ServiceAdapter(context, services);
        recyclerView.setAdapter(serviceAdapter);

        RecyclerView.Adapter wrapper = recyclerView.getAdapter();
        // a second header replaces the first one
        assertEquals(1, recyclerView.getHeaderViewsCount());
        // Four is one header, two services and one footer.
        assertEquals(4, wrapper.getItemCount());
        int headerType = wrapper.getItemViewType(0);
        int footerType = wrapper.getItemViewType(3);
        assertNotEquals(headerType, wrapper.getItemViewType(1));
        assertNotEquals(footerType, wrapper.getItemViewType(2));
        assertEquals(-1, wrapper.getItemId(0));

        FrameLayout parent = new FrameLayout(context);
        // For the header type, the wrapper hands back the banner view itself as the item view, not
        // a copy or a wrapper.
        RecyclerView.ViewHolder header = wrapper.onCreateViewHolder(parent, headerType);
        assertSame(banner, header.itemView);
        // Position 2 is service index 1, music; a service row comes wrapped in a FrameLayout with
        // the service view as its first child.
        RecyclerView.ViewHolder row = wrapper.onCreateViewHolder(parent, wrapper.getItemViewType(2));
        wrapper.onBindViewHolder(row, 2);
        assertSame(music, ((FrameLayout) row.itemView).getChildAt(0));

        // the service tab swaps its list and tells the inner adapter; the wrapper shows the new order
        Collections.swap(services, 0, 1);
        // The change notice goes to the inner adapter only; the wrapper must still bind from the
        // swapped list.
        serviceAdapter.notifyItemMoved(1, 2);
        // Position 1 is service index 0, which after the swap is music.
        RecyclerView.ViewHolder moved = wrapper.onCreateViewHolder(parent, wrapper.getItemViewType(1));
        wrapper.onBindViewHolder(moved, 1);
        assertSame(music, ((FrameLayout) moved.itemView).getChildAt(0));
    }
}
