/*
 * Shows a list of SelectMenu entries as a drop-down popup under a given view and reports which one
 * was tapped. Callers add entries with addAction, which marks the list dirty; show then rebuilds
 * the adapter from the shared entry list before displaying. A tap dismisses the popup first and
 * then passes the tapped entry and its position to the registered listener. The adapter reads the
 * entry list directly, so it always reflects the list's current size.
 */
package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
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
 * SelectMenu 弹出列表
 */
public class SelectMenuPopup extends PopupWindow {

    private Context mContext;
    private ListView mListView;
    private BaseAdapter mBaseAdapter;

    private ArrayList<SelectMenu> mActionItems = new ArrayList<>();

    private PopupWindowOnItemClickListener mItemOnClickListener;

    /**
     * Set by addAction and cleared when populateActions builds a new adapter, so the adapter is
     * rebuilt only after entries change.
     */
    private boolean mIsDirty;

    private LayoutInflater inflater;

    public SelectMenuPopup(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new BitmapDrawable());

        LayoutInflater inflater = LayoutInflater.from(mContext);
        setContentView(inflater.inflate(R.layout.popupwindo_selectmenu_layout, null));

        initUI();

    }

    private void initUI() {
        mListView = (ListView) getContentView().findViewById(R.id.title_list);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the listener runs, so the listener may open another
                // popup or screen.
                dismiss();
                if (mItemOnClickListener != null) {
                    // The position maps straight to the entry list because the adapter's items
                    // come from that list in order.
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
    }

    public void show(View parent) {
        // If show is called before any entry has been added, no adapter is ever set and the list
        // shows nothing.
        if (mIsDirty) {
            populateActions();
        }
        showAsDropDown(parent);
    }

    /**
     * Each call replaces the adapter with a new anonymous one bound to mActionItems.
     */
    private void populateActions() {
        mIsDirty = false;
        mBaseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mActionItems.size();
            }

            @Override
            public Object getItem(int position) {
                return mActionItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                DeviceTypeHolder deviceTypeHolder;
                // A row view is inflated once and then recycled, with its TextView cached in the
                // tag so findViewById runs once per row view.
                if (convertView == null) {
                    deviceTypeHolder = new DeviceTypeHolder();
                    convertView = inflater.inflate(R.layout.select_menu_popup_item, null);
                    deviceTypeHolder.itemTextView = ((TextView) convertView.findViewById(R.id.menu_item_text));
                    convertView.setTag(deviceTypeHolder);
                } else {
                    deviceTypeHolder = (DeviceTypeHolder) convertView.getTag();
                }
                SelectMenu selectMenu = mActionItems.get(position);
                // A null entry or one with an empty title leaves the row's text as it was.
                if (selectMenu != null && !StringUtil.isEmpty(selectMenu.getTitle())) {
                    deviceTypeHolder.itemTextView.setText(selectMenu.getTitle());
                }
                return convertView;
            }
        };
        mListView.setAdapter(mBaseAdapter);
    }

    /**
     * Does nothing until show has built an adapter; it lets an adapter that is already set redraw
     * from the shared list.
     */
    public void notifyData() {
        if (mBaseAdapter != null) {
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    public void addAction(SelectMenu action) {
        // Null entries are ignored and do not mark the list dirty.
        if (action != null) {
            mActionItems.add(action);
            mIsDirty = true;
        }
    }

    public SelectMenu getAction(int index) {
        // An index outside the list returns null rather than throwing; with three entries, index 3
        // or -1 gives null.
        if (index < 0 || index >= mActionItems.size()) {
            return null;
        }
        return mActionItems.get(index);
    }

    public void setItemOnClickListener(PopupWindowOnItemClickListener listener) {
        this.mItemOnClickListener = listener;
    }

    public interface PopupWindowOnItemClickListener {
        void onItemClick(SelectMenu actionItem, int index);
    }

    private class DeviceTypeHolder {
        private TextView itemTextView;
    }
}
