/*
 * Orders brands by their initial field, putting "#" first and "@" last, and sorts any other
 * initials with String.compareTo. Equal initials tie. The "@" test runs first, so an "@" on the
 * left against a "#" on the right returns 1.
 */
package com.zenlavex.homemate.view.custom.sortlistview;

import com.seldeno.app.data.BrandList;

import java.util.Comparator;

/**
 * 根据首字母排序
 */
public class PinyinComparator implements Comparator<BrandList.Brand> {

    @Override
    public int compare(BrandList.Brand o1, BrandList.Brand o2) {
        //把@放在最后，#放在最前
        if (o1.initial.equals(o2.initial)) {
            return 0;
        }
        if (o1.initial.equals("@")
                || o2.initial.equals("#")) {
            return 1;
        } else if (o1.initial.equals("#")
                || o2.initial.equals("@")) {
            return -1;
        } else {
            return o1.initial.compareTo(o2.initial);
        }
    }

}
