/*
 * Receives the launch from the third-party login app and converts its "code" extra with
 * ColourLifeModel.getCode. It posts a ColourLifeEvent with result 0 when a code was obtained and 1
 * when the code is empty. It then finishes at once without showing any UI.
 */
package com.zenlavex.homemate.czy;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zenlavex.homemate.user.thirduser.colourlife.ColourLifeEvent;
import com.zenlavex.homemate.user.thirduser.colourlife.ColourLifeModel;

import de.greenrobot.event.EventBus;

/**
 * 彩生活第三方登录拉起App入口
 */
public class ColourLifeEntryActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedIntanceState) {
        super.onCreate(savedIntanceState);
        String code = getIntent().getStringExtra("code");
        String realCode = ColourLifeModel.getCode(code);
        int resul = 1;
        if (!TextUtils.isEmpty(realCode)) {
            resul = 0;
        }
        ColourLifeEvent colourLifeEvent = new ColourLifeEvent(resul,realCode);
        EventBus.getDefault().post(colourLifeEvent);
        finish();
    }
}
