package com.zenlavex.homemate.security;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;

/**
 * Settings of the security page: the arm/disarm voice and the arm prompt of the devices, both in
 * ArmVoiceSettingActivity with the message type of each.
 */
public class SecuritySettingActivity extends BaseActivity {
    /**
     * Message push types of the two settings: the voice of arm and disarm, the arm prompt of
     * each device.
     */
    static final int MESSAGE_TYPE_ARM_VOICE = 19;
    static final int MESSAGE_TYPE_DEVICE_ARM = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(item(getString(R.string.arm_disarm_voice), MESSAGE_TYPE_ARM_VOICE));
        root.addView(item(getString(R.string.device_arm_voice), MESSAGE_TYPE_DEVICE_ARM));
        setContentView(root);
    }

    private TextView item(String text, final int messageType) {
        TextView item = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setText(text);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SecuritySettingActivity.this, ArmVoiceSettingActivity.class);
                intent.putExtra("messageType", messageType);
                startActivity(intent);
            }
        });
        return item;
    }
}
