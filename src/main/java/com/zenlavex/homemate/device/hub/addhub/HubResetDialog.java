/*
 * Dialog fragment showing a reset hint: a title, text, an optional warning and an optional
 * picture, closed by its confirm button. The setters only fill fields; onCreateView copies them
 * into the views, so a value set after the view is created does not appear.
 */
package com.zenlavex.homemate.device.hub.addhub;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * 复位提示对话框：标题、说明、警告和一张示意图，点"知道了"关闭。
 * The setters may be called before show(); the texts are applied when the view is created.
 */
public class HubResetDialog extends DialogFragment {

    private String title;
    private String content;
    private String warning;
    private int imgResId;
    /**
     * Defaults to GONE, so the picture stays hidden unless setImageVisiblity is called, even when
     * setImg was called.
     */
    private int imageVisibility = View.GONE;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public void setImg(int imgResId) {
        this.imgResId = imgResId;
    }

    public void setImageVisiblity(int visibility) {
        this.imageVisibility = visibility;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_hub_reset, container, false);
        ((TextView) view.findViewById(R.id.resetTitle)).setText(title);
        ((TextView) view.findViewById(R.id.resetContent)).setText(content);
        TextView warningView = (TextView) view.findViewById(R.id.resetWarning);
        warningView.setText(warning);
        // Only a null warning hides the line; any other string is shown.
        warningView.setVisibility(warning == null ? View.GONE : View.VISIBLE);
        ImageView imageView = (ImageView) view.findViewById(R.id.resetImage);
        // 0 means no picture was given, so the layout's own image is kept.
        if (imgResId != 0) {
            imageView.setImageResource(imgResId);
        }
        imageView.setVisibility(imageVisibility);
        view.findViewById(R.id.resetConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss means a tap that comes after the activity has saved its
                // state does not throw.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    /**
     * 显示着才关闭，状态已保存时也可以关闭
     */
    public void dismissSafe() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
