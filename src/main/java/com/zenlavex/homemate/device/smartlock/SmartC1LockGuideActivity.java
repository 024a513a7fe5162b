/*
 * Shows the user-setup guide for the C1 lock. Two step texts are built as HTML from string
 * resources with an inline image tag between each pair of parts, and an Html.ImageGetter turns
 * each tag into a drawable when the text is parsed.
 */
package com.zenlavex.homemate.device.smartlock;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.zenlavex.homemate.common.BaseActivity;
import com.smarthome.mumbiplug.R;

/**
 * C1 锁设置用户的引导界面
 */
public class SmartC1LockGuideActivity extends BaseActivity {


    private TextView tvGuideStepOne;
    private TextView tvGuideStepThird;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c1_set_user_guide);
        initView();
    }

    private void initView() {

        tvGuideStepOne = (TextView) findViewById(R.id.tv_guide_step_one);
        tvGuideStepThird = (TextView) findViewById(R.id.tv_guide_step_third);
        //guide_step_one_content_part1
        String setOneContent = getResources().getString(R.string.lock_manager_guide_step_one_content_part1)
                +"<img src='2131232643'>"//注意设置图片标签的内容(格式),不然不识别
                + getResources().getString(R.string.lock_manager_guide_step_one_content_part2);

        String guideReach = getResources().getString(R.string.lock_manager_guide_step_third_tips_part_1)
                + "<img src='2131232643'>"
                + getResources().getString(R.string.lock_manager_guide_step_third_tips_part_2);
        // No TagHandler is passed, so only the tags Html handles itself are recognised.
        tvGuideStepOne.setText(
                Html.fromHtml(
                        setOneContent,
                        new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String s) {
                                // The src text is parsed as an integer and used as a drawable
                                // resource id; a src that is not a number throws
                                // NumberFormatException.
                                int resId = Integer.parseInt(s);
                                Drawable drawable = getResources().getDrawable(resId);
                                // The bounds decide the size of the image inside the text, so the
                                // drawable keeps its intrinsic width and height.
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                return drawable;
                            }
                        },
                        null));

        // The third step gets the same treatment with its own tip strings.
        tvGuideStepThird.setText(
                Html.fromHtml(
                        guideReach,
                        new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String s) {
                                int resId = Integer.parseInt(s);
                                Drawable drawable = getResources().getDrawable(resId);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                return drawable;
                            }
                        },
                        null)
        );

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
