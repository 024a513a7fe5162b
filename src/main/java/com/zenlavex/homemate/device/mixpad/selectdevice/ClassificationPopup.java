/*
 * Shows a full-width drop-down list of classifications (rooms) under an anchor view. show copies
 * the items and checks the one that matches the selection state. A tap looks the item up by
 * position, closes the popup and reports the item. Every close, whether by a tap or a touch
 * outside, reports onPopupDismissed.
 */
package com.zenlavex.homemate.device.mixpad.selectdevice;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备分类（房间）的下拉列表，选择的分类交给回调
 */
public class ClassificationPopup extends PopupWindow implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    public interface ClassificationPopupCallback {
        void onClassificationSelected(MixpadDeviceClassificationItem menuItem);

        void onPopupDismissed();
    }

    private final Context mContext;
    private final ListView mListView;
    /**
     * Kept in step with the adapter's names, so a clicked position maps to the same item.
     */
    private final List<MixpadDeviceClassificationItem> mItems = new ArrayList<>();
    private ClassificationPopupCallback mCallback;

    public ClassificationPopup(Context context) {
        super(context);
        mContext = context;
        mListView = new ListView(context);
        mListView.setOnItemClickListener(this);
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOnDismissListener(this);
    }

    public void setCallback(ClassificationPopupCallback callback) {
        mCallback = callback;
    }

    /**
     * 在anchor下面显示分类，当前分类被勾选
     */
    public void show(View anchor, DeviceSelectionState selectionState, List<MixpadDeviceClassificationItem> items) {
        mItems.clear();
        List<String> names = new ArrayList<>();
        // Defaults to the first row when no item matches the current classification; with the list
        // from DeviceListPresenter.getClassification, that row is the all-devices entry.
        int checked = 0;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                mItems.add(items.get(i));
                names.add(items.get(i).getName());
                if (selectionState != null && items.get(i).getClassification().equals(selectionState.getClassification())) {
                    checked = i;
                }
            }
        }
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_single_choice, names));
        // Checking position 0 of an empty list would point at no row, so this is done only when
        // there are items.
        if (!mItems.isEmpty()) {
            mListView.setItemChecked(checked, true);
        }
        showAsDropDown(anchor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MixpadDeviceClassificationItem item = mItems.get(position);
        // dismiss runs onDismiss, so the callback gets onPopupDismissed before
        // onClassificationSelected.
        dismiss();
        if (mCallback != null) {
            mCallback.onClassificationSelected(item);
        }
    }

    @Override
    public void onDismiss() {
        if (mCallback != null) {
            mCallback.onPopupDismissed();
        }
    }
}
