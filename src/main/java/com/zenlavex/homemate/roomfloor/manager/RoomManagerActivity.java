/*
 * Activity for managing one family's floors and rooms: it lists them in a RecyclerView and
 * supports dragging, folding, adding, renaming and deleting, while RoomManagerPresenter does the
 * data work. onCreate resolves the family id, creates the presenter and then the views, and
 * onResume asks the presenter to reload. Data arrives through the IView callbacks, and the first
 * onRefreshFloorRooms builds the adapter, the drag helper and the long-press handling. Deletion
 * goes from delFloor or delRoom to onDelFloorWarm or onDelRoomWarm, which either confirms at once
 * or shows a dialog that ends in confirmDelFloor or confirmDelRoom. One shared global-layout
 * listener, registered again by measureRecycleViewHeight, sizes a filler view so the add-floor
 * button sits below the list.
 */
package com.zenlavex.homemate.roomfloor.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.base.FloorItemModel;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.dragdropRecycler.ItemTouchCallback;
import com.zenlavex.homemate.roomfloor.dragdropRecycler.MyItemTouchCallback;
import com.zenlavex.homemate.roomfloor.dragdropRecycler.OnRecyclerItemClickListener;
import com.zenlavex.homemate.roomfloor.floor.ModifyFloorActivity;
import com.zenlavex.homemate.roomfloor.manager.adapter.FloorRecyclerListAdapter;
import com.zenlavex.homemate.roomfloor.room.AddOrModifyRoomActivity;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.decoration.SpaceDecoration;
import com.zenlavex.homemate.view.custom.dialog.ButtonTextStyle;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 楼层房间管理列表
 */
public class RoomManagerActivity extends BaseActivity implements RoomManagerContract.IView {
    /**
     * Add-floor button, made visible by the global layout listener once the list has a nonzero
     * height.
     */
    private TextView add_floor_tv;
    /**
     * Filler view between the list and the add-floor button, whose height the layout listener
     * recomputes after each change in the list's size.
     */
    private View fullView;
    private NavigationBar navigationBar;
    private TextView drag_tip_tv;
    private RecyclerView floors_rv;
    /**
     * The single listener instance that measureRecycleViewHeight registers each time the list may
     * have changed height.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    /**
     * Id of the family being edited, taken from the "family_id_key" extra or, failing that, from
     * FamilyManager's current family.
     */
    private String selectFamilyId;
    private RoomManagerPresenter mPresenter;
    private FloorRecyclerListAdapter mAdapter;

    /*楼层拖拽排序后,松手时是否需要刷新楼层列表的标志*/
    private boolean reRefreshFloorAdapter = false;

