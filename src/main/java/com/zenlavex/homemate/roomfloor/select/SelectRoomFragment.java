/*
 * Shows the rooms of one floor as a vertical list, marks a preselected room and hands each tap to
 * the hosting SelectRoomActivity. newInstance stores the floor and the selected index in the
 * arguments, and onCreate reads them back through initData. onCreateView builds the list and its
 * adapter. onViewCreated then creates the presenter, which loads the rooms and calls onGetRooms on
 * the same thread before getAllRoomsByFloor returns. mFloor and the views must therefore exist
 * before onViewCreated runs.
 */
package com.zenlavex.homemate.roomfloor.select;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.roomfloor.dragdropRecycler.OnRecyclerIGallerytemClickListener;
import com.zenlavex.homemate.view.custom.decoration.SpaceDecoration;

import java.util.List;

/**
 * Description :  选择房间
 */

public class SelectRoomFragment extends Fragment implements SelectRoomContract.FragmentView {
    private RecyclerView rooms_rv;
    private TextView empty_tv;
    private SelectRoomRecyclerViewAdapter mAdapter;
    private SelectRoomFragmentPresenter mPresenter;
    /**
     * Stays null until the first non-empty result arrives, so taps made before then are ignored.
     */
    private List<Room> mRooms;
    private Floor mFloor;
    /**
     * Defaults to -1 when the arguments carry no index, which means no row is highlighted or
     * scrolled to.
     */
    private int mSelectedIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments here sets mFloor before onViewCreated uses its id. The fragment
        // must be built with newInstance, because initData calls getArguments without a null
        // check.
        initData();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Drops the presenter, which holds this fragment as its view.
            mPresenter = null;
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root_v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_select_room, container, false);
        rooms_rv = (RecyclerView) root_v.findViewById(R.id.rooms_rv);
        empty_tv = (TextView) root_v.findViewById(R.id.empty_tv);
        mAdapter = new SelectRoomRecyclerViewAdapter(getActivity(), mSelectedIndex);
        rooms_rv.setAdapter(mAdapter);
        rooms_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider is registered for VIEW_TYPE_NORMAL, the only type the adapter ever returns,
        // so every row gets it.
        RecyclerView.ItemDecoration decoration = new SpaceDecoration.Builder(getActivity()).type(SelectRoomRecyclerViewAdapter.VIEW_TYPE_NORMAL, R.drawable.bg_list_divider_select_room).create();
        rooms_rv.addItemDecoration(decoration);
        rooms_rv.addOnItemTouchListener(new OnRecyclerIGallerytemClickListener(rooms_rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // getAdapterPosition returns -1 (NO_POSITION) while the layout is changing, and
                // such taps are skipped. The cast requires the host activity to be
                // SelectRoomActivity, which receives the whole list and the tapped index.
                if (mRooms != null && vh.getAdapterPosition() > -1)
                    ((SelectRoomActivity) getActivity()).switchRoom(mRooms, vh.getAdapterPosition());
            }

            @Override
            public void onBlankClick() {

            }
        });
        return root_v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here rather than in onCreate because onGetRooms touches empty_tv and rooms_rv,
        // which exist only after onCreateView.
        mPresenter = new SelectRoomFragmentPresenter(getActivity()).addTaskListener(this);
        mPresenter.getAllRoomsByFloor(mFloor.getFloorId());
    }

    /**
     * The argument keys must match the ones read in initData.
     */
    public static SelectRoomFragment newInstance(Floor floor, int selectedIndex) {
        SelectRoomFragment fragment = new SelectRoomFragment();
        Bundle args = new Bundle();
        args.putSerializable("it_floor", floor);
        args.putInt("it_selected_index", selectedIndex);
        fragment.setArguments(args);
        return fragment;
    }

    private void initData() {
        mFloor = (Floor) getArguments().getSerializable("it_floor");
        mSelectedIndex = getArguments().getInt("it_selected_index", -1);
    }

    @Override
    public void onGetRooms(List<Room> result) {
        // On an empty result only the visibility changes: mRooms and the adapter keep whatever
        // they held before.
        if (result.isEmpty()) {
            empty_tv.setVisibility(View.VISIBLE);
            rooms_rv.setVisibility(View.GONE);
        } else {
            empty_tv.setVisibility(View.GONE);
            rooms_rv.setVisibility(View.VISIBLE);
            mRooms = result;
            mAdapter.notifyDataChanged(result);
            // For example, an index of 3 scrolls the fourth room into view. A negative index
            // leaves the scroll position unchanged.
            if(mSelectedIndex>=0){
                rooms_rv.getLayoutManager().scrollToPosition(mSelectedIndex);
            }
        }
    }
}
