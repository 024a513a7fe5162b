/*
 * Inflates the add-service layout to fill this view's width and wires its button to a click
 * listener given at construction.
 */
package com.zenlavex.homemate.service.itemView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.smarthome.mumbiplug.R;

/**
 * 添加服务显示
 */
public class AddSericeView extends LinearLayout {

    private View rootView;
    private Button addButton;
    private OnClickListener clickListener;

    /**
     * The listener is stored before initView runs so the button gets it; the attribute-set
     * constructor leaves it null and the button has no handler.
     */
    public AddSericeView(Context context, OnClickListener listener) {
        super(context);
        this.clickListener = listener;
        initView();
    }


    public AddSericeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {

        // Inflated with no parent, so the params below set the size: full width, content height.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_service_add_service_view, null);
        addButton = rootView.findViewById(R.id.fragment_service_add_service_view_btn);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        addView(rootView, layoutParams);

        if (clickListener != null) {
            addButton.setOnClickListener(clickListener);
        }
    }
}
