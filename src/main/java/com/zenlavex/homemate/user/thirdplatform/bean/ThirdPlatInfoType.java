/*
 * Wraps a titled list of items as one section of a flat list whose first position is a header row.
 */
package com.zenlavex.homemate.user.thirdplatform.bean;

import java.util.List;

/**
 * 第三方平台设备对应列表类型
 */

public class ThirdPlatInfoType {

    /**
     * 标题
     */
    private String title;

    /**
     * 列表信息
     */
    private List<ThirdPlatInfoItem> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public List<ThirdPlatInfoItem> getList() {
        return list;
    }

    public void setList(List<ThirdPlatInfoItem> list) {
        this.list = list;
    }

    /**
     * Position 0 gives title + " : " + item count; position p above 0 gives list item p - 1. With
     * three items, getItem(0) is "Scenes : 3" and getItem(3) is the last item.
     */
    public Object getItem(int position) {
        int index = position;
        Object object;
        if (index == 0) {
            object = title + " : " + list.size();
        } else {
            object = list.get(index - 1);
        }
        return object;
    }

    /**
     * One more than the item count, to cover the header row.
     */
    public int size() {
        return list.size() + 1;
    }
}
