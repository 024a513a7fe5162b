/*
 * Shows a vertical list of floors, where each row has a header with the name, a delete button and
 * a fold arrow, plus a nested grid of room tiles with its own RoomRecyclerGridAdapter.
 * onBindViewHolder pushes the rooms of the floor at that position into the row's room copy and
 * into its grid adapter. It also sets the header's visibility from the floor count and the
 * default-floor flag. Clicks, fold toggles, floor moves and room drags are passed to the
 * RoomManagerContract.IView. Room tips are mapped back to Room objects through the row's current
 * adapter position. Floors are reordered in place by onMove from
 * MyItemTouchCallback.ItemTouchAdapter.
 */
package com.zenlavex.homemate.roomfloor.manager.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.base.FloorItemModel;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.roomfloor.dragdropRecycler.MyItemTouchCallback;
import com.zenlavex.homemate.roomfloor.dragdropRecycler.OnRecyclerItemClickListener;
import com.zenlavex.homemate.roomfloor.manager.RoomManagerContract;
import com.zenlavex.homemate.roomfloor.util.FloorAndRoomDataConvert;
import com.zenlavex.homemate.roomfloor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.roomfloor.widget.dragdropgridview.RoomItemTip;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.view.custom.decoration.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 楼层适配器
 */
public class FloorRecyclerListAdapter extends RecyclerView.Adapter<FloorRecyclerListAdapter.FloorViewHolder>
        implements MyItemTouchCallback.ItemTouchAdapter {

    /**
     * item类型：普通的
     */
    public static final int VIEW_TYPE_NORMAL = 0;
    /**
     * 房间显示列数
     */
    private static final int ROOM_COLUMN_COUNT = 3;
    /**
     * 如果是英文版
     */
    private static final int ROOM_COLUMN_COUNT_EN = 2;

    private Context mContext;
    /**
     * Kept by reference and never copied: onMove swaps entries in this same list and then hands it
     * to the view, and resetFloorListData replaces it as a whole.
     */
    private List<FloorItemModel> mFloorItemModels;
    /**
     * May be null, and every call into it is guarded by a null check.
     */
    private RoomManagerContract.IView roomManagerView;
    //所选家庭Id
    private String selectFamilyId;

    /**
     * 楼层列表适配器
     *
     * @param context
     * @param familyId          所选家庭Id
     * @param floorItemModels   楼层列表数据
     * @param mRoomManagerView
     */
    public FloorRecyclerListAdapter(Context context, String familyId, List<FloorItemModel> floorItemModels,
                                    RoomManagerContract.IView mRoomManagerView) {
        this.mContext = context;
        this.mFloorItemModels = floorItemModels;
        this.roomManagerView = mRoomManagerView;
        this.selectFamilyId = familyId;
    }

    /**
     * 重置数据
     *
     * @param floorItemModels
     */
    public void resetFloorListData(List<FloorItemModel> floorItemModels) {
        // Swaps in the new list and rebinds all rows, which pushes each floor's current rooms into
        // its nested grid.
        this.mFloorItemModels = floorItemModels;
        notifyDataSetChanged();
    }

    /**
     * 获取Item类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        //应该根据item的位置，返回指定位置的类型 数字
        return VIEW_TYPE_NORMAL;
    }

    /**
     * 创建Item视图样式
     *
     * @param parent   父布局
     * @param viewType 视图类型
     * @return
     */
    @Override
    public FloorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //根据viewType返回对应类型的ViewHolder
        View root_v = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_room_manager, parent, false);
        // Each holder builds its own grid adapter, touch helper and listeners in its constructor.
        FloorViewHolder holder = new FloorViewHolder(root_v);
        // Marked non-recyclable so RecyclerView does not pool this holder and reuse it for another
        // floor.
        holder.setIsRecyclable(false);
        return holder;
    }

    /**
     * 绑定Item数据项
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final FloorViewHolder holder, int position) {
        // A null entry is logged and returns early, leaving that row's views as inflated and
        // without click listeners.
        final FloorItemModel floorItemModel = mFloorItemModels.get(position);
        if (floorItemModel == null) {
            MyLogger.llog().e("floorItemModel object is Null!");
            return;
        }
        List<Room> roomListData = floorItemModel.getRooms();
        // Refreshes both the holder's room copy, which limits long-press drags, and the grid
        // adapter's tips, so the grid matches the floor at this position.
        holder.resetRoomListData(roomListData);
        holder.resetRoomAdatperData(roomListData);
        final Floor floorItem = floorItemModel.floor;
        if (floorItem != null) {
            holder.floor_name_tv.setText(floorItem.getFloorName());
        }
        // A floor is collapsed only when its unfold flag is false and there is more than one
        // floor. With one floor the rooms always show: size 1 with unfold false still gives the up
        // arrow and visible rooms.
        if (!floorItemModel.unfold && mFloorItemModels.size() != 1) {
            holder.arrow_iv.setImageResource(R.drawable.btn_down);
            holder.rooms_ll.setVisibility(View.GONE);
        } else {
            holder.arrow_iv.setImageResource(R.drawable.btn_up);
            holder.rooms_ll.setVisibility(View.VISIBLE);
        }
        // With one floor, the name area, all dividers and delete are hidden. Otherwise a default
        // floor (isDefaultFloor == 1) shows the name and top divider but no delete, and any other
        // floor shows everything.
        if (mFloorItemModels.size() == 1) {
            //就一层时,隐藏删除按钮
            holder.floor_name_fl.setVisibility(View.GONE);
            holder.divider_0_v.setVisibility(View.GONE);
            holder.divider_2_v.setVisibility(View.GONE);
            holder.delete_tv.setVisibility(View.GONE);
            holder.divider_1_v.setVisibility(View.GONE);
        } else {
            if (floorItem.getIsDefaultFloor() == 1) {
                //隐藏删除按钮
                holder.floor_name_fl.setVisibility(View.VISIBLE);
                holder.divider_0_v.setVisibility(View.VISIBLE);
                holder.divider_2_v.setVisibility(View.GONE);
                holder.delete_tv.setVisibility(View.GONE);
                holder.divider_1_v.setVisibility(View.GONE);
            } else {
                holder.floor_name_fl.setVisibility(View.VISIBLE);
                holder.divider_0_v.setVisibility(View.VISIBLE);
                holder.divider_2_v.setVisibility(View.VISIBLE);
                holder.delete_tv.setVisibility(View.VISIBLE);
                holder.divider_1_v.setVisibility(View.VISIBLE);
            }
        }
        // Reads the model at the current adapter position, because floor moves can shift it after
        // binding. It flips the stored unfold flag so a later rebind keeps the state, then updates
        // the arrow and room area directly without notifying the adapter.
        holder.arrow_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() > -1) {
                    FloorItemModel floorItemModel = mFloorItemModels.get(holder.getAdapterPosition());
                    floorItemModel.unfold = !floorItemModel.unfold;
                    if (floorItemModel.unfold) {
                        holder.arrow_iv.setImageResource(R.drawable.btn_up);
                        holder.rooms_ll.setVisibility(View.VISIBLE);
                    } else {
                        holder.arrow_iv.setImageResource(R.drawable.btn_down);
                        holder.rooms_ll.setVisibility(View.GONE);
                    }
                }
                if (roomManagerView != null) {
                    roomManagerView.onUnfoldClick(floorItemModel.floor.getFloorId(), floorItemModel.unfold);
                }
            }
        });
        //点击楼层名字
        holder.fl_floorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (roomManagerView != null) {
                    roomManagerView.onFloorNameClick(floorItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFloorItemModels.size();
    }

    /**
     * 交换数据位置，同时通知适配器
     *
     * @param fromPosition the position of dragged item
     * @param toPosition   the position of target item
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Moves the item by adjacent swaps so the items between shift by one. From 0 to 3 it swaps
        // (0,1), (1,2), (2,3), so A,B,C,D becomes B,C,D,A. From 3 to 0 it swaps (3,2), (2,1),
        // (1,0).
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mFloorItemModels, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mFloorItemModels, i, i - 1);
            }
        }
        // notifyItemMoved animates the same single move, then the reordered list itself is passed
        // to the view with both indices.
        notifyItemMoved(fromPosition, toPosition);
        if (roomManagerView != null) {
            roomManagerView.onFloorMoveResult(mFloorItemModels, fromPosition, toPosition);
        }
    }

    /**
     * 通知适配器该项已移出
     *
     * @param position the position was swiped.
     */
    @Override
    public void onSwiped(int position) {
        notifyItemRemoved(position);
    }

    /**
     * 缓存的ViewHolder
     */
    public class FloorViewHolder extends RecyclerView.ViewHolder implements MyItemTouchCallback.OnDragListener {
        //整个楼层标题部分
        public FrameLayout fl_floorName;
        //楼层名称
        public TextView floor_name_tv;
        //楼层名称空白处
        public FrameLayout floor_name_fl;
        //楼层名称与房间的分割线
        public View divider_0_v;
        //房间列表的分割
        public View divider_1_v;
        //下方的分割
        public View divider_2_v;
        //删除楼层
        public TextView delete_tv;
        //右边的箭头 展开或折叠
        public ImageView arrow_iv;
        //房间部分视图 装整个房间视图
        public LinearLayout rooms_ll;
        //房间列表视图 展示所有房间内的布局
        public RecyclerView rooms_ddgv;
        /**
         * Holder-owned copy of this floor's rooms, refilled on each bind and after each room drag;
         * its size limits which grid tiles may start a drag.
         */
        public List<Room> roomListData = new ArrayList<>();

        /**
         * Created once per holder in the constructor and given fresh tips on every bind.
         */
        public RoomRecyclerGridAdapter adapter;

        public FloorViewHolder(View itemView) {
            super(itemView);
            divider_0_v = itemView.findViewById(R.id.divider_0_v);
            divider_1_v = itemView.findViewById(R.id.divider_1_v);
            divider_2_v = itemView.findViewById(R.id.divider_2_v);
            rooms_ddgv = (RecyclerView) itemView.findViewById(R.id.rooms_ddgv);
            floor_name_tv = (TextView) itemView.findViewById(R.id.floor_name_tv);
            delete_tv = (TextView) itemView.findViewById(R.id.delete_tv);
            arrow_iv = (ImageView) itemView.findViewById(R.id.arrow_iv);
            rooms_ll = (LinearLayout) itemView.findViewById(R.id.rooms_ll);
            floor_name_fl = (FrameLayout) itemView.findViewById(R.id.floor_name_fl);
            fl_floorName = (FrameLayout) itemView.findViewById(R.id.fl_floorName);
            // Resolves the floor from the adapter position at click time; a click while the row
            // has no position (-1) or a null model does nothing.
            delete_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() > -1) {
                        FloorItemModel floorItemModel = mFloorItemModels.get(getAdapterPosition());
                        if (floorItemModel == null) {
                            return;
                        }
                        Floor floor = floorItemModel.floor;
                        if (roomManagerView != null) {
                            roomManagerView.onFloorDeleteClick(floor);
                        }
                    }
                }
            });

            // roomListData is still empty here, so the grid starts from tips built from an empty
            // list; the real rooms arrive through resetRoomAdatperData during binding.
            final List<RoomItemTip> roomItemTipList = FloorAndRoomDataConvert.convertRoomListToTips(roomListData);
            adapter = new RoomRecyclerGridAdapter(selectFamilyId, roomItemTipList, new RoomRecyclerGridAdapter.OnGridItemListener() {
                @Override
                public void onDeleteClick(RoomItemTip entity, int position) {
                    if (roomManagerView != null && getAdapterPosition() > -1) {
                        // A tip is looked up within the floor at this row's current position to
                        // find the matching Room.
                        Room room = FloorAndRoomDataConvert.getRoomByTip(mFloorItemModels, entity, getAdapterPosition());
                        roomManagerView.onRoomDeleteClick(room);
                    }
                }

                @Override
                public void onTileSelected(RoomItemTip entity, int position) {
                    // The add-room tile asks for room creation on this floor, passing the tapped
                    // tile's position. Any other tile reports its Room as a name click.
                    if (FloorAndRoomUtil.isAddRoom(entity.getId())) {
                        if (getAdapterPosition() > -1) {
                            Floor floor = FloorAndRoomDataConvert.getFloorByTip(mFloorItemModels, entity, getAdapterPosition());
                            if (roomManagerView != null) {
                                roomManagerView.onAddRoomClick(position, floor);
                            }
                        }
                    } else {
                        if (getAdapterPosition() > -1) {
                            Room room = FloorAndRoomDataConvert.getRoomByTip(mFloorItemModels, entity, getAdapterPosition());
                            if (roomManagerView != null) {
                                roomManagerView.onRoomNameClick(room);
                            }

                        }

                    }

                }

                @Override
                public void onMoveResult(List<RoomItemTip> results) {
                    // After a drag in the grid, the new tip order is turned back into Room objects
                    // for this floor. The holder copy is updated so drag limits follow the new
                    // order, and the view gets the floor position with the new room list.
                    if (getAdapterPosition() > -1) {
                        List<Room> rooms = FloorAndRoomDataConvert.convertTipsToRoomList(mFloorItemModels, results, getAdapterPosition());
                        resetRoomListData(rooms);
                        if (roomManagerView != null && getAdapterPosition() > -1) {
                            roomManagerView.onRoomMoveResult(getAdapterPosition(), rooms);
                        }
                    }

                }
            });
            rooms_ddgv.setHasFixedSize(true);
            rooms_ddgv.setAdapter(adapter);
            // Three columns when PhoneUtil.isCN() is true, otherwise two.
            if (PhoneUtil.isCN()) {
                rooms_ddgv.setLayoutManager(new GridLayoutManager(mContext, ROOM_COLUMN_COUNT));
            } else {
                rooms_ddgv.setLayoutManager(new GridLayoutManager(mContext, ROOM_COLUMN_COUNT_EN));
            }
            // Two transparent DividerGridItemDecoration instances are added, both with 8 and
            // differing only in their first argument.
            rooms_ddgv.addItemDecoration(new DividerGridItemDecoration(1,
                    8,
                    mContext.getResources().getColor(R.color.transparent)));
            rooms_ddgv.addItemDecoration(new DividerGridItemDecoration(0,
                    8,
                    mContext.getResources().getColor(R.color.transparent)));
            // Drags in this grid go through MyItemTouchCallback into the grid adapter's onMove and
            // onSwiped, with this holder set as the drag listener.
            final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(adapter).setOnDragListener(this));
            itemTouchHelper.attachToRecyclerView(rooms_ddgv);

            // Drags start only from this long-press handler, and plain item clicks are left to the
            // tile listeners set in the grid adapter.
            rooms_ddgv.addOnItemTouchListener(new OnRecyclerItemClickListener(rooms_ddgv) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    //普通点击事件
                }

                @Override
                public void onLongClick(RecyclerView.ViewHolder vh) {
                    // Only positions below the room count may start a drag: with 4 rooms, a long
                    // press on position 4 is ignored.
                    if (vh.getLayoutPosition() < roomListData.size()) {
                        itemTouchHelper.startDrag(vh);
                        //震动效果，给用户拖动感的反馈
                        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                        // Vibrates for 70 ms as tactile feedback that the drag began.
                        vibrator.vibrate(70);
                    }
                }
            });
        }

        /**
         * 重置房间列表数据
         *
         * @param listData
         */
        public void resetRoomListData(List<Room> listData) {
            // Clears and refills the same list object instead of reassigning the field.
            roomListData.clear();
            roomListData.addAll(listData);
        }

        /**
         * 重置适配器数据
         *
         * @param listData
         */
        public void resetRoomAdatperData(List<Room> listData) {
            // Converts the rooms to tips and replaces the grid's list, which redraws every tile.
            if (adapter != null) {
                List<RoomItemTip> list = FloorAndRoomDataConvert.convertRoomListToTips(listData);
                adapter.onResetListData(list);
            }
        }

        @Override
        public void onFinishDrag() {

        }
    }
}
