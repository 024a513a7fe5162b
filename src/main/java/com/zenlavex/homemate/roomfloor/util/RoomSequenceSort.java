/*
 * Orders rooms by ascending sequence, and rooms with equal sequence by ascending creation time.
 */
package com.zenlavex.homemate.roomfloor.util;

import com.zenlavex.homemate.bo.Room;

import java.util.Comparator;

public class RoomSequenceSort  implements Comparator<Room> {

    /**
     *
     * @param left
     * @param right
     * @return 负数左边数据靠前，正数右边数据靠前
     */
    @Override
    public int compare(Room left, Room right) {
        //按sequence升序，如果sequence相同，就按照创建时间升序。
        if (left.getSequence() == right.getSequence()) {
            // On equal sequence the older room comes first; identical times return 0.
            return left.getCreateTime() >  right.getCreateTime() ? 1 :(left.getCreateTime() ==  right.getCreateTime()? 0 :-1 );
        } else {
            return left.getSequence() -  right.getSequence();
        }

    }

}
