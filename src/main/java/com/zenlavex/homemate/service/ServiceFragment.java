/*
 * Builds the service tab: a RecyclerView with a banner header, four service item views and a
 * footer that opens ServiceListActitvity. Users long-press a service item to drag it into a new
 * place or swipe it away. The serviceViews list is shared with ServiceAdapter, so the drag and
 * swipe handlers change the list first and then notify the adapter with header-adjusted positions.
 * The root view is inflated once and reused on later onCreateView calls.
 */
package com.zenlavex.homemate.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.scenelinkage.touch.ItemDragCallback;
import com.zenlavex.homemate.scenelinkage.touch.LongPressTouchListener;
import com.zenlavex.homemate.service.adapter.ServiceAdapter;
import com.zenlavex.homemate.service.itemView.AddSericeView;
import com.zenlavex.homemate.service.itemView.BackgroundMusicView;
import com.zenlavex.homemate.service.itemView.BannerTopView;
import com.zenlavex.homemate.service.itemView.CameraCloudServiceView;
import com.zenlavex.homemate.service.itemView.HomeSecurityView;
import com.zenlavex.homemate.service.itemView.ThirdPlatItemView;
import com.zenlavex.homemate.service.weidget.XCRecyclerView;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 服务页面fragment
 */
public class ServiceFragment extends BaseFragment {
    private View rootView;
    private XCRecyclerView recyclerView;
    /**
     * Backing list handed to ServiceAdapter; index 0 sits at adapter position
     * getHeaderViewsCount().
     */
    private List<View> serviceViews;
    private AddSericeView addServiceView;
    private BannerTopView bannerView;
    private ServiceAdapter adapter;
    private LongPressTouchListener dragListener;
    private ItemTouchHelper itemTouchHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs only on the first call; later calls return the same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_service, container, false);
            initViews();
        }
        removeRootView(rootView);
        return rootView;
    }

    private void initViews() {
        recyclerView = (XCRecyclerView) rootView.findViewById(R.id.fragment_service_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        // The header and footer are added before the adapter is set, and serviceViews is filled
        // before ServiceAdapter receives it.
        addBanner();
        addAddServiceView();
        initServiceViews();
        itemTouchHelper = new ItemTouchHelper(new ItemDragCallback(new ItemDragCallback.ItemDragListener() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                if (serviceViews == null || serviceViews.size() == 0) {
                    return;
                }
                int headerViewCount = recyclerView.getHeaderViewsCount();
                // Item positions run from headerViewCount to endPosition - 1. With one header and
                // four items that is 1 to 4, and the footer at 5 is excluded.
                int endPosition = serviceViews.size() + headerViewCount;
                if (fromPosition >= headerViewCount && fromPosition < endPosition
                        && toPosition >= headerViewCount && toPosition < endPosition) {
                    // With one header, a move from 1 to 3 swaps list indices 0 and 2; moves that
                    // touch the header or footer are ignored.
                    Collections.swap(serviceViews, fromPosition - headerViewCount, toPosition - headerViewCount);
                    adapter.notifyItemMoved(fromPosition, toPosition);
                }
            }

            @Override
            public void onItemSwiped(int position) {
                int headerViewCount = recyclerView.getHeaderViewsCount();
                int endPosition = serviceViews.size() + headerViewCount;
                if (position >= headerViewCount && position < endPosition) {
                    // The view is dropped from the list and stays gone while this fragment's root
                    // view is reused.
                    serviceViews.remove(position - headerViewCount);
                    adapter.notifyItemRemoved(position);
                }
            }
        }));
        // itemTouchHelper is assigned before this listener is created, so the long-press handler
        // finds it set.
        dragListener = new LongPressTouchListener(recyclerView) {
            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh, View itemView) {
                int position = vh.getAdapterPosition();
                AppLogger.ui().info("服务tab---长按拖动----> " + position);
                int endPosition = serviceViews.size() + recyclerView.getHeaderViewsCount();
                // Only service items start a drag; long presses on the banner or footer do
                // nothing.
                if (itemTouchHelper != null && position >= recyclerView.getHeaderViewsCount()
                        && position < endPosition) {
                    itemTouchHelper.startDrag(vh);
                }
            }

            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchUp(RecyclerView.ViewHolder vh) {

            }
        };
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnItemTouchListener(dragListener);
        adapter = new ServiceAdapter(getActivity(), serviceViews);
        recyclerView.setAdapter(adapter);
    }

    private void addBanner() {
        bannerView = new BannerTopView(getActivity());
        recyclerView.addHeaderView(bannerView);
    }

    private void addAddServiceView() {
        addServiceView = new AddSericeView(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the third-party platform list.
                Intent intent = new Intent(getActivity(), ServiceListActitvity.class);
                startActivity(intent);
            }
        });
        recyclerView.addFooterView(addServiceView);
    }

    private void initServiceViews() {
        serviceViews = new ArrayList<>();
        // Insertion order sets the initial on-screen order.
        serviceViews.add(new HomeSecurityView(getActivity()));
        serviceViews.add(new BackgroundMusicView(getActivity()));
        serviceViews.add(new CameraCloudServiceView(getActivity()));
        serviceViews.add(new ThirdPlatItemView(getActivity()));
    }
}
