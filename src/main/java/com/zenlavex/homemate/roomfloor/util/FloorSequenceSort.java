/*
 * Comparator ordering floors by ascending sequence, breaking ties by earlier creation time.
 */
package com.zenlavex.homemate.roomfloor.util;

import com.zenlavex.homemate.bo.Floor;

import java.util.Comparator;

/**
 * 按楼层顺序排序，顺序相同时按创建时间排序
 */
public class FloorSequenceSort implements Comparator<Floor> {

    @Override
    public int compare(Floor lhs, Floor rhs) {
        if (lhs.getSequence() == rhs.getSequence()) {
            long time = lhs.getCreateTime() - rhs.getCreateTime();
            // Returns only the sign of the long difference, avoiding truncation to int.
            return time > 0 ? 1 : (time == 0 ? 0 : -1);
        } else {
            return lhs.getSequence() - rhs.getSequence();
        }
    }
}
