/*
 * Measures every adapter row off-screen and writes the total into the ListView's layout params.
 * Call refresh after the adapter's data changes so the height follows the new row count.
 */
package com.zenlavex.homemate.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 列表数据变化后重新计算ListView的高度（列表放在页面中随页面一起滚动时，高度为所有行的高度之和）
 */
public class ListViewRefresher {

    public static void refresh(ListView listView) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Rows are measured no wider than the list currently is, so call this after layout; before
        // layout getWidth() is 0.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params != null) {
            // Example: 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304; an empty
            // adapter gives 0.
            params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
            listView.setLayoutParams(params);
        }
        listView.requestLayout();
    }
}
