/*
 * Shows a static picture of reset instructions, choosing one of two images by whether the display
 * language is Chinese.
 */
package com.zenlavex.homemate.device.ap;

import android.os.Bundle;
import android.widget.ImageView;

import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.util.DisplayUtil;
import com.smarthome.mumbiplug.R;

public class ResetTipActivity extends BaseActivity {

    private ImageView ivTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_tip);

        ivTip = (ImageView) findViewById(R.id.ivHowToDo);

        // Any locale that is not Chinese gets the English image.
        if (DisplayUtil.isChinese()) {
            ivTip.setImageResource(R.drawable.howtodo_bg_delete);
        } else {
            ivTip.setImageResource(R.drawable.howtodo_bg_delete_english);
        }
    }
}
