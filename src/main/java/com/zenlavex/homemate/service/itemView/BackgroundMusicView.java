/*
 * Inflates the background-music service card, sets its title text and fills the parent in both
 * directions.
 */
package com.zenlavex.homemate.service.itemView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;

public class BackgroundMusicView extends LinearLayout {

    private View rootView;
    private TextView nameView;

    public BackgroundMusicView(Context context) {
        super(context);

        initView();
    }

    public BackgroundMusicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    /**
     * Both constructors call this, so the title is set whether the view comes from code or XML.
     */
    private void initView() {
        // Inflated with no parent, so the match-parent params passed to addView below decide the
        // card's size.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_service_item_view_bg_music, null);
        nameView = rootView.findViewById(R.id.fragment_service_item_view_name_tv);
        nameView.setText("背景音乐");

        LayoutParams layoutParams = new LayoutParams(-1, -1);
        addView(rootView, layoutParams);
    }
}
