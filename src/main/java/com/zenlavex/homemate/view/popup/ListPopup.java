/*
 * Shows a list of HMItem rows in a popup with a title and up to two buttons, and keeps track of
 * which items are selected. Callers configure it through chained setters, then call showListPopup,
 * which builds the view, wires an HMItemAdapter that reports row clicks back to this class, and
 * shows it. Each row click goes through onClick, which updates selection flags on the shared item
 * list, passes the current selection to the OnListSelectListener, refreshes the adapter and may
 * dismiss, as the DialogConfig says.
 */
package com.zenlavex.homemate.view.popup;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.common.item.HMItem;
import com.zenlavex.homemate.common.item.HMItemAdapter;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.HMRecycleView;
import com.zenlavex.homemate.view.dialog.DialogConfig;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表弹窗
 */

public class ListPopup extends CommonPopup implements View.OnClickListener {

    /**
     * Lists with more items than this get a fixed height of a third of the screen; setMaxItemCount
     * falls back to 5 for values of zero or below.
     */
    private int maxItemCount = 5;

    /**
     * if set true will select only one item.
     */
    private boolean isSingleSelect = false;

    private Activity mActivity;

    private HMItemAdapter mListAdapter;

    private String title;
    private String leftButtonText;
    private int leftButtonTextColor;
    private View.OnClickListener leftButtonClickListener;
    private String rightButtonText;
    private int rightButtonTextColor;
    private View.OnClickListener rightButtonClickListener;

    private List<HMItem> mHMItems;

    /**
     * Never null: the constructor and setDialogConfig(null) both install the default config.
     */
    private DialogConfig mDialogConfig;

    private OnListSelectListener mOnListSelectListener;

    private Object mTag;

    public ListPopup(Activity activity) {
        this.mActivity = activity;
        mDialogConfig = getDefaultDialogConfig();
    }

    public void setSingleSelect(boolean singleSelect) {
        isSingleSelect = singleSelect;
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount > 0 ? maxItemCount : 5;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object mTag) {
        this.mTag = mTag;
    }

    /**
     * Default: two buttons, not cancelable, not dismissed after a selection, multi-selection on.
     */
    private DialogConfig getDefaultDialogConfig() {
        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.setButtonNumber(2)
                .setCancelable(false)
                .setDismissAfterSelect(false)
                .setMultiSelection(true);
        return dialogConfig;
    }

    /**
     * Clears the flags on the item objects held from showListPopup, so the caller's list sees the
     * change too; the adapter is not refreshed here.
     */
    public ListPopup clearSelectedItems() {
        if (CollectionUtils.isNotEmpty(mHMItems)) {
            for (HMItem item : mHMItems) {
                item.setSelected(false);
            }
        }
        return this;
    }

    public ListPopup setDialogConfig(DialogConfig dialogConfig) {
        if (dialogConfig == null) {
            this.mDialogConfig = getDefaultDialogConfig();
        } else {
            this.mDialogConfig = dialogConfig;
        }
        return this;
    }

    public ListPopup setTitle(String title) {
        this.title = title;
        return this;
    }

