/*
 * Lists the user's cars fetched by CarQuery and turns a tapped car, an enter/leave choice and a
 * community into a linkage condition. The phone number and third-party id gathered in
 * readIntentExtras drive two chained queries: cars first, then communities, but only when at least
 * one car came back. Tapping a car opens a wheel dialog, and the choice made there is returned to
 * the caller as a JSON string under linkage_condition with RESULT_OK. If no communities come back,
 * a dialog is shown instead and its button closes the screen. Each query object is replaced when a
 * new request starts and stopped in onDestroy, so stale callbacks are dropped.
 */
package com.zenlavex.homemate.scenelinkage.ep;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.ThirdAccount;
import com.zenlavex.homemate.bo.ep.Car;
import com.zenlavex.homemate.bo.ep.Community;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.ThirdAccountDao;
import com.zenlavex.homemate.device.magiccube.channel.BaseListActivity;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.model.ep.CarQuery;
import com.zenlavex.homemate.model.ep.CommunityQuery;
import com.zenlavex.homemate.smartscene.manager.wheel.LinkageWheelUtil;
import com.zenlavex.homemate.smartscene.manager.wheel.WheelDialog;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.dialog.ButtonTextStyle;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.zenlavex.homemate.view.custom.wheelview.WheelBo;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EPParkActivity extends BaseListActivity {
    private List<Car> cars;
    private List<Community> communities;
    private CarQuery carQuery;
    private CustomizeDialog noCommunityDialog;
    private CommunityQuery communityQuery;
    private WheelDialog wheelDialog;
    private LinkageCondition linkageCondition;
    private String mobile;
    private String openId;
    private Car selectedCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on mobile and openId already being filled by readIntentExtras. When both are
        // empty, queryCars returns without querying and the list stays empty.
        queryCars(mobile, openId);
    }

    @Override
    protected View createEmptyView() {
        return LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_ep_car_list, null, false);
    }

    @Override
    protected void readIntentExtras() {
        linkageCondition = (LinkageCondition) getIntent().getSerializableExtra("linkage_condition");
        ThirdAccountDao thirdAccountDao = new ThirdAccountDao();
        // A third-party account, when one is found, supplies both openId and mobile.
        ThirdAccount thirdAccount = thirdAccountDao.getThirdAccount(UserCache.getCurrentUserId(getApplicationContext()), 9);
        if (thirdAccount != null) {
            openId = thirdAccount.getThirdId();
            mobile = thirdAccount.getPhone();
        }
        // If the third-party account gave no phone, the main account's phone is used instead;
        // openId keeps whatever the third-party lookup produced, possibly null.
        if (TextUtils.isEmpty(mobile)) {
            Account account = AccountDao.getInstance().getAccount(UserCache.getCurrentUserId(getApplicationContext()));
            if (account != null) {
                mobile = account.getPhone();
            }
        }

        // Appends a footer row with the data-source notice below the car rows.
        TextView textView = new TextView(EPParkActivity.this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_13sp));
        int padding = getResources().getDimensionPixelSize(R.dimen.margin_x4);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.common_font_color_gray_898989));
        textView.setText(getString(R.string.data_provide_by_color));
        getListView().addFooterView(textView);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Both lists are created here, and the adapter holds this same cars list. The query
        // callbacks therefore fill it in place rather than swapping in a new list.
        cars = new ArrayList<Car>();
        communities = new ArrayList<Community>();
        return new CarListAdapter(getApplicationContext(), cars, R.layout.item_ep_park);
    }

    @Override
    protected void configureNavigationBar(NavigationBar navigationBar) {
        super.configureNavigationBar(navigationBar);
        // Any slash in the title string is removed before display.
        navigationBar.setCenterTitleText(getString(R.string.intelligent_conditions_ep_parking).replace("/", ""));
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the car list, such as the footer row, are ignored.
                if (position < 0 || position >= cars.size()) {
                    return;
                }
                // The wheel dialog is created on the first tap and reused afterwards. selectedCar
                // is stored here because onSelect later reads its plate.
                initAdapter();
                selectedCar = cars.get(position);
                showPlateWheel(selectedCar.getPlate(), linkageCondition, communities);
            }
        };
    }

    /**
     * 根据mobile或openId查询车辆列表
     */
    private void queryCars(final String mobile, final String openId) {
        // Either identifier is enough to query. With neither, nothing is queried and no progress
        // bar is shown.
        if (StringUtil2.isEmpty(mobile) && StringUtil2.isEmpty(openId)) {
            AppLogger.ep().debug("the mobile or openid is null: mobile = " + mobile + ", openId = " + openId);
            return;
        }
        getNavigationBar().showLoadProgressBar();
        // The previous car query is told to stop processing its result, so only the newest query's
        // callback updates the list.
        if (carQuery != null) {
            carQuery.stopProcessResult();
        }
        carQuery = new CarQuery() {
            @Override
            public void onCarsResult(int result, List<Car> carsResult) {
                super.onCarsResult(result, carsResult);
                if (!isFinishingOrDestroyed()) {
                    // Zero means success and replaces the car list. The progress bar stays visible
                    // while communities are fetched, and that fetch only starts when at least one
                    // car was returned.
                    if (result == 0) {
                        cars.clear();
                        if (!CollectionUtils.isEmpty(carsResult)) {
                            cars.addAll(carsResult);
                        }
                        if (!CollectionUtils.isEmpty(cars)) {
                            queryCommunities(mobile, openId);
                        }
                    } else {
                        getNavigationBar().cancelLoadProgressBar(true);
                        // A result of 1 is only logged; any other failure code is also shown as a
                        // toast.
                        if (result != 1) {
                            ToastUtil.showToast(result);
                        }
                        AppLogger.common().debug("Query car fail.result:" + result);
                    }
                }
            }
        };
        carQuery.query(mobile, openId);
    }

    /**
     * 根据mobile或openId查询小区列表
     */
    private void queryCommunities(final String mobile, final String openId) {
        // Repeats the guard from queryCars, and here also hides the progress bar that queryCars
        // left showing.
        if (StringUtil2.isEmpty(mobile) && StringUtil2.isEmpty(openId)) {
            AppLogger.ep().debug("the mobile or openid is null: mobile = " + mobile + ", openId = " + openId);
            getNavigationBar().cancelLoadProgressBar(true);
            return;
        }
        if (communityQuery != null) {
            communityQuery.stopProcessResult();
        }
        communityQuery = new CommunityQuery() {
            @Override
            public void onCommunitiesResult(int result, List<Community> communities1) {
                super.onCommunitiesResult(result, communities);
                if (!isFinishingOrDestroyed()) {
                    // Hidden on every outcome, since this callback is the last step of the chained
                    // load.
                    getNavigationBar().cancelLoadProgressBar(true);
                    if (result == 0) {
                        communities.clear();
                        if (!CollectionUtils.isEmpty(communities1)) {
                            communities.addAll(communities1);
                        }
                        // With cars but no communities, no condition can be built, so the user is
                        // told and the screen closes. Otherwise the list is refreshed to show the
                        // cars.
                        if (CollectionUtils.isEmpty(communities)) {
                            initViews();
                        } else {
                            refreshAdapter();
                        }
                    } else {
                        ToastUtil.showToast(result);
                    }
                }
            }
        };
        communityQuery.query(mobile, openId);
    }

    /**
     * 提示没有小区，确认后返回
     */
    private void initViews() {
        // A second call while the dialog is showing only logs the call stack, so the dialog is
        // never stacked twice.
        if (noCommunityDialog != null && noCommunityDialog.isShowing()) {
            AppLogger.ep().printCallStack();
            return;
        }
        noCommunityDialog = new CustomizeDialog(EPParkActivity.this);
        // Not cancelable, so the button is the only way out. It returns RESULT_OK with an intent
        // that holds no condition.
        noCommunityDialog.setCancelable(false);
        noCommunityDialog.showSingleBtnDialog(getString(R.string.dialog_content_no_community), true, ButtonTextStyle.OK, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                noCommunityDialog.dismiss();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 初始化“进入/离开>>&&车牌号”滑轮
     */
    private void showPlateWheel(String plate, LinkageCondition condition, List<Community> communities) {
        // Preselects both wheels from the condition passed in: the enter/leave column and the
        // community column.
        int conditionType = LinkageWheelUtil.getSelectedConditionPos(condition);
        int communityPos = LinkageWheelUtil.getSelectedCommunityPos(condition, communities);
        wheelDialog.setWheelData(conditionType, communityPos, LinkageWheelUtil.getConditionWheelBos(mContext),
                LinkageWheelUtil.toWheelBos(communities), null, 5, 37);
        wheelDialog.show(plate);
    }

    /**
     * Creates the wheel dialog only once; later calls keep the existing instance.
     */
    private void initAdapter() {
        if (wheelDialog != null) {
            return;
        }
        wheelDialog = new WheelDialog(mContext) {

            @Override
            public void onSelect(int selectedLeftPos, WheelBo leftBo, int selectedRightPos, WheelBo rightBo, Device device, int data1, int data2) {
                super.onSelect(selectedLeftPos, leftBo, selectedRightPos, rightBo, device, data1, data2);
                AppLogger.scene().info((Object) ("onSelect()-selectedLeftPos:" + selectedLeftPos + "," + "leftBo:" + leftBo +
                        ",selectedRightPos:" + selectedRightPos + ",rightBo:" + rightBo));
                dismiss();
                Intent intent = new Intent();
                JSONObject conditionJson;
                try {
                    conditionJson = new JSONObject();
                    // The right wheel item, built from the community list, supplies uid and
                    // authorizedId, and the left item supplies the condition id. The car plate is
                    // stored under deviceId. The caller receives a JSON string under the same key
                    // that delivered a serialized LinkageCondition in the incoming intent.
                    conditionJson.put("uid", rightBo.getId());
                    conditionJson.put("deviceId", selectedCar.getPlate());
                    conditionJson.put("condition", leftBo.getId());
                    conditionJson.put("authorizedId", rightBo.getName());
                    intent.putExtra("linkage_condition", conditionJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        };
    }

    @Override
    public void onBarLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping and dropping both queries keeps late results from reaching the finished screen.
        // This works together with the isFinishingOrDestroyed checks in the callbacks.
        if (carQuery != null) {
            carQuery.stopProcessResult();
            carQuery = null;
        }
        if (communityQuery != null) {
            communityQuery.stopProcessResult();
            communityQuery = null;
        }
    }
}
