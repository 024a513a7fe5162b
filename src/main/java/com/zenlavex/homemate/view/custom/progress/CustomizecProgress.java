/*
 * A progress dialog that inflates either a vertical or a horizontal layout in its constructor,
 * showing a message line and, if the layout has one, a cancel button. Clicking that button runs
 * the registered close callback and then dismisses the dialog. The inflated panel becomes the
 * content in onCreate, and each show() resizes the window to three quarters of the screen width.
 * Text can be set any time after construction.
 */
package com.zenlavex.homemate.view.custom.progress;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

public class CustomizecProgress extends Dialog {

    private TextView showProgressText; // 显示进度提示文字
    private Window window = null;
    private LinearLayout LayoutPanel = null;
    private Activity context_s;
    private LinearLayout cancnBtn;//取消按钮

    /**
     * With a null activity the constructor returns early, so the panel and text view stay null.
     */
    public CustomizecProgress(Activity context, boolean isVertialStyle) {
        super(context, R.style.custom_progress_dialog);
        context_s = context;
        window = getWindow();

        if (null == LayoutPanel) {
            if (context_s == null) {
                return;
            }
            if (isVertialStyle) {//垂直布局
                LayoutPanel = (LinearLayout) LayoutInflater.from(context_s)
                        .inflate(R.layout.control_mytoast_vertial_progress, null);
            } else {
                LayoutPanel = (LinearLayout) LayoutInflater.from(context_s)
                        .inflate(R.layout.control_mytoast_progress, null);
            }

            showProgressText = (TextView) LayoutPanel
                    .findViewById(R.id.Control_MyTotali_Text);
            cancnBtn = (LinearLayout) LayoutPanel.findViewById(R.id.cancel_btn);
            // Layouts without cancel_btn get no click handler.
            if (cancnBtn != null) {
                cancnBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback runs before dismiss(), while the dialog is still showing.
                        if (callBack != null) {
                            callBack.callBack();
                        }
                        dismiss();
                    }
                });
            }
        }
    }

    public ProgressCloseCallBack callBack;

    public void setProgressCloseCallBack(ProgressCloseCallBack callBack) {
        this.callBack = callBack;
    }

    public void cancel() {
        // Makes the dialog cancelable again before closing it.
        setCancelable(true);
        super.cancel();
    }

    public void dismiss() {
        super.dismiss();
    }

    public void hide() {
        super.hide();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // onCreate runs on the first show(), so this is where the panel inflated in the
        // constructor is attached.
        setContentView(LayoutPanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
    }

    public void setProgressText(String content) {
        showProgressText.setText(content);
    }

    public void show() {
        super.show();
        // The width is applied after super.show() and is set again on every show.
        setProperty();
    }

    public void setProperty() {
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        DisplayMetrics viewMEtrics = context_s.getResources().getDisplayMetrics();
        // Multiplying before dividing keeps integer precision, so a 1080 px wide screen gives 810
        // px.
        wl.width = viewMEtrics.widthPixels * 3 / 4;
        getWindow().setAttributes(wl);
    }

    public interface ProgressCloseCallBack {
        void callBack();
    }
}
