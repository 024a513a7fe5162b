/*
 * Landing page that offers three ways on: create a family, join an existing one, or log out.
 * Create and join open their own pages and leave this page on the stack. Log out pops the other
 * activities, ends the server session, stops feedback polling, opens the login page and finishes
 * this one. An info push presenter is registered in onCreate and unregistered in onDestroy.
 */
package com.zenlavex.homemate.user.family.join;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.infopush.InfopushPresenter;
import com.zenlavex.homemate.feedback.FeedBackService;
import com.zenlavex.homemate.model.login.Logout;
import com.zenlavex.homemate.roomfloor.util.RoomImageUtil;
import com.zenlavex.homemate.user.LoginActivity;
import com.zenlavex.homemate.user.family.add.FamilyAddActivity;
import com.zenlavex.homemate.user.family.join.exist.FamilyJoinExistActivity;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.HMStatusBarUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.view.custom.ProgressDialogFragment;

/**
 * 加入家庭页面：可创建家庭、加入已有家庭或退出登录
 */
public class FamilyJoinActivity extends BaseActivity implements ProgressDialogFragment.OnCancelClickListener {
    private TextView exitLogin_tv;
    private TextView createFamily_tv;
    private TextView joinFamily_tv;
    private ImageView joinFamilyImage;
    private InfopushPresenter mInfopushPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_join);
        // The status bar is made transparent, so where its background can be set the exit link's
        // top padding grows by the status bar height; for example, a 24 px bar and a 16 px gap
        // give a top padding of 40.
        HMStatusBarUtil.setStatusBar(this, getResources().getColor(R.color.tran), false);
        if (HMStatusBarUtil.isSupportSetStatsBarBg()) {
            int statusHeight = PhoneUtil.getStatusHeight(this);
            TextView exit_login = (TextView) findViewById(R.id.exit_login);
            int horGap = (int) getResources().getDimension(R.dimen.padding_x4);
            exit_login.setPadding(horGap, horGap + statusHeight, horGap, horGap);
        }
        initViews();
        initData();
        mInfopushPresenter=new InfopushPresenter(this);
        mInfopushPresenter.onRegister();
    }
    @Override
    protected boolean userDefaultStatusBar() {
        return false;
    }

    private void initViews() {
        joinFamilyImage= (ImageView) findViewById(R.id.join_background);
        createFamily_tv = (TextView) findViewById(R.id.create_family);
        joinFamily_tv = (TextView) findViewById(R.id.join_family);
        exitLogin_tv = (TextView) findViewById(R.id.exit_login);
        createFamily_tv.setOnClickListener(this);
        joinFamily_tv.setOnClickListener(this);
        exitLogin_tv.setOnClickListener(this);
        // If no default background bitmap is returned, the image from the layout stays in place.
        Bitmap localbg = RoomImageUtil.getHomeDefaultBg(String.valueOf(2));
        if (localbg != null) {
            joinFamilyImage.setImageBitmap(localbg);
        }
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_family:
                // Each button drops fast repeat taps so a page is not opened twice.
                if (ClickUtil.isFastDoubleClick()) {
                    break;
                }
                Intent intent = new Intent(this, FamilyAddActivity.class);
                startActivity(intent);
                break;
            case R.id.exit_login:
                if (ClickUtil.isFastDoubleClick()) {
                    break;
                }
                // Other activities are popped first, then the server logout uses userName
                // inherited from BaseActivity.
                ActivityManager.getInstance().popOtherActivity(this);
                new Logout(mAppContext).logoutServer(userName);
                // Polling for the unread feedback count stops along with the session.
                FeedBackService.stopObtainUnreadCount();
                MyLogger.commLog().d("exit login userName=" + userName);
                Intent loginIntent = new Intent(mContext, LoginActivity.class);
                startActivity(loginIntent);
                finish();
                break;
            case R.id.join_family:
                if (ClickUtil.isFastDoubleClick()) {
                    break;
                }
                Intent existIntent = new Intent(this, FamilyJoinExistActivity.class);
                startActivity(existIntent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onCancelClick(View dialog) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded in case onCreate ended before the presenter was created.
        if (mInfopushPresenter!=null) {
            mInfopushPresenter.onUnRegister();
        }
    }
}
