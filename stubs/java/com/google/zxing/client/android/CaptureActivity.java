// Stand-in for the zxing Android scanner screen (com.google.zxing.client.android.CaptureActivity,
// not published to Maven Central). With no camera preview to decode, the code is typed into a
// field; "OK" returns it as the scan result: under "family_qr_result_key" when the caller asked
// for the raw text ("isQrJoinFamily"), and always under "SCAN_RESULT" as zxing does. Opened to add
// a camera ("velravik_qrcode_scan_key": the camera kind), a camera's code (its 32-character device
// id) opens the scan result screen with it, any other code goes back to the add screen, which asks
// for the camera's code.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
    public static final String EXTRA_QR_JOIN_FAMILY = "isQrJoinFamily";
    public static final String EXTRA_FAMILY_QR_RESULT = "family_qr_result_key";
    public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";
    public static final String EXTRA_CAMERA_SCAN = "velravik_qrcode_scan_key";
    public static final String EXTRA_CAMERA_ID = "velravik_camera_deviceid_key";

    private EditText mCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mCodeView = new EditText(this);
        mCodeView.setHint("QR code");
        layout.addView(mCodeView);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDecode(mCodeView.getText().toString());
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }

    /** Returns a decoded code to the caller. */
    public void handleDecode(String text) {
        if (getIntent().hasExtra(EXTRA_CAMERA_SCAN) && !TextUtils.isEmpty(text)) {
            Intent next = new Intent().setClassName(this, "com.zenlavex.homemate.device.velravik.secondstage."
                    + (text.length() == 32 ? "VelravikScanResultActivity" : "VelravikAddFirstLevelPageActivity"));
            next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            next.putExtra(EXTRA_CAMERA_SCAN, getIntent().getStringExtra(EXTRA_CAMERA_SCAN));
            next.putExtra(EXTRA_CAMERA_ID, text);
            startActivity(next);
        } else if (TextUtils.isEmpty(text)) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(EXTRA_SCAN_RESULT, text);
            if (getIntent().getBooleanExtra(EXTRA_QR_JOIN_FAMILY, false)) {
                data.putExtra(EXTRA_FAMILY_QR_RESULT, text);
            }
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
