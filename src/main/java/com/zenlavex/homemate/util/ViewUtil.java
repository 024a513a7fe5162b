/*
 * Builds an empty-state placeholder by inflating the empty_message_view layout and filling its tip
 * text and image from the given resource ids.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * 视图工具类
 */
public class ViewUtil {
    /**
     * 获取空View
     */
    public static View getEmptyView(Context context, int imgResId, int textResId) {
        // Inflating with a null root means the container that later receives this view supplies
        // its layout params.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_message_view, null);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_empty_view_tip);
        emptyText.setText(textResId);
        ImageView emptyImg = (ImageView) emptyView.findViewById(R.id.iv_empty_view_img);
        emptyImg.setImageResource(imgResId);
        return emptyView;
    }

}
