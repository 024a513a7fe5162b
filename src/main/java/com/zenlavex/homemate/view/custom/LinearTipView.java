/*
 * Shows a dismissible tip banner whose text comes from the first LinearTipView attribute or from
 * setText. Tapping the close area hides the inner tip layout.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

public class LinearTipView extends LinearLayout {

    private LinearLayout tipView;//提示View
    private TextView tipText;//提示Text
    private String text;
    private RelativeLayout closeIcon;//删除

    /**
     * The only constructor takes attrs, so the view is built by XML inflation.
     */
    public LinearTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_linear_tip, this, true);
        tipView = (LinearLayout) view.findViewById(R.id.tipView);
        closeIcon = (RelativeLayout) view.findViewById(R.id.closeIcon);
        tipText = (TextView) view.findViewById(R.id.tipText);
        text = context.obtainStyledAttributes(attrs, R.styleable.LinearTipView).getString(0);

        tipText.setText(text);
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the inflated inner tip layout rather than this view, so the container
                // itself stays in the hierarchy.
                tipView.setVisibility(GONE);
            }
        });

    }

    public void setText(String text) {
        this.text = text;
        if (tipText != null) {
            tipText.setText(text);
        }
    }

    /**
     * 是否显示删除按钮
     * @param isShow
     */
    public void isShowDeleteBtn(boolean isShow) {
        // Only ever hides. Passing true leaves the close area as it is, so once hidden it stays
        // hidden.
        if (!isShow) {
            closeIcon.setVisibility(GONE);
        }
    }
}
