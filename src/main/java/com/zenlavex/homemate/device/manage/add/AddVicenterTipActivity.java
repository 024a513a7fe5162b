package com.zenlavex.homemate.device.manage.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.device.hub.addhub.AddHubsActivity;

/**
 * 添加主机的提示页：接通主机电源和网线后点"下一步"，进入搜索主机页面。
 */
public class AddVicenterTipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vicenter_tip);
        findViewById(R.id.nextButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nextButton) {
            Intent intent = new Intent(this, AddHubsActivity.class);
            intent.putExtra("add_device_scheme", getIntent().getStringExtra("add_device_scheme"));
            intent.putExtra("deviceTypeName", getIntent().getStringExtra("deviceTypeName"));
            startActivity(intent);
            finish();
        }
    }
}
