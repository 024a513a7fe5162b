/*
 * Login screen that signs the user in and then opens OssActivity. A click on the login button
 * calls login(). If both fields are non-empty, login() calls Session.login. On success, the
 * session and its server path are copied into the VelravikCloud singleton before OssActivity
 * opens. Both failure callbacks are empty, so a failed login leaves the screen unchanged.
 */
package com.velravik.oss.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.example.ossdemo.R;

/**
 * Login screen that hands the platform session to VelravikCloud and then opens OssActivity.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    private Button loginBtn;
    private EditText userNameEditTv;
    private EditText userPwdEditTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        userNameEditTv = (EditText) findViewById(R.id.user_name_edit);
        userPwdEditTv = (EditText) findViewById(R.id.user_pwd_edit);
        loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);

        // The fields are pre-filled so the form can be submitted without typing; login() reads
        // whatever the fields hold at the moment of the click.
        userNameEditTv.setText("demo.user@mail.example");
        userPwdEditTv.setText("YOUR_PASSWORD");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(R.id.login_btn == id) {
            login();
        }
    }

    private void login() {
        // If either field is empty, no request is sent and the user gets no message.
        if(!TextUtils.isEmpty(userNameEditTv.getText().toString()) && !TextUtils.isEmpty(userPwdEditTv.getText().toString())) {
            Session.login(0, userNameEditTv.getText().toString(), userPwdEditTv.getText().toString(), AppType.ANDROID, "", null, new PlatformResultHandler() {
                @Override
                public void onCommandExecFailure(PlatformResult platformResult, int errCode) {

                }

                @Override
                public void onSuccess(PlatformResult platformResult) {
                    //请的使用getSession()方法获取服务器的sessionid
                    VelravikCloud.getVelravikCloud().setSession(Session.getSession());
                    // Both values must be set before the next activity starts, because OssActivity
                    // reads Session.getSession() when it is constructed and sends a cloud request
                    // in onCreate.
                    VelravikCloud.getVelravikCloud().setVelravikCloudUrl(Session.getSession().getServerPath());
                    startActivity(new Intent(MainActivity.this, OssActivity.class));
                }

                @Override
                public void onOtherFailure(PlatformResult platformResult, HttpException e) {

                }

            });
        }
    }
}
