// Stand-in for the zxing Android scanner screen (com.google.zxing.client.android.CaptureActivity,
// not published to Maven Central). With no camera preview to decode, the code is typed into a
// field; "OK" returns it as the scan result: under "family_qr_result_key" when the caller asked
// for the raw text ("isQrJoinFamily"), and always under "SCAN_RESULT" as zxing does.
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
        if (TextUtils.isEmpty(text)) {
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
