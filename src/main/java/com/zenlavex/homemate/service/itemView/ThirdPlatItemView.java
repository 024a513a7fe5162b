/*
 * Card listing third-party platform devices in a horizontal scrolling row. Setup inflates the card
 * and sets its title, then refreshVisibility shows the row, hides the icon and fills the row with
 * a fixed sample list. Tapping an entry opens the platform detail screen with that entry attached.
 * The flag read by refreshVisibility is set to expanded inside it, so each call shows and reloads
 * the list.
 */
package com.zenlavex.homemate.service.itemView;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.service.adapter.ThirdPlatAdapter2;
import com.zenlavex.homemate.user.thirdplatform.ThirdPlatInfoAcitvity;
import com.zenlavex.homemate.user.thirdplatform.bean.ThirdPlatList;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

public class ThirdPlatItemView extends LinearLayout {

    private View rootView;
    private ImageView iconView;
    private TextView nameView;
    private RecyclerView recyclerView;
    private List<ThirdPlatList> platList;
    private ThirdPlatAdapter2 adapter;

    /**
     * Decides whether the row or the icon is shown; both constructors clear it before initView
     * runs.
     */
    private boolean isExpanded;

    public ThirdPlatItemView(Context context) {
        super(context);
        isExpanded = false;

        initView();
    }

    public ThirdPlatItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        isExpanded = false;

        initView();
    }


    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_service_item_view_thirdplat, null);
        iconView = rootView.findViewById(R.id.fragment_service_item_thirdplat_view_img);
        nameView = rootView.findViewById(R.id.fragment_service_item_view_name_tv);
        recyclerView = rootView.findViewById(R.id.fragment_service_item_thirdplat_view_recyclerView);


        nameView.setText("第三方平台设备");

        LayoutParams layoutParams = new LayoutParams(-1, -1);
        addView(rootView, layoutParams);

        refreshVisibility();
    }

    private void refreshVisibility() {
        // Forced to expanded before the check, so the first branch runs on every call and reloads
        // the list each time.
        isExpanded = true;
        if (isExpanded) {
            iconView.setVisibility(View.GONE);
            recyclerView.setVisibility(VISIBLE);

            loadPlatList();
        } else {
            iconView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void loadPlatList() {
        // Each name is added three times as the same object, giving nine rows backed by three
        // instances; editing one row's object changes all three rows.
        platList = new ArrayList<>();
        ThirdPlatList itemInfo = new ThirdPlatList();
        itemInfo.setSkillName("美的");
        platList.add(itemInfo);
        platList.add(itemInfo);
        platList.add(itemInfo);

        itemInfo = new ThirdPlatList();
        itemInfo.setSkillName("方太");
        platList.add(itemInfo);
        platList.add(itemInfo);
        platList.add(itemInfo);

        itemInfo = new ThirdPlatList();
        itemInfo.setSkillName("云朵");
        platList.add(itemInfo);
        platList.add(itemInfo);
        platList.add(itemInfo);

        // Horizontal, not reversed, so entries run left to right in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is created on each load and replaces the previous one on the row.
        adapter = new ThirdPlatAdapter2(getContext(), platList, new ThirdPlatAdapter2.ThirdPlatItemListener() {
            @Override
            public void onItemClick(ThirdPlatList itemInfo) {
                Intent intent = new Intent(getContext(), ThirdPlatInfoAcitvity.class);
                // The detail screen must read the entry back with this exact key.
                intent.putExtra("ThirdPlatInfoAcitvity_info_key", itemInfo);

                getContext().startActivity(intent);

            }
        });

        recyclerView.setAdapter(adapter);
    }
}