    /**
     * Replaced by a new instance in checkCustomDialog before each dialog is shown.
     */
    private CustomizeDialog customizeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_manager);
        selectFamilyId = getIntent().getStringExtra("family_id_key");
        if (StringUtil.isEmpty(selectFamilyId)) {
            MyLogger.llog().i("RoomManagerActivity FamilyId is Null !");
            selectFamilyId = FamilyManager.getCurrentFamilyId();
        }
        // finish() does not return, so initData and initViews still run in this call even when no
        // family id could be found.
        if (StringUtil.isEmpty(selectFamilyId)) {
            MyLogger.llog().e("FamilyId is Null !");
            finish();
        }

        // The presenter is created before the views so that it exists by the time onResume and the
        // click handlers use it.
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter reloads on every resume, so edits made in the floor and room screens
        // started below appear when the user returns here.
        if (mPresenter != null) {
            mPresenter.initFloorAndRoomData();
        }
    }


    private void initViews() {
        fullView = findViewById(R.id.bottom_full_view);
        add_floor_tv = findViewById(R.id.add_floor_tv);
        navigationBar = findViewById(R.id.nb);
        drag_tip_tv = findViewById(R.id.drag_tip_tv);
        floors_rv = findViewById(R.id.floors_rv);
        floors_rv.setHasFixedSize(true); //RecyclerView自身大小不随Adapter内容变化
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //高度为0时跳过,等有正确高度再计算并显示按钮
                final int fRvHeight = floors_rv.getHeight();
                // Until the list is laid out its height is 0, so the listener stays registered and
                // tries again on the next layout pass.
                if (fRvHeight > 0) {
                    // Removed before the filler's layout params are changed, because
                    // setLayoutParams triggers another layout that would call this listener again.
                    floors_rv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    //计算剩余view的高度
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fullView.getLayoutParams();
                    int screenHeight = DisplayUtils.getScreenHeight(RoomManagerActivity.this);
                    int topBarHeight = DisplayUtils.getStatusHeight(RoomManagerActivity.this) + navigationBar.getHeight();
                    int tipHeight = drag_tip_tv.getHeight();
                    int addFloorHeight = getResources().getDimensionPixelSize(R.dimen.room_manager_add_floor_height) +
                            getResources().getDimensionPixelSize(R.dimen.room_manager_add_floor_margin_bottom);
                    // A second status-height value from DisplayUtils, subtracted as a bottom
                    // reserve.
                    int bottomHeight = DisplayUtils.getStatusBarHeight(RoomManagerActivity.this);
                    // Worked example: a screen of 1920, a top bar of 204, a list of 1000, a tip of
                    // 60, an add-floor area of 150 and a bottom of 60 give a filler of 446.
                    int otherHeight = screenHeight - topBarHeight - fRvHeight - tipHeight - addFloorHeight - bottomHeight;
                    // When the list fills or overflows the screen the result is 0 or negative, so
                    // the filler falls back to a fixed 10dp gap.
                    if (otherHeight > 0) {
                        lp.height = otherHeight;
                    } else {
                        lp.height = DisplayUtils.dipToPx(RoomManagerActivity.this, 10);
                    }
                    fullView.setLayoutParams(lp);
                    add_floor_tv.setVisibility(View.VISIBLE);
                }
            }
        };

        // The first registration; later calls come from folding, refreshes and room moves, since
        // each of these can change the list's height.
        measureRecycleViewHeight();
        // onClick below dispatches by view id and handles only this button.
        add_floor_tv.setOnClickListener(this);
    }

    private void initData() {
        mPresenter = new RoomManagerPresenter(mAppContext, this, selectFamilyId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_floor_tv:
                if (mPresenter != null) {
                    mPresenter.addFloor();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only forwards to the presenter; the decision whether to warn comes back through
     * onDelFloorWarm.
     */
    @Override
    public void onFloorDeleteClick(Floor floor) {
        if (mPresenter != null) {
            mPresenter.delFloor(floor);
        }
    }

    @Override
    public void onRoomDeleteClick(Room room) {
        if (mPresenter != null) {
            mPresenter.delRoom(room);
        }
    }

    @Override
    public void onFloorNameClick(Floor floor) {
        Intent intent = new Intent(this, ModifyFloorActivity.class);
        intent.putExtra("it_floor", floor);
        // Passes the Floor in the "it_floor" extra with request code 103.
        startActivityForResult(intent, 103);
    }

    @Override
    public void onRoomNameClick(Room room) {
        Intent intent = new Intent(this, AddOrModifyRoomActivity.class);
        intent.putExtra("family_id_key", selectFamilyId);
        intent.putExtra("it_room", room);
        intent.putExtra("modify_room_from_home", false);
        // Edit type 11 goes with an existing room; onAddRoomClick sends 10 together with a floor
        // id and sequence instead.
        intent.putExtra("it_edit_type", 11);
        startActivityForResult(intent, 104);
    }

    @Override
    public void onAddRoomClick(int addButtonPosition, Floor floor) {
        // A null floor is ignored, so no add-room screen opens.
        if (floor != null) {
            Intent intent = new Intent(this, AddOrModifyRoomActivity.class);
            intent.putExtra("family_id_key", selectFamilyId);
            intent.putExtra("it_floor_id", floor.getFloorId());
            // The position of the add button within the floor becomes the new room's sequence.
            intent.putExtra("it_sequence", addButtonPosition);
            intent.putExtra("it_edit_type", 10);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onUnfoldClick(String floorID, boolean unfoldState) {
        // Folding or unfolding changes the list height, so the filler is measured again before the
        // presenter stores the new state.
        measureRecycleViewHeight();
        if (mPresenter != null) {
            mPresenter.updateFloorUnfoldState(floorID, unfoldState);
        }
    }

    @Override
    public void onRefreshFloorRooms(List<FloorItemModel> floorItemModels) {
        // Later refreshes only swap the data; the first one builds the adapter, the item
        // decoration, the layout manager and drag support, which must not be added twice.
        measureRecycleViewHeight();
        if (mAdapter != null) {
            mAdapter.resetFloorListData(floorItemModels);
        } else {
            mAdapter = new FloorRecyclerListAdapter(this, selectFamilyId, floorItemModels, this);
            floors_rv.addItemDecoration(new SpaceDecoration.Builder(this).type(0,
                    R.drawable.bg_list_divider_room_manager).create());
            floors_rv.setLayoutManager(new LinearLayoutManager(this));
            // Nested scrolling is turned off, which keeps the list from scrolling on its own
            // inside its parent.
            floors_rv.setNestedScrollingEnabled(false);
            MyItemTouchCallback myItemTouchCallback = new MyItemTouchCallback(mAdapter);
            myItemTouchCallback.setItemTouchListener(new ItemTouchCallback.ItemTouchListener() {
                @Override
                public void onItemMove(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder targetHolder) {
                }

                @Override
                public void onTouchStateChanged(int curState) {
                    // A floor drag sets reRefreshFloorAdapter, and the full rebind waits until the
                    // finger is lifted and the state returns to idle, so the drag itself is not
                    // interrupted.
                    if (curState == ItemTouchHelper.ACTION_STATE_IDLE && reRefreshFloorAdapter) {
                        mAdapter.notifyDataSetChanged();
                    }
                    // Cleared on every state change, so a flag set during one drag cannot trigger
                    // a rebind after a later drag.
                    reRefreshFloorAdapter = false;
                }
            });
            final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(myItemTouchCallback);
            itemTouchHelper.attachToRecyclerView(floors_rv);
            floors_rv.setAdapter(mAdapter);
            floors_rv.addOnItemTouchListener(new OnRecyclerItemClickListener(floors_rv) {
                @Override
                public void onLongClick(RecyclerView.ViewHolder vh) {
                    // Long presses are checked against the adapter's item count before a drag can
                    // start.
                    if (vh.getLayoutPosition() < mAdapter.getItemCount()) {
                        //震动提示
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        // A 70 ms vibration marks the start of the drag.
                        vibrator.vibrate(70);
                        itemTouchHelper.startDrag(vh);
                    }
                }
            });
        }
    }

    /**
     * @param delFloor       当前正要删除的Floor
     * @param floorHasDevice 当前Floor 是否有Device
     */
    @Override
    public void onDelFloorWarm(Floor delFloor, boolean floorHasDevice) {
        MyLogger.kLog().w("delFloor:" + delFloor + " floorHasDevice" + floorHasDevice);
        // A floor that has devices gets a single-button notice and is not deleted; otherwise a
        // two-button confirmation leads to confirmDelFloor.
        if (floorHasDevice) {
            showFloorEmptyDialog();
        } else {
            showRoomBgDialog(delFloor);
        }
    }

    @Override
    public void onDelRoomWarm(Room delRoom, boolean emptyRoom) {
        if (emptyRoom) {
            if (delRoom == null) {
                MyLogger.llog().e("delRoom is empty !");
            } else {
                // If imgUrl does not parse as a long, bgIndex stays 0 and the room is deleted
                // without a dialog.
                long bgIndex = 0;
                try {
                    bgIndex = Long.parseLong(delRoom.getImgUrl());
                } catch (Exception e) {
                    //异常时为不自定义背景，直接删除
                }
                // Example: an imgUrl of "3" or "abc" deletes at once, while "12" is above 6 and
                // shows the background warning first.
                if (StringUtil.isEmpty(delRoom.getImgUrl()) || bgIndex <= 6) {
                    mPresenter.confirmDelRoom(delRoom);
                } else {
                    showRoomBgDialog(delRoom);
                }
            }

        } else {
            // A room that is not empty always gets the device warning before confirmDelRoom.
            showRoomDeviceDialog(delRoom);
        }
    }

    @Override
    public void onFloorMoveResult(List<FloorItemModel> results, int fromPosition, int toPosition) {
        if (mPresenter != null) {
            mPresenter.onFloorMoveUpdate(results, fromPosition, toPosition);
        }
        // Set after the presenter update so that the listener in onRefreshFloorRooms rebinds the
        // whole list when the drag ends.
        reRefreshFloorAdapter = true;
    }

    @Override
    public void onRoomMoveResult(int floorPosition, List<Room> rooms) {
        measureRecycleViewHeight();
        if (mPresenter != null) {
            mPresenter.onRoomMoveUpdate(floorPosition, rooms);
        }
        //刷新主页房间列表
        EventBus.getDefault().post(new HomeViewRefreshEvent(1));
    }

    /**
     * The listener does nothing until floors_rv has a nonzero height; then it sets the filler's
     * height once and removes itself.
     */
    public void measureRecycleViewHeight() {
        floors_rv.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    public void setProgressView(boolean show) {
        if (show) {
            showDialogNow();
        } else {
            dismissDialog();
        }
    }

    @Override
    public void onToast(String content) {
        ToastUtil.showToast(content);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Presenter state is reset before super.onDestroy so it does not carry over into the
            // next time this screen opens.
            mPresenter.resetShowStateHashMap();
        }
        super.onDestroy();
    }

    /**
     * 删除楼层提示框
     */
    public void showFloorEmptyDialog() {
        checkCustomDialog();
        customizeDialog.showSingleKnowBtnDialog(getString(R.string.floor_delete_floor_tip_1));
    }

    /**
     * Overload for floors; the first button has no listener, and only the second dismisses the
     * dialog and confirms the deletion.
     */
    public void showRoomBgDialog(final Floor delFloor) {
        checkCustomDialog();
        customizeDialog.showTwoBtnCustomDialog(getString(R.string.floor_delete_floor_tip_2), ButtonTextStyle.DELETE_BTN,
                new OnBtnClickL[]{null, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        customizeDialog.dismiss();
                        mPresenter.confirmDelFloor(delFloor);
                    }
                }});
    }

    /**
     * 删除房间提示框
     */
    public void showRoomDeviceDialog(final Room delRoom) {
        checkCustomDialog();
        customizeDialog.showTwoBtnCustomDialog(getString(R.string.floor_delete_room_tip_1), ButtonTextStyle.DELETE_BTN,
                new OnBtnClickL[]{null, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        customizeDialog.dismiss();
                        mPresenter.confirmDelRoom(delRoom);
                    }
                }});
    }

    public void showRoomBgDialog(final Room delRoom) {
        checkCustomDialog();
        customizeDialog.showTwoBtnCustomDialog(getString(R.string.floor_delete_room_tip_2), ButtonTextStyle.DELETE_BTN,
                new OnBtnClickL[]{null, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        customizeDialog.dismiss();
                        mPresenter.confirmDelRoom(delRoom);
                    }
                }});
    }

    /**
     * Closes any dialog already on screen and always creates a new one, so only one warning is
     * shown at a time.
     */
    public void checkCustomDialog(){
        if(customizeDialog !=null && customizeDialog.isShowing()){
            customizeDialog.dismiss();
        }
        customizeDialog = new CustomizeDialog(this);
    }
}
