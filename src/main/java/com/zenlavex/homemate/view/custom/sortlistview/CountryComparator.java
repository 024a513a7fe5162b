package com.zenlavex.homemate.view.custom.sortlistview;

import com.zenlavex.homemate.device.magiccube.add.CountryInfo;

import java.util.Comparator;

/**
 * 根据首字母排序，@放在最后，#放在最前
 */
public class CountryComparator implements Comparator<CountryInfo> {
    /**
     * "#" sorts first and "@" last; any other initials compare as plain strings. The "@" check
     * runs first, so an "@" on the left sorts after any other initial; equal initials compare as
     * equal.
     */
    @Override
    public int compare(CountryInfo o1, CountryInfo o2) {
        if (o1.getInitial().equals(o2.getInitial())) {
            return 0;
        }
        if (o1.getInitial().equals("@")
                || o2.getInitial().equals("#")) {
            return 1;
        } else if (o1.getInitial().equals("#")
                || o2.getInitial().equals("@")) {
            return -1;
        } else {
            return o1.getInitial().compareTo(o2.getInitial());
        }
    }

}
