/*
 * A dialog that edits the name of a DBCloudFileEntity and returns the new name through
 * OnReNameListener. setDBCloudEntity must be called before the dialog is first shown, because
 * init, run from onCreate, reads the entity's name and type to fill the text field. For a type-0
 * entity the part from the last dot onward is held back in suffix and added again on confirm. The
 * user therefore edits only the base name. As with the other dialogs, confirm and cancel only call
 * the listener and leave dismissing to it.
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
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.utils.ToastUtil;

public class ReNameDialog extends Dialog {
    private Context context;
    private OnReNameListener listener;

    private EditText mFolderNameEt;
    private Button buildBtn;
    private Button cancelBtn;
    /**
     * Read only in init. A null value there would fail at getFile_name.
     */
    private DBCloudFileEntity fileEntity;

    /**
     * Starts empty, so names with no dot, and entities of other types, come back unchanged apart
     * from trimming.
     */
    private String suffix = "";

    public ReNameDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ReNameDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public ReNameDialog(Context context,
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
    public void setOnReNameListener(OnReNameListener listener) {
        this.listener = listener;
    }

    public void setDBCloudEntity(DBCloudFileEntity fileEntity) {
        this.fileEntity = fileEntity;
    }

    private void init() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View rebuildFolderView = mInflater.inflate(R.layout.velravik_cloud_rename_dialog, null);
        setContentView(rebuildFolderView);

        mFolderNameEt = (EditText) rebuildFolderView.findViewById(R.id.velravik_cloud_build_folder_name_et);
        String fileName = fileEntity.getFile_name();
        if (!TextUtils.isEmpty(fileName)) {
            // type 0 is a plain file: keep its extension out of the editable name
            if (fileEntity.getFile_type() == 0) {
                // Uses the last dot, so "report.final.pdf" has index 12, suffix ".pdf" and
                // editable text "report.final". A name such as ".env" has index 0, which leaves
                // the field empty and the whole name in suffix.
                int index = fileName.lastIndexOf(".");
                if (index != -1) {
                    suffix = fileName.substring(index);
                    fileName = fileName.substring(0, index);
                }
                mFolderNameEt.setText(fileName);
                // Puts the cursor at the end of the prefilled text rather than at the start.
                mFolderNameEt.setSelection(fileName.length());
            } else {
                // Entities of other types show their full name, and suffix stays empty.
                mFolderNameEt.setText(fileName);
                mFolderNameEt.setSelection(fileName.length());
            }

        }
        buildBtn = (Button) rebuildFolderView.findViewById(R.id.velravik_cloud_build_folder_confirm);
        cancelBtn = (Button) rebuildFolderView.findViewById(R.id.velravik_cloud_build_folder_cancel);

        ClickListener listener = new ClickListener(this);
        buildBtn.setOnClickListener(listener);
        cancelBtn.setOnClickListener(listener);
    }

    public interface OnReNameListener {
        public void onConfirm(ReNameDialog dialog, String fileName);

        public void onCancel(ReNameDialog dialog);
    }

    private class ClickListener implements View.OnClickListener {
        private ReNameDialog dialog;

        public ClickListener(ReNameDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (v == buildBtn) {
                if (listener != null) {
                    // Only the editable part is validated. The held-back suffix alone can never be
                    // confirmed as a name.
                    if (checkFolderName()) {
                        String folderName = mFolderNameEt.getText().toString().trim();
                        // The suffix goes back on after trimming, so "  summary " with suffix
                        // ".pdf" yields "summary.pdf".
                        folderName = folderName + suffix;
                        listener.onConfirm(dialog, folderName);
                    }
                }
            } else if (v == cancelBtn) {
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            }
        }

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
