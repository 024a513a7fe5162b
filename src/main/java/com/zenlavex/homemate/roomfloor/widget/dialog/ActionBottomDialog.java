/*
 * Shows a list of actions in a popup that slides up from the bottom of an activity, with a cancel
 * row. The constructor inflates the layout and wires the list and cancel row once. Callers then
 * add ItemInfo entries, set a listener and call showPopupwindow. Picking an item passes its
 * ItemInfo to the listener and dismisses the popup. Showing dims the activity window to 0.5 alpha,
 * and any dismissal of that window restores it.
 */
package com.zenlavex.homemate.roomfloor.widget.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;

/**
 * 底部上弹对话框
 */
public class ActionBottomDialog {

    private Activity context = null;
    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private OnItemOnClickListener mItemOnClickListener;
    private View popupWindowView;
    /**
     * The adapter reads this list directly and is never notified of changes, so actions should be
     * added before the popup is shown.
     */
    private ArrayList<ItemInfo> actionItems = new ArrayList<ItemInfo>();

    public ActionBottomDialog(Activity context) {
        this.context = context;
        initUI();
    }

    public void initUI() {
        inflater = LayoutInflater.from(this.context);
        popupWindowView = inflater.inflate(R.layout.bottom_menu_window_layout, null);
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touches unconsumed, so they still reach the list and the
                // cancel row.
                return false;
            }
        });
        TextView cancelTextView = (TextView) popupWindowView.findViewById(R.id.cancel_text);
        ListView listView = (ListView) popupWindowView.findViewById(R.id.bottom_popupwindow_list);
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before the dismissal. position indexes actionItems directly,
                // since each list row maps to one item in order.
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(actionItems.get(position));
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        listView.setAdapter(new PupupWindowAdapter());
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    public void addAction(ItemInfo itemInfo) {
        if (itemInfo != null) {
            actionItems.add(itemInfo);
        }
    }

    public void setOnItemClickListener(OnItemOnClickListener onClickListener) {
        // Null is ignored, so a listener cannot be cleared once it is set.
        if (onClickListener != null) {
            this.mItemOnClickListener = onClickListener;
        }
    }

    public void showPopupwindow() {
        // A new PopupWindow is created on every call; the final true makes it focusable.
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationBottomDialog);
        ColorDrawable dw = new ColorDrawable(0xff000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(popupWindowView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha((float) 0.5);
        // The dismiss listener is attached to each new window, so closing it by item, by cancel or
        // through hidePopupWindow runs backgroundAlpha(1f).
        popupWindow.setOnDismissListener(new PopupDismissListener());
    }

    public void hidePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 while the popup shows, 1 afterwards.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    public class PupupWindowAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceTypeHolder holder = null;
            if (convertView == null) {
                holder = new DeviceTypeHolder();
                convertView = inflater.inflate(R.layout.bottom_menu_popup_item, null);
                holder.itemTextView = (TextView) convertView.findViewById(R.id.menu_item_text);
                convertView.setTag(holder);
            } else {
                holder = (DeviceTypeHolder) convertView.getTag();
            }
            ItemInfo itemInfo = actionItems.get(position);
            // When the title is null or empty, setText is skipped, so a recycled row keeps its
            // earlier text.
            if (itemInfo != null && !StringUtil.isEmpty(itemInfo.itemTitle)) {
                holder.itemTextView.setText(itemInfo.itemTitle);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return actionItems != null ? actionItems.get(position) : null;
        }

        @Override
        public int getCount() {
            // Equivalent to actionItems.size(), which gives 0 for an empty list.
            return (actionItems != null && actionItems.size() > 0) ? actionItems.size() : 0;
        }
    }

    private class DeviceTypeHolder {
        private TextView itemTextView;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing() ? true : false;
    }

    /**
     * One action row. itemTitle is the text shown, and itemId is a caller-chosen value handed back
     * unchanged on click.
     */
    public static class ItemInfo {
        public int itemId;
        public String itemTitle;

        public ItemInfo(int itemId, String itemTitle) {
            this.itemId = itemId;
            this.itemTitle = itemTitle;
        }
    }

    public interface OnItemOnClickListener {

        void onItemClick(ItemInfo itemInfo);
    }
}
