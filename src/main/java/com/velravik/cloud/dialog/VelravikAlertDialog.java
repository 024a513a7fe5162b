/*
 * A two-button message dialog whose title, message and button labels can be set either before or
 * after it is shown. Each setter stores its value in a field and also writes it to the view when
 * the view already exists. init, run from onCreate, applies whatever was stored before showing.
 * Button clicks go to OnHandListener.onConfirm or onCancel, and closing the dialog is left to the
 * listener.
 */
package com.velravik.cloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velravik.cloud.R;

public class VelravikAlertDialog extends Dialog {
    private Context context;
    private OnHandListener listener;
    private TextView mTvMsg;
    private TextView mTvTitle;

    private Button mBuildBtn;
    private Button mCancelBtn;

    /**
     * These four fields keep texts set before onCreate, when the views do not yet exist, so that
     * init can apply them.
     */
    private String msg;
    private String cancelMsg;
    private String buildMsg;
    private String title;

    public VelravikAlertDialog(Context context) {
        super(context);
        this.context = context;
    }

    public VelravikAlertDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public VelravikAlertDialog(Context context,
                             boolean cancelable,
                             DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    // 接口回调
    public void setOnHandListener(OnHandListener listener) {
        this.listener = listener;
    }

    /**
     * 自定义提示内容
     */
    public void setMsg(String msg) {
        this.msg = msg;
        // Before the first show mTvMsg is null, so the text is only stored, and init applies it
        // later.
        if (mTvMsg != null) {
            mTvMsg.setText(msg);
        }
    }

    /**
     * 自定义取消按钮文字
     */
    public void setCancelMsg(String cancelText) {
        this.cancelMsg = cancelText;
        if (mCancelBtn != null) {
            mCancelBtn.setText(cancelText);
        }
    }

    /**
     * 自定义确定按钮文字
     */
    public void setPositionMsg(String buildText) {
        this.buildMsg = buildText;
        if (mBuildBtn != null) {
            mBuildBtn.setText(buildText);
        }
    }

    /**
     * 设置提示对话框的头部信息，可选的
     */
    public void setTitle(String msg) {
        this.title = msg;
        if (mTvTitle != null) {
            mTvTitle.setText(msg);
            mTvTitle.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View dialogView = mInflater.inflate(R.layout.velravik_cloud_velravik_alert_dialog, null);

        mTvTitle = (TextView) dialogView.findViewById(R.id.velravik_cloud_dialog_title);
        mTvMsg = (TextView) dialogView.findViewById(R.id.velravik_cloud_dialog_tv_msg);
        mBuildBtn = (Button) dialogView.findViewById(R.id.velravik_cloud_build_folder_confirm);
        mCancelBtn = (Button) dialogView.findViewById(R.id.velravik_cloud_build_folder_cancel);

        // Stored values are applied even when they were never set. TextView treats null as empty
        // text, so an unset label replaces any label from the layout with an empty one.
        mTvMsg.setText(msg);
        mCancelBtn.setText(cancelMsg);
        mBuildBtn.setText(buildMsg);
        // The title view is made visible only when a non-empty title was stored. Otherwise its
        // visibility stays as the layout defines it.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
            mTvTitle.setVisibility(View.VISIBLE);
        }

        // The views were already found on the inflated view, so setting the content after filling
        // them in does not change what they show.
        setContentView(dialogView);

        ClickListener listener = new ClickListener(this);
        mBuildBtn.setOnClickListener(listener);
        mCancelBtn.setOnClickListener(listener);
    }

    public interface OnHandListener {
        public void onConfirm(VelravikAlertDialog dialog);

        public void onCancel(VelravikAlertDialog dialog);
    }

    private class ClickListener implements View.OnClickListener {
        private VelravikAlertDialog dialog;

        public ClickListener(VelravikAlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Callbacks are guarded by a null check, so without a listener a click does nothing,
            // and the dialog stays open.
            if (v == mBuildBtn) {
                if (listener != null) {
                    listener.onConfirm(dialog);
                }
            } else if (v == mCancelBtn) {
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            }
        }
    }
}
