/*
 * Hosts the room picker: it asks SelectRoomActivityPresenter for the family's floors, given the
 * room passed in the "it_room" extra, and shows one page per floor in a ViewPager with a tab
 * strip. The presenter answers through onGetFloors or onGetEmptyFloor. switchRoom sends a room
 * list and index back to the caller and closes with a slide-down animation. If the default room
 * pictures are missing, they are prepared on the thread pool while the screen loads.
 */
package com.zenlavex.homemate.roomfloor.select;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.roomfloor.util.RoomImageUtil;
import com.zenlavex.homemate.roomfloor.widget.PagerSlidingTabStrip;
import com.zenlavex.homemate.util.HMStatusBarUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

public class SelectRoomActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SelectRoomContract.ActivityView {


    private NavigationBar nb;
    private ViewPager rooms_vp;
    private PagerSlidingTabStrip tab_psts;
    private SelectRoomActivityPresenter mPresenter;
    private int mSelectedFloorIndex = 0;
    private int mSelectedRoomIndex = -1;
    private FragmentViewPagerAdapter mAdapter;
    private FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_room);
        HMStatusBarUtil.setTransparent(this);
        initViews();
        initData();
    }

    @Override
    protected boolean userDefaultStatusBar() {
        return false;
    }

    private void initViews() {
        nb = (NavigationBar) findViewById(R.id.nb);
        rooms_vp = (ViewPager) findViewById(R.id.rooms_vp);
        tab_psts = (PagerSlidingTabStrip) findViewById(R.id.tab_psts);
    }

    private void initData() {
        // The pictures are initialized only when RoomImageUtil reports none, and the download
        // queue runs this apart from the floor query below.
        if (!RoomImageUtil.hasExistRoomPictures()) {
            ZenlavexThreadPool.getInstance().submitDownloadTask(new Runnable() {
                @Override
                public void run() {
                    RoomImageUtil.initBitmaps(); //初始化房间默认背景图
                }
            });
        }

        fm = getSupportFragmentManager();
        // The extra may be missing, in which case the presenter selects floor 0 and no room.
        Room mRoom = (Room) getIntent().getSerializableExtra("it_room");
        // addTaskListener returns the presenter, so the view is registered before getAllFloors can
        // report back.
        mPresenter = new SelectRoomActivityPresenter().addTaskListener(this);
        mPresenter.getAllFloors(mRoom);
        initListeners();
    }

    private void initListeners() {
        nb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarLeftClick(v);
            }
        });
        rooms_vp.addOnPageChangeListener(this);
    }

    /**
     * Copying into an ArrayList lets the list go into the Intent as a serializable extra; a null
     * list returns an empty one.
     */
    public void switchRoom(List<Room> rooms, int selectedIndex) {
        ArrayList<Room> data = new ArrayList<>();
        if (rooms != null) {
            data.addAll(rooms);
        }
        Intent intent = new Intent();
        intent.putExtra("it_rooms", data);
        intent.putExtra("it_selected_index", selectedIndex);
        setResult(RESULT_OK, intent);
        finish();
        // A zero enter animation and the top-to-bottom exit animation make the screen slide out
        // downward; the same pair follows back presses and the bar's left click.
        overridePendingTransition(0, R.anim.top_2_bottom_out);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onGetFloors(List<Floor> result, Room room, int floorPosition, int roomPosition) {
        mSelectedFloorIndex = floorPosition;
        mSelectedRoomIndex = roomPosition;
        // Only the first result builds the adapter and tab strip; later results just replace the
        // floor list.
        if (mAdapter == null) {
            mAdapter = new FragmentViewPagerAdapter(fm, result, mSelectedFloorIndex, mSelectedRoomIndex);
            rooms_vp.setAdapter(mAdapter);
            tab_psts.setViewPager(rooms_vp, mSelectedFloorIndex);
            if (result != null) {
                if (result.size() > 1) {//大于一个楼层才显示Tab
                    // A limit of size minus one keeps every floor page alive off screen; for 4
                    // floors the limit is 3. The tab strip appears only with more than one floor.
                    rooms_vp.setOffscreenPageLimit(result.size() - 1);
                    tab_psts.setVisibility(View.VISIBLE);
                } else {
                    tab_psts.setVisibility(View.GONE);
                }
            }
        } else {
            mAdapter.notifyDataSetChanged(result);
        }
        // The pager moves to the selected floor on every result, with a smooth scroll.
        rooms_vp.setCurrentItem(mSelectedFloorIndex, true);
    }

    @Override
    public void onGetEmptyFloor() {
        // With no floors, both the tabs and the pager are hidden.
        tab_psts.setVisibility(View.GONE);
        rooms_vp.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.top_2_bottom_out);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Only the activity's reference to the presenter is dropped.
            mPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBarLeftClick(View view) {
        super.onBarLeftClick(view);
        overridePendingTransition(0, R.anim.top_2_bottom_out);
    }


}
