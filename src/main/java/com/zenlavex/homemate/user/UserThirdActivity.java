/*
 * Looks up the third-party accounts stored for the current userId through ThirdAccountDao. It
 * shows the nickname of the first one whose register type equals the class's register-type
 * constant, and hides the row when none matches.
 */
package com.zenlavex.homemate.user;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.ThirdAccount;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.ThirdAccountDao;

import java.util.List;

/**
 * 第三方账号：显示当前账号绑定的彩生活账号昵称，没有绑定时不显示
 */
public class UserThirdActivity extends BaseActivity {
    /**
     * 彩生活账号的注册类型
     */
    private static final int REGISTER_TYPE_COLOUR_LIFE = 9;

    @BindView(R.id.colourLifeRelativeLayout)
    RelativeLayout colourLifeRelativeLayout;
    @BindView(R.id.colourLifeNickNameTextView)
    TextView colourLifeNickNameTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_third);
        // Must follow setContentView so the annotated views exist when they are bound.
        ButterKnife.bind(this);
        ThirdAccount colourLifeAccount = null;
        List<ThirdAccount> thirdAccounts = new ThirdAccountDao().getThirdAccountByUserId(userId);
        // A null list from the DAO is treated like an empty one, so the row ends up hidden.
        if (thirdAccounts != null) {
            for (ThirdAccount thirdAccount : thirdAccounts) {
                if (thirdAccount.getRegisterType() == REGISTER_TYPE_COLOUR_LIFE) {
                    colourLifeAccount = thirdAccount;
                    // Only the first matching account is shown; later matches are ignored.
                    break;
                }
            }
        }
        if (colourLifeAccount != null) {
            colourLifeRelativeLayout.setVisibility(View.VISIBLE);
            colourLifeNickNameTextView.setText(colourLifeAccount.getThirdUserName());
        } else {
            // GONE also removes the row's space from the layout.
            colourLifeRelativeLayout.setVisibility(View.GONE);
        }
    }
}
