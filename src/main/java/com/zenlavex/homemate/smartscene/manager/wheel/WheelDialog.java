/*
 * Shows a two-wheel picker docked at the bottom of the screen. setWheelData stores the entries,
 * the start positions, the device and the data values. show uses them to build fresh NumberPickers
 * and a new Dialog each time, after dismissing any dialog still open. Confirm reads both pickers,
 * saves the positions back so a later show starts there, and calls onSelect with the positions,
 * the matching entries (null where a position has no entry) and the stored values. Cancel
 * dismisses the dialog and calls onCancel; both hooks do nothing in this class.
 */
package com.zenlavex.homemate.smartscene.manager.wheel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.view.custom.wheelview.WheelBo;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with two wheels (e.g. "enter/leave" and the community) under a title. Confirm
 * hands both picks, the device and the two data values to onSelect; cancel calls onCancel.
 */
public class WheelDialog {
    private final Context mContext;
    private Dialog mDialog;
    private int selectedLeftPos;
    private int selectedRightPos;
    /**
     * These start empty so show works even when setWheelData was never called.
     */
    private List<WheelBo> leftBos = new ArrayList<>();
    private List<WheelBo> rightBos = new ArrayList<>();
    private Device device;
    private int data1;
    private int data2;

    public WheelDialog(Context context) {
        mContext = context;
    }

    public void setWheelData(int selectedLeftPos, int selectedRightPos, List<WheelBo> leftBos, List<WheelBo> rightBos,
                             Device device, int data1, int data2) {
        this.selectedLeftPos = selectedLeftPos;
        this.selectedRightPos = selectedRightPos;
        // Null lists are replaced by empty ones so picker and itemAt can read their size.
        this.leftBos = leftBos == null ? new ArrayList<WheelBo>() : leftBos;
        this.rightBos = rightBos == null ? new ArrayList<WheelBo>() : rightBos;
        this.device = device;
        this.data1 = data1;
        this.data2 = data2;
    }

    public void show(String title) {
        // Closes any dialog still open, since mDialog is about to be overwritten.
        dismiss();
        final NumberPicker leftPicker = picker(leftBos, selectedLeftPos);
        final NumberPicker rightPicker = picker(rightBos, selectedRightPos);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout titleRow = new LinearLayout(mContext);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(mContext.getString(R.string.cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancel();
            }
        });
        TextView titleView = new TextView(mContext);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        TextView confirm = button(mContext.getString(R.string.confirm));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positions are kept in the fields so calling show again reopens at these
                // picks; confirm does not dismiss the dialog itself.
                selectedLeftPos = leftPicker.getValue();
                selectedRightPos = rightPicker.getValue();
                onSelect(selectedLeftPos, itemAt(leftBos, selectedLeftPos), selectedRightPos, itemAt(rightBos, selectedRightPos),
                        device, data1, data2);
            }
        });
        titleRow.addView(cancel);
        // Zero width with weight 1 lets the title take the space left between the two buttons; the
        // two wheels below share the width equally the same way.
        titleRow.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        titleRow.addView(confirm);
        root.addView(titleRow);
        LinearLayout wheels = new LinearLayout(mContext);
        wheels.addView(leftPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(rightPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);
        mDialog = new Dialog(mContext);
        // Window features must be requested before setContentView, so this order matters.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            // A transparent window, bottom gravity and full width make the white root sit as a
            // sheet along the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show();
    }

    private static WheelBo itemAt(List<WheelBo> bos, int position) {
        // Returns null rather than throwing, e.g. for position 0 of an empty list.
        return position >= 0 && position < bos.size() ? bos.get(position) : null;
    }

    private NumberPicker picker(List<WheelBo> bos, int selected) {
        NumberPicker picker = new NumberPicker(mContext);
        // Keeps the picker's text field from taking focus, so the wheel is scrolled, not typed
        // into.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // There is at least one name, so an empty list still gives the valid range 0..0 with one
        // blank entry; when there are entries, the blank at 0 is overwritten.
        String[] names = new String[Math.max(1, bos.size())];
        names[0] = "";
        for (int i = 0; i < bos.size(); i++) {
            names[i] = bos.get(i).getName();
        }
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // Clamps the start position into range; e.g. 5 with three entries becomes 2.
        picker.setValue(Math.max(0, Math.min(names.length - 1, selected)));
        return picker;
    }

    private TextView button(String text) {
        TextView button = new TextView(mContext);
        int padding = (int) (14 * mContext.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        return button;
    }

    public boolean isShowing() {
        // Returns false before the first show.
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void onSelect(int selectedLeftPos, WheelBo leftBo, int selectedRightPos, WheelBo rightBo, Device device, int data1, int data2) {
    }

    public void onCancel() {
    }
}
