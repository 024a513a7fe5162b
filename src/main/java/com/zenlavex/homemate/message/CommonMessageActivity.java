/*
 * Shows common messages in a ViewPager with a tab strip, one page per CommonMessageType. It opens
 * on the page derived from an InfoPushMsg passed in the intent extras. onCreate reads that intent
 * before the adapter is built, and onNewIntent later moves the pager to the newly chosen page.
 * Whenever the screen resumes or is destroyed, it cancels all notifications and marks the user's
 * family messages as read. The navigation bar's right button opens a menu for message settings or
 * clearing messages, and back returns to MainActivity.
 */
package com.zenlavex.homemate.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.model.push.InfoPushManager;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.roomfloor.widget.PagerSlidingTabStrip;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.zenlavex.homemate.view.popup.SelectMenu;
import com.zenlavex.homemate.view.popup.SelectMenuPopup;
import com.tencent.stat.StatService;

public class CommonMessageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, PagerSlidingTabStrip.PagerSelectCallBack {
    private InfoPushManager infoPushManager;
    private NavigationBar mNb;
    private PagerSlidingTabStrip mTabMessageType;
    private ViewPager mVpMessageContent;
    private CommonMessagePagerAdapter messagePagerAdapter;
    /**
     * Page index into the adapter; stays 0 when no push message selects a page.
     */
    private int mSelectMessageType = 0;
    private FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_message);
        mNb = (NavigationBar) findViewById(R.id.navigationGreenBar);
        mTabMessageType = (PagerSlidingTabStrip) findViewById(R.id.tabMessageType);
        mVpMessageContent = (ViewPager) findViewById(R.id.vpMessageContent);
        fm = getSupportFragmentManager();
        // Must run before initData, because the adapter and the tab strip both take
        // mSelectMessageType at creation.
        setSelectPager(getIntent());
        initData();
        initListener();
    }


    private void initData() {
        infoPushManager = InfoPushManager.getInstance(mAppContext);
        messagePagerAdapter = new CommonMessagePagerAdapter(fm, mSelectMessageType, this);
        mVpMessageContent.setAdapter(messagePagerAdapter);
        mTabMessageType.setViewPager(mVpMessageContent, mSelectMessageType);
        // Keeps every other page alive; with three message types, for example, the limit is 2 and
        // all three fragments stay in memory.
        mVpMessageContent.setOffscreenPageLimit(CommonMessageType.values().length - 1);
        mVpMessageContent.setCurrentItem(mSelectMessageType, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cancelNotificationAndSetRead();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setSelectPager(intent);
        // The index is stored either way, but the pager only moves when the view has been bound.
        if (mVpMessageContent != null) {
            mVpMessageContent.setCurrentItem(mSelectMessageType, true);
        }
    }

    private void setSelectPager(Intent intent) {
        // Without extras, the previously selected page is left unchanged.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        InfoPushMsg infoPushMsg = (InfoPushMsg) intent.getExtras().getSerializable("infoPushMsg");
        // Maps the push message's info type to a tab index through MessageUtil.
        if (infoPushMsg != null)
            mSelectMessageType = MessageUtil.getCommonMessageIndex(infoPushMsg.getInfoType());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the static flag on InfoPushManager when this screen leaves the foreground.
        InfoPushManager.notShowNotification = false;
    }

    private void cancelNotificationAndSetRead() {
        infoPushManager.cancelAllNotification();
        // userId and familyId come from BaseActivity and scope which messages are marked read.
        MessageCommonDao.getInstance().setRead(userId, familyId);
    }

    /**
     * listener
     */
    private void initListener() {
        mVpMessageContent.addOnPageChangeListener(this);
        mTabMessageType.setmPagerSelectCallBack(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Nothing is done here; tab selections reach the current fragment through selectPager.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 导航栏右边按钮触发显示popupWindow的事件
     *
     * @param view
     */
    @Override
    public void onBarRightClick(View view) {
        super.onBarRightClick(view);
        showSelectPopupMenu();
    }

    /**
     * 导航栏左边的按钮的点击事件
     *
     * @param view
     */
    @Override
    public void onBarLeftClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the clear when the screen is torn down, so the read state is also updated on
        // exit.
        cancelNotificationAndSetRead();
    }

    @Override
    public void onBackPressed() {
        // Records the back action as a custom statistics event before navigating.
        StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_AllMessage_Back), null);
        // Starts MainActivity explicitly when it is not running, then also calls BaseActivity's
        // startMainActivity.
        if (!ActivityManager.getInstance().isActivityRunning(MainActivity.class.getName())) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        startMainActivity();
        finish();
        // Slide animation for returning to the previous screen.
        overridePendingTransition(R.anim.slide_left_in,
                R.anim.slide_right_out);
    }

    /**
     * 显示弹出菜单
     */
    private void showSelectPopupMenu() {
        SelectMenuPopup menusPopup = new SelectMenuPopup(mAppContext);
        menusPopup.addAction(new SelectMenu(getString(R.string.message_setting)));
        menusPopup.addAction(new SelectMenu(getString(R.string.message_clear)));
        menusPopup.setItemOnClickListener(new SelectMenuPopup.PopupWindowOnItemClickListener() {

            @Override
            public void onItemClick(SelectMenu item, int position) {
                // Item 0 is settings; any other position, which here can only be the clear item,
                // asks for confirmation.
                if (position == 0) {
                    Intent intent = new Intent(mAppContext, MessageSettingActivity.class);
                    startActivity(intent);
                } else {
                    final CustomizeDialog customizeDialog = new CustomizeDialog(mContext);
                    // Only the second button has a listener; it deletes the messages.
                    customizeDialog.showTwoBtnCustomDialog(getString(R.string.message_clear_confirm), getString(R.string.message_clear), null, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            customizeDialog.dismiss();
                            // Removes all common messages for this user and family, then closes
                            // the screen because the pages are now empty.
                            MessageCommonDao.getInstance().delMessageCommonsByUserId(userId, familyId);
                            finish();
                        }
                    });
                }
            }
        });
        // Anchors the popup to the navigation bar's right image.
        menusPopup.show(mNb.getRightImageView());

    }


    @Override
    public void selectPager(int selectIndex) {
        // Forwards the tab choice only when the adapter has already created a current fragment.
        if (messagePagerAdapter != null && messagePagerAdapter.getmCurrentFragment() != null) {
            messagePagerAdapter.getmCurrentFragment().selectMessageType();
        }
    }
}
