/*
 * Pages a copy of the floor list, one SelectRoomFragment per floor, titled by floor name. Only the
 * page of the selected floor receives the selected room index; every other page gets -1, meaning
 * no room is preselected.
 */
package com.zenlavex.homemate.roomfloor.select;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenlavex.homemate.bo.Floor;

import java.util.ArrayList;
import java.util.List;

public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {
    private int mSelectedFloorIndex = 0;
    private int mSelectedRoomIndex = -1;
    private List<Floor> mFloors = new ArrayList<>();

    public FragmentViewPagerAdapter(FragmentManager fm, List<Floor> data, int selectedFloorIndex, int selectedRoomIndex) {
        super(fm);
        if (data != null) {
            mFloors.clear();
            mFloors.addAll(data);
        }
        mSelectedFloorIndex = selectedFloorIndex;
        mSelectedRoomIndex = selectedRoomIndex;
    }

    @Override
    public Fragment getItem(int position) {
        // For example, with floor index 1 and room index 2, page 1 is built with 2, and pages 0
        // and 2 with -1.
        return SelectRoomFragment.newInstance(mFloors.get(position), position == mSelectedFloorIndex ? mSelectedRoomIndex : -1);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        String floorName = "";
        // A null floor entry gets an empty title.
        if (mFloors.get(position) != null) {
            floorName = mFloors.get(position).getFloorName();
        }
        return floorName;
    }

    @Override
    public int getCount() {
        return mFloors.size();
    }

    /**
     * Replaces the floor copy; the selection indices from the constructor are kept.
     */
    public void notifyDataSetChanged(List<Floor> data) {
        mFloors.clear();
        if (data != null) {
            mFloors.addAll(data);
        }
        notifyDataSetChanged();
    }
}
