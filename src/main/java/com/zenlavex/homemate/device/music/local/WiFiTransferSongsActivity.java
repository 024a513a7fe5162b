/*
 * Shows the song-upload web address passed in the "address" extra, or empty text when the extra is
 * absent. finish is overridden so that every way of leaving the page returns RESULT_OK.
 */
package com.zenlavex.homemate.device.music.local;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zenlavex.homemate.common.BaseActivity;
import com.smarthome.mumbiplug.R;

/**
 * WiFi传歌：显示MixPad传歌网页的地址（extra "address"），在同一WiFi下的浏览器中打开即可上传歌曲。
 * 返回时结果delete_result为0，让本地歌曲列表重新加载。
 */
public class WiFiTransferSongsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_transfer_songs);
        ((TextView) findViewById(R.id.tvTransferTips)).setText(R.string.wifi_transfer_songs_tips);
        String address = getIntent().getStringExtra("address");
        ((TextView) findViewById(R.id.tvTransferAddress)).setText(address != null ? address : "");
    }

    @Override
    public void finish() {
        // Set in finish so the result is the same whichever way the page closes, including back.
        // The caller always receives delete_result 0.
        Intent intent = new Intent();
        intent.putExtra("delete_result", 0);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
