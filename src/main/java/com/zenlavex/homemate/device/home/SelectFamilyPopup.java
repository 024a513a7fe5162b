/*
 * A full-width popup listing families, with a check on the selected row and an optional message
 * mark on that same row. refresh copies a family list and a selected index into the popup's own
 * list and redraws. show moves the selection to the current family by id and opens the popup at
 * the top of the activity window. A row click closes the popup and passes the row position to the
 * listener, as an index into the list given to the last refresh.
 */
package com.zenlavex.homemate.device.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Family;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部的家庭选择列表：当前家庭打勾，点一个家庭回调其位置。A message mark is shown on the
 * current family when it has unread family messages.
 */
public class SelectFamilyPopup extends PopupWindow {

    private final Context context;
    /**
     * The popup's own copy of the family list; refresh replaces its contents, so later changes to
     * the caller's list do not reach the rows.
     */
    private final List<Family> families = new ArrayList<>();
    /**
     * Row index that gets the check mark; -1 or any out-of-range value leaves every row unchecked.
     */
    private int selectPosition;
    private boolean showMessage;
    private OnItemClickListener onItemClickListener;
    private final FamilyAdapter adapter = new FamilyAdapter();

    public SelectFamilyPopup(Context context, List<Family> families, int selectPosition) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_select_family, null);
        ListView listView = (ListView) view.findViewById(R.id.familyListView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Dismissed before the callback, so the listener runs with the popup already
                // closed.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Being focusable and outside-touchable with a background lets a tap outside close the
        // popup; the transparent color keeps that background invisible.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Filled last, after the list view has its adapter.
        refresh(families, selectPosition);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void refresh(List<Family> families, int selectPosition) {
        this.families.clear();
        // A null list empties the popup.
        if (families != null) {
            this.families.addAll(families);
        }
        this.selectPosition = selectPosition;
        adapter.notifyDataSetChanged();
    }

    /**
     * 在页面顶部显示
     *
     * @param currentFamily 当前家庭
     * @param showMessage   当前家庭有未读的家庭消息
     */
    public void show(Family currentFamily, boolean showMessage) {
        this.showMessage = showMessage;
        if (currentFamily != null) {
            // When several entries share the id, the last one wins. With no match, or a current
            // family without an id, the earlier selection stays. E.g. families A, B, C with
            // current B select index 1.
            for (int i = 0; i < families.size(); i++) {
                if (currentFamily.getFamilyId() != null && currentFamily.getFamilyId().equals(families.get(i).getFamilyId())) {
                    selectPosition = i;
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The window opens only over an activity that is not finishing; with any other context,
        // show only updates the state.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private class FamilyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return families.size();
        }

        @Override
        public Family getItem(int position) {
            return families.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_select_family, parent, false);
            }
            TextView nameView = (TextView) convertView.findViewById(R.id.familyName);
            View checkView = convertView.findViewById(R.id.familyChecked);
            View messageView = convertView.findViewById(R.id.familyMessage);
            nameView.setText(getItem(position).getFamilyName());
            boolean selected = position == selectPosition;
            // INVISIBLE keeps the check's space on unchecked rows, while the message mark uses
            // GONE and appears only on the selected row.
            checkView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            messageView.setVisibility(selected && showMessage ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
