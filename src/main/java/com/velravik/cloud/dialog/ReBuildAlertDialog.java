/*
 * A dialog that asks for a new folder name and reports the result through a listener. Its layout
 * and button handlers exist only once onCreate has run init, so the views are null until the
 * dialog is first shown. A click on confirm trims the typed name, checks that it is not empty, and
 * only then passes it to OnRebuildListener.onConfirm. A click on cancel goes to onCancel. The
 * dialog never dismisses itself: closing it is left to the listener.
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
import android.widget.EditText;

import com.velravik.cloud.R;
import com.velravik.cloud.utils.ToastUtil;

public class ReBuildAlertDialog extends Dialog {
    private Context context;
    private OnRebuildListener listener;

    private EditText mFolderNameEt;
    private Button buildBtn;
    private Button cancelBtn;

    public ReBuildAlertDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ReBuildAlertDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public ReBuildAlertDialog(Context context,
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
    public void setOnRebuildListener(OnRebuildListener listener) {
        this.listener = listener;
    }

    /**
     * Looks the views up on the inflated view, not through the dialog. Both buttons share one
     * ClickListener, which tells them apart by comparing the clicked view with the fields.
     */
    private void init() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View rebuildFolderView = mInflater.inflate(R.layout.velravik_cloud_rebuild_dialog, null);
        setContentView(rebuildFolderView);

        mFolderNameEt =
                (EditText) rebuildFolderView.findViewById(R.id.velravik_cloud_build_folder_name_et);
        buildBtn =
                (Button) rebuildFolderView.findViewById(R.id.velravik_cloud_build_folder_confirm);
        cancelBtn =
                (Button) rebuildFolderView.findViewById(R.id.velravik_cloud_build_folder_cancel);

        ClickListener listener = new ClickListener(this);
        buildBtn.setOnClickListener(listener);
        cancelBtn.setOnClickListener(listener);
    }

    public interface OnRebuildListener {
        /**
         * Receives the trimmed name, for example "  docs " becomes "docs". The dialog stays open
         * until the implementer dismisses it.
         */
        public void onConfirm(ReBuildAlertDialog dialog, String fileName);

        /**
         * Called only from the cancel button here. A back-key or outside-touch cancel goes to the
         * Dialog's own cancel listener instead.
         */
        public void onCancel(ReBuildAlertDialog dialog);
    }

    private class ClickListener implements View.OnClickListener {
        private ReBuildAlertDialog dialog;

        public ClickListener(ReBuildAlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (v == buildBtn) {
                if (listener != null) {
                    // The name is checked only when a listener is set. With no listener, a click
                    // on confirm shows no toast and does nothing.
                    if (checkFolderName()) {
                        String folderName = mFolderNameEt.getText().toString().trim();
                        listener.onConfirm(dialog, folderName);
                    }
                }
            } else if (v == cancelBtn) {
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            }
        }

        /**
         * The name is trimmed before the check, so a name made only of whitespace fails like an
         * empty one and triggers the empty-name toast.
         */
        private boolean checkFolderName() {
            boolean flg = false;
            String folderName = mFolderNameEt.getText().toString().trim();
            if (!TextUtils.isEmpty(folderName)) {
                flg = true;
            } else {
                ToastUtil.showToast(R.string.velravik_cloud_folder_name_is_empty);
            }
            return flg;
        }
    }
}
