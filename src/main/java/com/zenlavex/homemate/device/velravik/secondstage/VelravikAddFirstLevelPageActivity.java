/*
 * Shows the first add-device page for a Velravik camera: a picture and hint for scanning the QR
 * code, plus a manual-add link. The add_device_scheme extra chooses the picture and the scan type
 * handed to the scanner, and deviceTypeName fills the title. The scanner's result comes back
 * through onNewIntent, where only an invalid id gets a response.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.device.ys.YsAdd1Activity;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

public class VelravikAddFirstLevelPageActivity extends BaseActivity {

    private ImageView blueGrayImageView;
    private TextView tipTextView1;
    private TextView tipTextView2;
    private Button nextButton;
    private TextView tvAddByHand;

    private String scheme;
    private String deviceTypeName;

    private NavigationBar navigationCocoBar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_zigbee_device);

        initView();
        initData();

        // The activity is the click listener for both controls; onClick tells them apart by view
        // id.
        nextButton.setOnClickListener(this);
        tvAddByHand.setOnClickListener(this);
    }

    private void initView() {
        blueGrayImageView = (ImageView)findViewById(R.id.blueGrayImageView);
        tipTextView1 = (TextView)findViewById(R.id.tipTextView1);
        tipTextView2 = (TextView)findViewById(R.id.tipTextView2);
        tvAddByHand = (TextView)findViewById(R.id.tv_add_by_hand);
        nextButton = (Button)findViewById(R.id.nextButton);
        navigationCocoBar = (NavigationBar)findViewById(R.id.navigationBar);
    }

    private void initData() {
        Intent intent = getIntent();
        scheme = intent.getStringExtra("add_device_scheme");
        if (scheme == null){
            // Missing extras become empty strings, so the manual-add page always gets non-null
            // values and the scheme falls through to the default picture and scan type.
            scheme = "";
        }
        deviceTypeName = intent.getStringExtra("deviceTypeName");
        if (deviceTypeName == null){
            deviceTypeName = "";
        }

        tipTextView1.setText(R.string.velravik_scan_buttom_qrcode);
        // Replaces the hint's layout params with wrap-content and horizontal centring, which drops
        // any other layout rules the view had.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipTextView1.setLayoutParams(lp);
        tipTextView2.setVisibility(View.GONE);
        tvAddByHand.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.qr_scanning_title);
        blueGrayImageView.setImageResource(getImageResId(scheme));

        String add = getString(R.string.add);
        // With an empty deviceTypeName the title is just the "add" string.
        navigationCocoBar.setCenterTitleText(add + deviceTypeName);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.nextButton:
                Intent intentScanAdd = new Intent(getApplicationContext(), CaptureActivity.class);
                // Passes the scan type for this scheme; for example "camera/sc30pt" sends
                // "velravik_qrcode_scan_sc30pt_value".
                intentScanAdd.putExtra("velravik_qrcode_scan_key", getScanCameraType(scheme));
                startActivity(intentScanAdd);
                break;

            case R.id.tv_add_by_hand:
                Intent intent = new Intent(this, YsAdd1Activity.class);
                intent.putExtra("deviceTypeName", deviceTypeName);
                intent.putExtra("add_device_scheme", scheme);
                startActivity(intent);
                break;

            default:
                break;
        }
    }


    /**
     * The scanner hands the device id back in this extra. A null id, or one whose length is not
     * exactly 32 characters, shows a dialog asking the user to scan the camera's code. A valid id
     * is not acted on here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String result = intent.getStringExtra("velravik_camera_deviceid_key");
        if (result == null || result.length() != 32) {
            CustomizeDialog customizeDialog = new CustomizeDialog(this);
            customizeDialog.showSingleKnowBtnDialog(getString(R.string.velravik_please_scan_camera_qrcode));
        }
    }

    /**
     * "camera/yuntai" and "camera/sc30pt" get their own pictures; any other scheme, including the
     * empty default, gets bg_qr_code_xiaoou.
     */
    private int getImageResId(String scheme){
        return  "camera/yuntai".equals(scheme) ? R.drawable.bg_camera3:
                "camera/sc30pt".equals(scheme) ? R.drawable.bg_qr_code_sc30pt: R.drawable.bg_qr_code_xiaoou;
    }

    /**
     * Uses the same scheme-to-case mapping as getImageResId, so the picture shown always matches
     * the scan type sent.
     */
    private String getScanCameraType(String scheme){
        return  "camera/yuntai".equals(scheme) ? "velravik_qrcode_scan_cradle_value":
                "camera/sc30pt".equals(scheme) ? "velravik_qrcode_scan_sc30pt_value": "velravik_qrcode_scan_value";
    }

}
