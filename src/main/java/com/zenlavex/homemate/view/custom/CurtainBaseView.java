/*
 * An ImageView subclass whose setProgress(int) has an empty body, so calling it changes nothing.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CurtainBaseView extends ImageView {
    public CurtainBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
    }
}
