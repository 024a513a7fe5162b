/*
 * Base screen for binding a device found on the local network. Subclasses fill in the picture and
 * text through setDeviceImg and setDeviceInfo, send their request from onStartBind, and pass its
 * result code to processAddDeviceResult.
 */
package com.zenlavex.homemate.device.manage.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.util.ToastUtil;

/**
 * 局域网里搜到的未绑定设备的绑定页面：显示设备图片、产品名称和厂家，点"绑定"后由子类发起绑定
 * （{@link #onStartBind()}），结果交给{@link #processAddDeviceResult(int)}。
 */
public class BaseAddUnbindDeviceActivity extends BaseActivity {

    private ImageView deviceImageView;
    private TextView productNameView;
    private TextView manufacturerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_unbind_device);
        deviceImageView = (ImageView) findViewById(R.id.deviceImage);
        productNameView = (TextView) findViewById(R.id.productName);
        manufacturerView = (TextView) findViewById(R.id.manufacturer);
        findViewById(R.id.bindButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bindButton) {
            onStartBind();
        } else {
            // Other clicks go to the base class, keeping its shared handling.
            super.onClick(v);
        }
    }

    protected void setDeviceImg(String picUrl) {
        // An empty URL loads nothing, leaving the view's current image.
        if (!TextUtils.isEmpty(picUrl)) {
            ImageLoader.getInstance().display(picUrl, deviceImageView);
        }
    }

    protected void setDeviceInfo(String productName, String manufacturer) {
        productNameView.setText(productName);
        manufacturerView.setText(manufacturer);
    }

    /**
     * 开始绑定，子类发起绑定请求
     */
    protected void onStartBind() {
        // Overrides should call super so the progress dialog shows while binding.
        showDialog();
    }

    /**
     * 绑定结果：成功回到主页面，失败提示原因
     */
    protected void processAddDeviceResult(int result) {
        if (result == ErrorCode.SUCCESS) {
            ToastUtil.showToast(R.string.btn_add_success);
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP closes the screens above an existing main screen, so back does not return
            // into the add flow.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            // Any other code is shown as an error message, and the page stays open for another
            // try.
            ToastUtil.toastError(result);
        }
    }
}
