package com.zenlavex.homemate.smartscene.manager.wheel;

import android.content.Context;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.ep.Community;
import com.zenlavex.homemate.view.custom.wheelview.WheelBo;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel entries of the parking condition of an automation: the car enters (condition 0) or
 * leaves (condition 1) a community, which the second wheel names.
 */
public class LinkageWheelUtil {
    public static final int CONDITION_ENTER = 0;
    public static final int CONDITION_LEAVE = 1;

    public static List<WheelBo> getConditionWheelBos(Context context) {
        List<WheelBo> bos = new ArrayList<>();
        bos.add(new WheelBo(String.valueOf(CONDITION_ENTER), context.getString(R.string.ep_park_enter)));
        bos.add(new WheelBo(String.valueOf(CONDITION_LEAVE), context.getString(R.string.ep_park_leave)));
        return bos;
    }

    /**
     * @return the wheel position of the condition of linkageCondition (enter when there is none)
     */
    public static int getSelectedConditionPos(LinkageCondition linkageCondition) {
        return linkageCondition != null && linkageCondition.getCondition() == CONDITION_LEAVE ? 1 : 0;
    }

    /**
     * @return one entry a community: its id, its name
     */
    public static List<WheelBo> toWheelBos(List<Community> communities) {
        List<WheelBo> bos = new ArrayList<>();
        if (communities != null) {
            for (Community community : communities) {
                bos.add(new WheelBo(community.getCommunityId(), community.getName()));
            }
        }
        return bos;
    }

    /**
     * @return the position of the community the condition names (by its authorizedId), else 0
     */
    public static int getSelectedCommunityPos(LinkageCondition linkageCondition, List<Community> communities) {
        if (linkageCondition == null || communities == null) {
            return 0;
        }
        String name = linkageCondition.getAuthorizedId();
        for (int i = 0; i < communities.size(); i++) {
            if (name != null && name.equals(communities.get(i).getName())) {
                return i;
            }
        }
        return 0;
    }
}
