/*
 * Draws each SecurityModelItem as a text row with its name and an optional left icon. The row
 * whose security order matches the selected item gets the selected color, and the others are
 * black. Selection is compared by security order, not by identity, so an equal copy of the
 * selected item counts as selected. setSelectSecurityItem only swaps the reference, and rows
 * reflect it when they are next drawn.
 */
package com.zenlavex.homemate.smartscene.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.bo.SecurityModelItem;

import java.util.List;

/**
 * Security modes (away, at home, disarm) a key can be bound to, the selected one marked.
 */
public class SecurityBindAdapter extends BaseAdapter {
    private static final int SELECTED_COLOR = 0xff40c4a0;

    private final Context context;
    private final List<SecurityModelItem> items;
    /**
     * May be null, in which case no row is marked.
     */
    private SecurityModelItem selectedItem;

    public SecurityBindAdapter(Context context, List<SecurityModelItem> items, SecurityModelItem selectedItem) {
        this.context = context;
        this.items = items;
        this.selectedItem = selectedItem;
    }

    public void setSelectSecurityItem(SecurityModelItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * True only when both items exist, the row's order is non-null and it equals the selected
     * one's. For example, a row with a null order does not match even when the selected order is
     * also null.
     */
    boolean isSelected(SecurityModelItem item) {
        return selectedItem != null && item != null && item.getSecurityOrder() != null
                && item.getSecurityOrder().equals(selectedItem.getSecurityOrder());
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public SecurityModelItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        SecurityModelItem item = getItem(position);
        textView.setText(item.getSecurityName());
        // Zero stands for no icon resource, so no drawable is set for such an item.
        if (item.getSecurityModelIconRes() != 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(item.getSecurityModelIconRes(), 0, 0, 0);
        }
        textView.setTextColor(isSelected(item) ? SELECTED_COLOR : Color.BLACK);
        return textView;
    }
}
