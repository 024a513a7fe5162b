/*
 * Lets the user pick a repeat period for a lock authorization: every day, chosen weekdays, or
 * chosen days of the month. Views are bound by ButterKnife; taps on the week list and month grid
 * toggle items and pass the whole selection to a PeriodPresenter, and the presenter reports a
 * period back through onPeriodSelected, which shows the matching section. The confirm button is
 * enabled only once something is chosen, and pressing it asks the presenter to save and closes the
 * page. initData creates the presenter last, after both adapters exist, since onPeriodSelected
 * uses them.
 */
package com.zenlavex.homemate.device.smartlock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.lock.AutonomouslyLockAuthUnLock;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.skin.theme.ThemeManager;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

public class LockSelectPeriodFragment extends NewBaseFragment implements PeriodContract.PeriodSelectListener {

    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.iv_every_day)
    ImageView ivEveryDay;
    @BindView(R.id.rl_every_day)
    RelativeLayout rlEveryDay;
    @BindView(R.id.iv_every_week)
    ImageView ivEveryWeek;
    @BindView(R.id.rl_every_week)
    RelativeLayout rlEveryWeek;
    @BindView(R.id.lv_week)
    ListView lvWeek;
    @BindView(R.id.rl_every_month)
    RelativeLayout rlEveryMonth;
    @BindView(R.id.gv_month)
    GridView gvMonth;
    @BindView(R.id.iv_every_month)
    ImageView ivEveryMonth;

    private WeekListAdapter weekAdapter;

    private MonthGridAdapter monthAdapter;
    private PeriodPresenter presenter;
    private AutonomouslyLockAuthUnLock autonomouslyLockAuthUnLock;

    @Override
    protected View createContentView() {
        // Inflated with no parent; binding has to follow inflation so initData finds the bound
        // views.
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(getHostContext()).inflate(R.layout.fragment_lock_select_period, null);
        ButterKnife.bind(this, rootView);
        initData();

        return rootView;
    }

    private void initData() {

        // The device from the arguments is replaced by DeviceManager's copy when one exists, and
        // kept as is otherwise.
        device = (Device) getArguments().getSerializable("device");
        if (device != null) {
            //重新获取device
            Device deviceById = DeviceManager.getInstance().getDeviceById(device.getDeviceId());
            if (deviceById != null) {
                device = deviceById;
            }
        }
        if (device == null) {
            AppLogger.getErrorLogger().error("device is null.");
            closePage();
        }
        navigationBar.setRightText(getResources().getString(R.string.confirm));

        // This authorization holds the stored weekday number and month day used to seed the two
        // adapters.
        autonomouslyLockAuthUnLock = (AutonomouslyLockAuthUnLock) getArguments().getSerializable("auto_nomously_lock_auth_unlock");

        if (autonomouslyLockAuthUnLock == null) {
            AppLogger.getErrorLogger().error("mAutonomouslyLockAuthUnLock is null.");
            closePage();
        }

        //周
        if (weekAdapter == null) {
            // The week list starts from the authorization's number value.
            weekAdapter = new WeekListAdapter(getHostContext(), autonomouslyLockAuthUnLock.getNumber());
            lvWeek.setAdapter(weekAdapter);
            lvWeek.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (weekAdapter != null) {
                        // Each tap flips one weekday and hands the full selection to the
                        // presenter, which initData has created by the time a tap can arrive.
                        weekAdapter.toggleItem(position);
                        //添加选择的 day(数据)
                        presenter.setSelectedWeek(weekAdapter.getSelectedItems());
                        //一旦选择,就更新保存按钮
                        updateSaveButton(true);
                    }
                }
            });
        }

        //月
        if (monthAdapter == null) {
            // The month grid starts from the authorization's day value.
            monthAdapter = new MonthGridAdapter(getHostContext(), autonomouslyLockAuthUnLock.getDay());
            gvMonth.setAdapter(monthAdapter);

            gvMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (monthAdapter != null) {
                        monthAdapter.toggleItem(position);
                        presenter.setSelectedMonthDays(monthAdapter.getSelectedItems());

                        updateSaveButton(true);
                    }
                }
            });
        }
        //更新保存按钮的状态
        updateSaveButton(false);
        presenter = new PeriodPresenter(getHostContext(), device, autonomouslyLockAuthUnLock, this);
        // Asks the presenter for the current period; its answer comes back through
        // onPeriodSelected.
        presenter.load();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBarRightClick(View v) {
        super.onBarRightClick(v);
        //保存需要上传的数据
        if (presenter != null) {
            presenter.save();
        }
        closePage();
    }

    /**
     * 根据效期类型更新选择控件的状态
     *
     * @param ruleType 类型
     * @param number   号码
     * @param day      日历
     */
    @Override
    public void onPeriodSelected(int ruleType, int number, String day) {
        // ruleType 4 is every day, 2 is chosen weekdays and 3 is chosen month days; any other
        // value leaves the views and the confirm button untouched.
        if (ruleType == 4) {
            //选中每天
            ivEveryDay.setVisibility(View.VISIBLE);
            ivEveryWeek.setVisibility(View.GONE);
            ivEveryMonth.setVisibility(View.GONE);

            //隐藏周和月的选择
            lvWeek.setVisibility(View.GONE);
            gvMonth.setVisibility(View.GONE);

            updateSaveButton(true);
        } else if (ruleType == 2) {
            ivEveryDay.setVisibility(View.GONE);
            ivEveryWeek.setVisibility(View.VISIBLE);
            ivEveryMonth.setVisibility(View.GONE);

            lvWeek.setVisibility(View.VISIBLE);
            gvMonth.setVisibility(View.GONE);
            // Only the week branch uses number, and only the month branch uses day.
            weekAdapter.setSelectedItem(number);
            updateSaveButton(true);
        } else if (ruleType == 3) {
            ivEveryDay.setVisibility(View.GONE);
            ivEveryWeek.setVisibility(View.GONE);
            ivEveryMonth.setVisibility(View.VISIBLE);

            lvWeek.setVisibility(View.GONE);
            gvMonth.setVisibility(View.VISIBLE);
            monthAdapter.setSelectedDay(day);

            updateSaveButton(true);
        }
    }


    /**
     * Picking a row shows its checkmark and hides the other two; for week and month the
     * presenter's current days become the default selection, but confirm stays disabled until an
     * item is tapped.
     */
    @OnClick({R.id.rl_every_day, R.id.rl_every_week, R.id.rl_every_month})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_every_day:

                ivEveryDay.setVisibility(View.VISIBLE);
                ivEveryWeek.setVisibility(View.GONE);
                ivEveryMonth.setVisibility(View.GONE);

                lvWeek.setVisibility(View.GONE);
                gvMonth.setVisibility(View.GONE);

                // Every day needs no further choice, so confirm is enabled at once.
                presenter.selectEveryDay();

                updateSaveButton(true);
                break;
            case R.id.rl_every_week:
                ivEveryDay.setVisibility(View.GONE);
                ivEveryWeek.setVisibility(View.VISIBLE);
                ivEveryMonth.setVisibility(View.GONE);

                lvWeek.setVisibility(View.VISIBLE);
                gvMonth.setVisibility(View.GONE);

                presenter.setSelectedWeek(presenter.getWeekDays());//默认选中周几
                weekAdapter.setSelectedItem(presenter.getWeekDays());

                updateSaveButton(false);
                break;
            case R.id.rl_every_month:

                ivEveryDay.setVisibility(View.GONE);
                ivEveryWeek.setVisibility(View.GONE);
                ivEveryMonth.setVisibility(View.VISIBLE);

                lvWeek.setVisibility(View.GONE);
                gvMonth.setVisibility(View.VISIBLE);

                presenter.setSelectedMonthDays(presenter.getMonthDays());//默认选中日期
                monthAdapter.setSelectedDay(presenter.getMonthDays());

                updateSaveButton(false);
                break;
            default:
                break;
        }
    }


    /**
     * Enabled uses the theme's primary color and disabled uses gray; the text's enabled and
     * clickable flags always change together.
     */
    private void updateSaveButton(boolean enable) {
        if (enable) {
            int themeColor = ThemeManager.getInstance().getPrimaryColor();
            navigationBar.setRightTextColor(themeColor);
            navigationBar.setRightTextEnable(true);
            navigationBar.setRightTextClickable(true);
        } else {
            navigationBar.setRightTextColor(getResources().getColor(R.color.gray));
            navigationBar.setRightTextEnable(false);
            navigationBar.setRightTextClickable(false);
        }
    }
}
