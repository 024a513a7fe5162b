package com.zenlavex.homemate.security.view;

import com.zenlavex.homemate.bo.LocalSecuritySort;

import java.util.ArrayList;
import java.util.List;

public interface SecurityView {
    /**
     * 侦测器列表
     *
     * @param list
     * @param arrayList
     * @param record
     */
    void freshSensorList(List<LocalSecuritySort> list, ArrayList<Object> arrayList, boolean record);

    /**
     * 刷新布防定时
     *
     * @param describe
     */
    void setSecurityTiming(String describe);

    /**
     * The two arguments are passed through as given; this interface does not define what the view
     * or time values mean.
     */
    void setSecurityViewStatus(int view, long time);
}
