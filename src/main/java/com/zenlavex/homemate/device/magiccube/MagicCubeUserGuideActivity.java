/*
 * Shows either a feedback panel or a user guide panel, chosen by the VIEW_TYPE extra, and fills
 * two tip texts with a device name picked by product type. Type 1 shows the feedback panel, hides
 * the guide and sets the feedback title; any other value keeps the layout's own visibility and
 * title. Both tips are filled in every case, using the device passed in the "device" extra.
 */
package com.zenlavex.homemate.device.magiccube;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * allone单独的用户指引页面，也用于显示反馈页面。
 */
public class MagicCubeUserGuideActivity extends BaseActivity {

    /**
     * 判断显示哪一个页面，1是反馈，其他是用户指南页面。
     */
    public static final String VIEW_TYPE = "view_type";
    private LinearLayout feedbackView, guideView;
    private Device device;
    private NavigationBar title;
    private TextView tvMagicCubeGuideTip;
    private int viewType;
    private TextView alloneUserGuideTip1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allone_userguide);
        device = (Device) getIntent().getSerializableExtra("device");
        tvMagicCubeGuideTip = findViewById(R.id.tv_magiccube_guide_tip);
        alloneUserGuideTip1 = findViewById(R.id.alloneUserGuideTip1);

        // A missing extra reads as 0, which keeps the guide page.
        viewType = getIntent().getIntExtra(VIEW_TYPE, 0);
        feedbackView = findViewById(R.id.feedbackView);
        guideView = findViewById(R.id.guideView);
        title = findViewById(R.id.title);
        if (viewType == 1) { //处理allone的反馈页面。
            feedbackView.setVisibility(View.VISIBLE);
            guideView.setVisibility(View.GONE);
            title.setCenterTitleText(getString(R.string.allone_feedback)); //修改反馈页面的标题为反馈。
        }
        // Default name, so a device that is neither Allone nor RF still gets magic_cube; the
        // Allone branch sets the same value again.
        String deviceStr = getString(R.string.magic_cube);
        if (ProductManager.isAllonDevice(device)) {
            deviceStr = getString(R.string.magic_cube);
        } else if (ProductManager.isRFDevice(device)) {
            deviceStr = "Allone Pro";
        }
        alloneUserGuideTip1.setText(String.format(getString(R.string.allone_userguide_tip1), deviceStr)); //设置界面提示语。
        // The content format takes two placeholders, both filled with the same device name.
        tvMagicCubeGuideTip.setText(String.format(getString(R.string.allone_userguide_tip1_content), deviceStr, deviceStr));
    }
}