    public ListPopup setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
        return this;
    }

    public ListPopup setLeftButtonTextColor(int leftButtonTextColor) {
        this.leftButtonTextColor = leftButtonTextColor;
        return this;
    }

    public ListPopup setLeftButtonClickListener(View.OnClickListener leftButtonClickListener) {
        this.leftButtonClickListener = leftButtonClickListener;
        return this;
    }

    public ListPopup setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
        return this;
    }

    public ListPopup setRightButtonTextColor(int rightButtonTextColor) {
        this.rightButtonTextColor = rightButtonTextColor;
        return this;
    }

    public ListPopup setRightButtonClickListener(View.OnClickListener rightButtonClickListener) {
        this.rightButtonClickListener = rightButtonClickListener;
        return this;
    }

    /**
     * 显示列表弹窗。选中列表项后是否消失由DialogConfig决定。
     *
     * @param items 列表数据
     */
    public void showListPopup(List<HMItem> items) {
        // The list is kept by reference, so selection changes in onClick write into the caller's
        // HMItem objects; items must not be null because its size is read below.
        mHMItems = items;
        AppLogger.getInstance().debug((Object) ("List data." + items));
        Context applicationContext = mActivity.getApplicationContext();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.popup_list, null);
        // The back key is consumed and routed to onPopupBackPressed, which does nothing unless a
        // subclass overrides it.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    AppLogger.getInstance().debug((Object) "Popup back pressed.");
                    onPopupBackPressed();
                    return true;
                }
                return false;
            }
        });
        TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        // With an empty title the text from the layout stays.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        int[] screenSize = DisplayUtil.getScreenSize(mActivity);
        mListAdapter = new HMItemAdapter(applicationContext, mHMItems, this);
        // The adapter copies the single-select flag now, while onClick reads isSingleSelect each
        // time, so setSingleSelect should come before this call.
        mListAdapter.setSingleSelect(isSingleSelect);
        HMRecycleView listView = (HMRecycleView) view.findViewById(R.id.rv_list);
        listView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Example: 6 items with maxItemCount 5 on a screen 1920 px tall fix the list at 640 px; 5
        // or fewer keep the layout's own height.
        if (mHMItems.size() > maxItemCount) {
            //列表过长时限制为屏幕高度的三分之一
            int popupViewHeight = screenSize[1] / 3;
            listView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, popupViewHeight));
        }
        listView.setAdapter(mListAdapter);
        TextView leftButton = (TextView) view.findViewById(R.id.tv_left);
        View line = view.findViewById(R.id.line);
        TextView rightButton = (TextView) view.findViewById(R.id.tv_right);
        // Only a button number of exactly 1 hides the divider and the right button; 0 and 2 both
        // show them.
        if (mDialogConfig.getButtonNumber() == 1) {
            line.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        }
        leftButton.setText(leftButtonText);
        leftButton.setTextColor(leftButtonTextColor);
        leftButton.setOnClickListener(leftButtonClickListener);
        rightButton.setText(rightButtonText);
        rightButton.setTextColor(rightButtonTextColor);
        rightButton.setOnClickListener(rightButtonClickListener);
        show(view, true);
    }

    @Override
    protected void onPopupDismiss() {
        super.onPopupDismiss();
    }

    /**
     * 点击列表项时触发
     *
     * @param v 列表项子view
     */
    @Override
    public final void onClick(View v) {
        // Rows carry their HMItem as a view tag under R.id.tag_hmitem; clicks without one are only
        // logged.
        Object tag = v.getTag(R.id.tag_hmitem);
        if (tag != null && tag instanceof HMItem) {
            HMItem item = (HMItem) tag;
            // The clicked item is toggled first; the loop then brings items with the same id into
            // line.
            item.setSelected(!item.isSelected());
            if (CollectionUtils.isNotEmpty(mHMItems)) {
                String id = item.getId();
                for (HMItem hmItem : mHMItems) {
                    // Single select: every item with the clicked id becomes selected and all
                    // others are cleared, so clicking the selected row keeps it selected.
                    if (isSingleSelect) {
                        if (StringUtil.isEqual(hmItem.getId(), id)) {
                            hmItem.setSelected(true);
                        } else {
                            hmItem.setSelected(false);
                        }
                    } else {
                        // Multi select: only the first item with the same id takes the toggled
                        // state; for example, clicking a selected row deselects it.
                        if (StringUtil.isEqual(hmItem.getId(), id)) {
                            hmItem.setSelected(item.isSelected());
                            break;
                        }
                    }
                }
            }
            // The listener gets a fresh list of all selected items, not just the clicked one.
            if (mOnListSelectListener != null) {
                mOnListSelectListener.onListSelected(getSelectedItems());
            }
            // setData runs on every click so the rows redraw with the new flags, before any
            // dismiss.
            mListAdapter.setData(mHMItems);
            if (mDialogConfig.isDismissAfterSelect()) {
                dismiss();
            }
        } else {
            AppLogger.getInstance().error("无法获取列表数据。" + tag);
        }
    }

    /**
     * Returns a new list in list order; it is empty when no items were shown or none are selected.
     */
    public List<HMItem> getSelectedItems() {
        List<HMItem> selectedItems = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(mHMItems)) {
            for (HMItem mHMItem : mHMItems) {
                if (mHMItem.isSelected()) {
                    selectedItems.add(mHMItem);
                }
            }
        }
        return selectedItems;
    }

    public void setOnListSelectListener(OnListSelectListener onListSelectListener) {
        mOnListSelectListener = onListSelectListener;
    }

    public void onPopupBackPressed() {

    }

    public interface OnListSelectListener {
        void onListSelected(List<HMItem> selectedItem);
    }

}
