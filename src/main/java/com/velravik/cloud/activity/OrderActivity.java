/*
 * Drives the screen for buying or upgrading a cloud service. It reads the service type and an
 * optional bound service from the launching intent, fetches the service list for that type, and
 * then asks for a fresh price whenever the service, storage size, month count or device count
 * changes. The submit button places the order. Bind info in the intent switches to upgrade mode,
 * which takes the type from that info, locks the device count at 1 and uses the upgrade-price
 * call. All server replies arrive through the PlatformResultHandler callbacks, which dispatch on
 * the request command. Price requests carry an increasing request code, and any reply whose id no
 * longer matches is dropped, so only the newest selection updates the fee and the submit button.
 */
package com.velravik.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.adapter.OrderServiceTypeAdapter;
import com.velravik.cloud.adapter.PersonalStorageAdapter;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.domain.CloudBindInfo;
import com.velravik.cloud.domain.OrderCloudInfo;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.ui.widget.comboSeekBar.VelravikCloudComboSeekBar;
import com.velravik.cloud.utils.ParseErrorCodeUtil;
import com.velravik.cloud.utils.SystemUtils;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.cloud.utils.ViewUtils;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.Country;
import com.velravik.video.sdk.cloud.storage.constant.Currency;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.DanaService;
import com.velravik.video.sdk.cloud.storage.entity.UserOrderCloudAdd;
import com.velravik.video.sdk.cloud.storage.entity.UserServicePriceInfo;
import com.velravik.video.sdk.cloud.storage.result.GetDanaServicesListResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserServicesPriceInfoResult;
import com.velravik.video.sdk.cloud.storage.result.SwapUserServicesPriceResult;
import com.velravik.video.sdk.cloud.storage.result.UserGetUpdateCloudInfoResult;
import com.velravik.video.sdk.cloud.storage.result.UserOrderCloudAddResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as its own listener for the submit button, the month seek bar (onItemClick), the
 * device-count field (afterTextChanged) and the title bar; the two list views get anonymous
 * listeners instead.
 */
public class OrderActivity extends BaseActivity implements
		View.OnClickListener, PlatformResultHandler, AdapterView.OnItemClickListener, TextWatcher, VelravikCloudTitleBar.OnTitleViewClickListener{

	/** 标题栏 */
	private VelravikCloudTitleBar mTitleBar;
    /** ipcamera, 门铃, 推送服务机型列表 */
    private ListView mLvServiceType;
    /**
     * Grid of storage sizes, backed by mSpaceSizes; it is visible only for the personal cloud
     * storage type.
     */
    private GridView mGridView;
    /**
     * Device-count row; handlerServiceType shows it only for doorbell and camera types, so for
     * other types mSellNums keeps its default of 1.
     */
    private LinearLayout mSellNumLl;
    private TextView mTvSellNum;
    /** 服务名称 */
    private TextView mTvServiceName;
	private Button mBtnSubmit;
	/** 时间节点滑杆选择控件 */
	private VelravikCloudComboSeekBar mSbSelMoths;
	/** 购买时间 */
	private List<String> mTimeStrList = new ArrayList<String>();
    /** 总费用 */
    private TextView mTvTotalFee;
    /** 设备台数 */
    private EditText mEtSellNum;
    /** 系统服务列表 */
    private List<DanaService> mDanaServiceList;
    /** 列表适配器 */
    private OrderServiceTypeAdapter mLvAdapter;
    /**
     * Created in setData2Lv only for the storage type, so it stays null for the list-based types.
     */
    private PersonalStorageAdapter mGlAdapter;
    /** 用户选择的购买时间(天)，初始值1个月 */
    private int mDays = 30;
    /** 设备台数 */
    private int mSellNums = 1;
    /** 平台, 销售信息 */
    private UserServicePriceInfo mPriceInfo;
    /** 是否点击升级服务进入 */
    private boolean isUpgrade = false;
    /** 提示信息 */
    private TextView mTvSensational;
    private TextView mTvSellPrice;
    /** 云服务描述 */
	private TextView mTvServiceDes;
    /** 服务 */
    private DanaService mDanaService;
	private VelravikCloud mVelravikCloud;

    /**
     * Comes from the intent, but handlerServiceType replaces it with the bound service's type in
     * upgrade mode.
     */
    private ServiceType mServiceType;
    /** request递增标识 */
    private int mRequestCode = 0;
    /** 请求的云空间大小列表 */
    private List<Integer> mSpaceSizes = Arrays.asList(50, 100, 150);
    /** 请求的空间大小 */
    private int mSpaceSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.velravik_cloud_order_activity);

		// initView must run first, because handlerServiceType in initData changes the visibility
		// and enabled state of the views that initView looked up.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		mTitleBar = (VelravikCloudTitleBar) findViewById(R.id.velravik_cloud_titlebar);
		mTvServiceName = (TextView) findViewById(R.id.velravik_cloud_service_name_tv);

        mLvServiceType = (ListView) findViewById(R.id.velravik_cloud_space_sizes_lv);
        mGridView = (GridView) findViewById(R.id.velravik_cloud_space_sizes_gv);
        mSellNumLl = (LinearLayout) findViewById(R.id.velravik_cloud_sell_nums_ll);
        mEtSellNum = (EditText) findViewById(R.id.velravik_cloud_sell_num);
        // Puts the caret after any preset text in the device-count field.
        mEtSellNum.setSelection(mEtSellNum.getText().toString().length());
		mBtnSubmit = (Button) findViewById(R.id.velravik_cloud_btn_submit_order);

        mSbSelMoths = (VelravikCloudComboSeekBar) findViewById(R.id.velravik_cloud_service_time_seekbar);
        mTvTotalFee = (TextView) findViewById(R.id.velravik_cloud_total_fee_tv);

        mTvSensational = (TextView) findViewById(R.id.velravik_cloud_sell_sensational_tv);
        mTvSellPrice = (TextView) findViewById(R.id.velravik_cloud_sell_price);
        mTvSellNum = (TextView) findViewById(R.id.velravik_cloud_sell_num_tv);
		mTvServiceDes = (TextView) findViewById(R.id.velravik_cloud_cloud_stroage_des_tv);

		initComboSeekBar();
	}

	private void initListener() {
		mTitleBar.setOnTitleViewClickListener(this);
		mBtnSubmit.setOnClickListener(this);
        mSbSelMoths.setOnItemClickListener(this);
		mEtSellNum.addTextChangedListener(this);
		// For the list-based types, a row position is an index into mDanaServiceList, which backs
		// mLvAdapter.
		mLvServiceType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                doGetUserServicesPriceInfo(position);
			}
		});

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doGetUserServicesPriceInfo(position);
            }
        });
	}

    private  void doGetUserServicesPriceInfo(int position) {
        // Doorbell, camera and push positions index the service list, storage positions index
        // mSpaceSizes.
        if(ServiceType.DOORBELL == mServiceType || ServiceType.IPCAM == mServiceType
                || ServiceType.PUSH == mServiceType) {
            // For the storage type this branch is skipped, so mDanaService stays the first service
            // that onSuccess picked from the list.
            mDanaService = mDanaServiceList.get(position);
            mLvAdapter.setSelectIndex(position);
        } else if(ServiceType.PERSONAL_CLOUD_STORAGE == mServiceType) {
            mGlAdapter.setSelectedIndex(position);
            mSpaceSize = mSpaceSizes.get(position);
        }
        // Shares the request path with the month and count changes, so a new selection makes any
        // reply still pending for the old selection stale.
        requestGetUserServicesPriceInfo();
    }

	private void initData() {
		mVelravikCloud = VelravikCloud.getVelravikCloud();

		Intent intent = getIntent();
		mServiceType = (ServiceType) intent.getSerializableExtra(Constants.EXTRA_SERVICE_TYPE);
		// Null for a new purchase; when present it switches the screen to upgrade mode in
		// handlerServiceType.
		mBindInfo = (CloudBindInfo) intent.getSerializableExtra(Constants.EXTRA_CLOUD_BIND_INFO);
        handlerServiceType();
		// Sent only after handlerServiceType has run, so in upgrade mode the list is fetched for
		// the bound service's type.
		requestGetDanaServicesList(mServiceType);
	}

	/** 已绑定的服务信息(升级时传入) */
	private CloudBindInfo mBindInfo;
    /** 是否是首次设置列表(区别是点击和首次) */
    private boolean isFrist = true;

	private void handlerServiceType() {
		if(mBindInfo != null) {
			// In upgrade mode the device count cannot be edited, and the price and order calls
			// send a fixed count of 1.
			isUpgrade = true;
			mServiceType = mBindInfo.serviceType;
			mEtSellNum.setEnabled(false);
		}

		// Doorbell and camera show the service list and the device count. Storage shows the size
		// grid and hides the count. Push shows the list without the count. Any other type leaves
		// the layout's default visibility.
		if(mServiceType == ServiceType.DOORBELL || mServiceType == ServiceType.IPCAM) {
			mLvServiceType.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
            mSellNumLl.setVisibility(View.VISIBLE);
			mTvSensational.setVisibility(View.VISIBLE);
			mTvSellNum.setVisibility(View.VISIBLE);
			mTvServiceDes.setVisibility(View.GONE);
			if(mServiceType == ServiceType.DOORBELL) {
				mTvServiceName.setText(R.string.velravik_cloud_doorbell_service);
			} else {
				mTvServiceName.setText(R.string.velravik_cloud_IPCAM_service);
			}
		} else if(mServiceType == ServiceType.PERSONAL_CLOUD_STORAGE) {
            mLvServiceType.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            mSellNumLl.setVisibility(View.GONE);
            mTvSensational.setVisibility(View.GONE);
            mTvSellNum.setVisibility(View.GONE);
            mTvServiceDes.setVisibility(View.GONE);
            // In a non-Chinese locale the price label is replaced with the sell-number string.
            if(!SystemUtils.isZh(this)) {
                mTvSellPrice.setText(R.string.velravik_cloud_sell_num);
            }
            mTvServiceName.setText(R.string.velravik_cloud_stroage_service);
        } else if(mServiceType == ServiceType.PUSH) {
            mLvServiceType.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
            mSellNumLl.setVisibility(View.GONE);
            mTvSensational.setVisibility(View.GONE);
            mTvSellNum.setVisibility(View.GONE);
            mTvServiceDes.setVisibility(View.GONE);
            if(!SystemUtils.isZh(this)) {
                mTvSellPrice.setText(R.string.velravik_cloud_sell_num);
            }
            mTvServiceName.setText(R.string.velravik_cloud_push_service);
        }
	}

	private void initComboSeekBar() {
		// Builds the labels "1" to "12"; a seek bar position p therefore means p+1 months.
		for(int i = 1; i < 13; i++) {
			mTimeStrList.add(String.valueOf(i));
		}

		mSbSelMoths.setColor(getResources().getColor(R.color.velravik_cloud_new_main_blue));
		mSbSelMoths.setAdapter(mTimeStrList);
	}

	@Override
	public void onClick(View v) {
		if(v == mBtnSubmit) {
            requestUserOrderCloudAdd();
		}
	}

	private void requestGetDanaServicesList(ServiceType serviceType) {
		// With no network nothing is requested, so mDanaServiceList and mDanaService stay null and
		// later price and order requests bail out.
		if(!checkNetState()) {
			return;
		}

		showProgDialog(getString(R.string.velravik_cloud_waiting));
		// The list request uses id 0 and is never checked against mRequestCode.
		mVelravikCloud.getDanaServiceList(0, serviceType, this);
	}

	private void requestGetUserServicesPriceInfo() {
		// With no network, or before the service list has arrived, the fee shows the failure text
		// and submit is disabled instead of sending a request.
		if(!checkNetState() || mDanaService == null) {
            doGetPriceEx(false);
			return;
		}

        // Shows the loading text in the fee view while the price is pending.
        doGetPriceWaiting();
        if(isUpgrade) {
            // A country of China sends CHINA; any other value, including null, falls through to
            // USA.
            if(Country.CHINA.getAbbr().equals(VelravikCloud.getVelravikCloud().getCountry())) {
                // The upgrade price is tied to the bound record's id and order id, with a device
                // count of 1.
                mVelravikCloud.userGetUpdateCloudInfo(++mRequestCode, mBindInfo.id, mBindInfo.orderId, mDanaService.getServiceId(), mSpaceSize, mDays, 1, Country.CHINA, this);
            } else {
                mVelravikCloud.userGetUpdateCloudInfo(++mRequestCode, mBindInfo.id, mBindInfo.orderId, mDanaService.getServiceId(), mSpaceSize, mDays, 1, Country.USA, this);
            }
        } else {
            if(Country.CHINA.getAbbr().equals(VelravikCloud.getVelravikCloud().getCountry())) {
                // The new-purchase price uses the device count from the edit field.
                mVelravikCloud.getUserServicesPriceInfo(++mRequestCode, mDanaService.getServiceId(), mDays, mSpaceSize, Country.CHINA, mSellNums, this);
            } else {
                mVelravikCloud.getUserServicesPriceInfo(++mRequestCode, mDanaService.getServiceId(), mDays, mSpaceSize, Country.USA, mSellNums, this);
            }
        }
	}

    /**
     * 下订单
     */
    public void requestUserOrderCloudAdd( ) {
        // Returns without any message when offline or when no service is selected; the order
        // itself does not use mRequestCode.
        if(!checkNetState( ) || mDanaService == null)
            return;
        showProgDialog(getString(R.string.velravik_cloud_waiting));
        if( isUpgrade ) {   //升级
            if(Country.CHINA.getAbbr( ).equals(VelravikCloud.getVelravikCloud( ).getCountry( ))) {
                // An upgrade order refers to the bound record's id and order id and fixes the
                // count at 1.
                mVelravikCloud.userOrderCloudAdd(2, mBindInfo.id, mDanaService.getServiceId( ), mBindInfo.orderId, mSpaceSize, mDays, 1, Country.CHINA, this);
            } else {
                mVelravikCloud.userOrderCloudAdd(2, mBindInfo.id, mDanaService.getServiceId( ), mBindInfo.orderId, mSpaceSize, mDays, 1, Country.USA, this);
            }
        } else {
            if(Country.CHINA.getAbbr( ).equals(VelravikCloud.getVelravikCloud( ).getCountry( ))) {
                // A new order passes empty strings in place of the bind and order ids, plus the
                // entered device count.
                mVelravikCloud.userOrderCloudAdd(2, "", mDanaService.getServiceId( ), "", mSpaceSize, mDays, mSellNums, Country.CHINA, this);
            } else {
                mVelravikCloud.userOrderCloudAdd(2, "", mDanaService.getServiceId( ), "", mSpaceSize, mDays, mSellNums, Country.USA, this);
            }
        }
    }

	@Override
	public void onCommandExecFailure(PlatformResult result, int errorCode) {
        // Maps the error code to a localized message, falling back to "unknown error" for codes
        // that are not in the map.
        String error = ParseErrorCodeUtil.getErrorCodeMap(this).get(errorCode, "unknown error");
        ToastUtil.showToast(error);

        // Order and list failures close the progress dialog. Price failures do not, because price
        // requests never open one.
        if(PlatformCmd.userOrderCloudAdd == result.getRequestCommand()) {       //服务下单
            doUserOrderCloudAddEx();

        } else if(PlatformCmd.getDanaServiceList == result.getRequestCommand()) {    //获取服务信息
            doGetDanaServicesListEx(false);

        } else if(PlatformCmd.getUserServicesPriceInfo == result.getRequestCommand()) {     //新购服务
            int requestId = result.getRequestId();
            // A failure for an older price request is ignored, so it cannot overwrite the state of
            // a newer request.
            if(mRequestCode != requestId) {
                return;
            }
            doGetPriceEx(false);
        } else if(PlatformCmd.userGetUpdateCloudInfo == result.getRequestCommand()) {    //升级服务
            int requestId = result.getRequestId();
            if(mRequestCode != requestId) {
                return;
            }
            doGetPriceEx(false);
        }

        // Checked on its own after the chain above, and given the same stale-request check as the
        // other price replies.
        if(PlatformCmd.swapUserServicesPrice == result.getRequestCommand()) {
            int requestId = result.getRequestId();
            if(mRequestCode != requestId) {
                return;
            }
            doGetPriceEx(false);
        }
	}

	@Override
	public void onOtherFailure(PlatformResult result, HttpException exception) {
        // Transport failures run the same per-command handling but show no error-code message.
        if(PlatformCmd.userOrderCloudAdd == result.getRequestCommand()) {       //服务下单
            doUserOrderCloudAddEx();

        } else if(PlatformCmd.getDanaServiceList == result.getRequestCommand()) {    //获取服务信息
            doGetDanaServicesListEx(false);

        } else if(PlatformCmd.getUserServicesPriceInfo == result.getRequestCommand()) {     //新购服务
            int requestId = result.getRequestId();
            if(mRequestCode != requestId) {
                return;
            }
            doGetPriceEx(false);
        } else if(PlatformCmd.userGetUpdateCloudInfo == result.getRequestCommand()) {    //升级服务
            int requestId = result.getRequestId();
            if(mRequestCode != requestId) {
                return;
            }
            doGetPriceEx(false);
        }

        if(PlatformCmd.swapUserServicesPrice == result.getRequestCommand()) {
            int requestId = result.getRequestId();
            if(mRequestCode != requestId) {
                return;
            }
            doGetPriceEx(false);
        }
	}

    private void doGetPriceWaiting() {
        mTvTotalFee.setText(R.string.velravik_cloud_get_service_price_ing);
    }

    /**
     * Closes the dialog that requestUserOrderCloudAdd opened and reports the failed order.
     */
    private void doUserOrderCloudAddEx() {
        dismissProgDialog();
        ToastUtil.showToast(R.string.velravik_cloud_send_order_failed);
    }

    /**
     * fromServer separates an empty list from the server from a failed request.
     */
    private void doGetDanaServicesListEx(boolean fromServer) {
        dismissProgDialog();
        if(fromServer) { //从服务器获取到空数据
            ToastUtil.showToast(R.string.velravik_cloud_suport_service_empty);
        } else {
            ToastUtil.showToast(R.string.velravik_cloud_service_info_failed);
        }
    }

    /**
     * This is the only place that changes submit's clickable state after a price reply, so submit
     * is clickable only after the latest price succeeded.
     */
    private void doGetPriceEx(boolean success) {
        if(success) {
            mBtnSubmit.setClickable(true);
        } else {
            mBtnSubmit.setClickable(false);
            mTvTotalFee.setText(R.string.velravik_cloud_get_service_price_failed);
        }
    }

	@Override
	public void onSuccess(PlatformResult result) {
		// The order result is handed to startOrderPay for the bought service and the chosen
		// duration.
		if(PlatformCmd.userOrderCloudAdd == result.getRequestCommand()) {       //服务下单
            dismissProgDialog();
            UserOrderCloudAddResult infoResult = (UserOrderCloudAddResult) result;
            UserOrderCloudAdd cloudAdd = infoResult.getUserOrderCloudAdd();
            startOrderPay(cloudAdd);

        } else if(PlatformCmd.getDanaServiceList == result.getRequestCommand()) {    //获取服务信息
            dismissProgDialog();
            GetDanaServicesListResult serviceResult = (GetDanaServicesListResult) result;
            mDanaServiceList = serviceResult.getDanaServiceList();
            // An empty list reports "no supported service" and builds no adapter, so later price
            // and order requests find mDanaService null.
            if(mVelravikCloud == null || mDanaServiceList.size() == 0) {
                doGetDanaServicesListEx(true);
                return;
            }
            // Only the first list reply picks a default service; later replies keep the user's
            // choice.
            if(isFrist) {
                isFrist = false;
                mDanaService = mDanaServiceList.get(0);
                // Storage waits for setData2Lv to choose a space size, which then requests the
                // price itself, so no request goes out with a size of 0.
                if(ServiceType.PERSONAL_CLOUD_STORAGE != mServiceType) {
                    requestGetUserServicesPriceInfo();
                }
            }
            // Rebuilds the adapter from the new list on every successful reply.
            setData2Lv(mDanaServiceList);

        } else if(PlatformCmd.getUserServicesPriceInfo == result.getRequestCommand()) {     //新购服务
            int requestId = result.getRequestId();
            // Stale reply check, as in the failure callbacks.
            if(mRequestCode != requestId) {
                return;
            }
            GetUserServicesPriceInfoResult priceResult = (GetUserServicesPriceInfoResult) result;
            mPriceInfo = priceResult.getUserServicePriceInfo();
            doGetPriceEx(true);
            // Displays the amount and the currency code joined by a space.
            mTvTotalFee.setText(mPriceInfo.getTotalFee() + " " + mPriceInfo.getCurrency());
        } else if(PlatformCmd.userGetUpdateCloudInfo == result.getRequestCommand()) {    //升级服务
            int requestId = result.getRequestId();
            if(mRequestCode != requestId) {
                return;
            }
            UserGetUpdateCloudInfoResult infoResult = (UserGetUpdateCloudInfoResult) result;
            mPriceInfo = infoResult.getUserServicePriceInfo();
            doGetPriceEx(true);
            mTvTotalFee.setText(mPriceInfo.getTotalFee() + " " + mPriceInfo.getCurrency());
        }

        // Evaluated even after one of the branches above has matched; because the commands differ,
        // only one block acts on a given reply.
        if(PlatformCmd.swapUserServicesPrice == result.getRequestCommand()) {
            int requestId = result.getRequestId();
            if(mRequestCode != requestId) {
                return;
            }
            SwapUserServicesPriceResult swapUserServicesPriceResult = (SwapUserServicesPriceResult)result;
            mPriceInfo = swapUserServicesPriceResult.getUserServicePriceInfo();
            doGetPriceEx(true);
            mTvTotalFee.setText(mPriceInfo.getTotalFee() + " " + mPriceInfo.getCurrency());
        }
	}

    /** 费用转换为美元 */
    @Deprecated
    private void requestSwapUserServicesPrice() {
        // Reuses the current mRequestCode without incrementing it, so its reply is accepted only
        // if no other price request started in between.
        mVelravikCloud.swapUserServicesPrice(mRequestCode, mPriceInfo.getTotalFee(), mPriceInfo.getCurrency(), Currency.USD, this);
    }

	private void setData2Lv(List<DanaService> strs) {
		// List-based types get a fresh row adapter, and their height is set from the rows,
		// presumably so the list can sit inside a scrolling layout.
		if(ServiceType.DOORBELL == mServiceType || ServiceType.IPCAM == mServiceType
                || ServiceType.PUSH == mServiceType) {
			mLvAdapter = new OrderServiceTypeAdapter(this, strs);
			mLvServiceType.setAdapter(mLvAdapter);
            ViewUtils.setListViewHeightBasedOnChildren(mLvServiceType);
		} else if(ServiceType.PERSONAL_CLOUD_STORAGE == mServiceType) {
            mGlAdapter = new PersonalStorageAdapter(this, mSpaceSizes);
            mGridView.setAdapter(mGlAdapter);
            // For a new purchase the first size is preselected (50).
            if(mBindInfo == null) {
                mGlAdapter.setSelectedIndex(0);
                mSpaceSize = mSpaceSizes.get(0);
            } else {        //升级: 选中当前空间大小
                // The int cast boxes to Integer so that indexOf can equal a list element. A bound
                // size of 100 selects index 1; a size not in the list, such as 80, gives -1 and
                // falls back to 50.
                int index = mSpaceSizes.indexOf((int)mBindInfo.spaceSize);
                if(index == -1) {
                    mGlAdapter.setSelectedIndex(0);
                    mSpaceSize = mSpaceSizes.get(0);
                } else {
                    mGlAdapter.setSelectedIndex(index);
                    mSpaceSize = mSpaceSizes.get(index);
                }
            }
            // Runs on every list reply for the storage type, so the price always follows the size
            // that was just selected.
            requestGetUserServicesPriceInfo();
        }
	}

    private void startOrderPay(UserOrderCloudAdd add) {
        // Both modes fill an OrderCloudInfo with the chosen service, the order result, its record
        // type, the country and currency pair (China with RMB, otherwise USA with USD) and the
        // duration in days.
        if(isUpgrade) {
            OrderCloudInfo info = new OrderCloudInfo();
            info.danaService = mDanaService;
            info.cloudAdd = add;
            info.recordType = mDanaService.getServiceRecordType();
            if(Country.CHINA.getAbbr().equals(VelravikCloud.getVelravikCloud().getCountry())) {
                info.country = Country.CHINA;
                info.currency = Currency.RMB;
            } else {
                info.country = Country.USA;
                info.currency = Currency.USD;
            }
            info.timeLen = mDays;
        } else {
            OrderCloudInfo info = new OrderCloudInfo();
            info.danaService = mDanaService;
            info.cloudAdd = add;
            info.recordType = mDanaService.getServiceRecordType();
            if(Country.CHINA.getAbbr().equals(VelravikCloud.getVelravikCloud().getCountry())) {
                info.country = Country.CHINA;
                info.currency = Currency.RMB;
            } else {
                info.country = Country.USA;
                info.currency = Currency.USD;
            }
            info.timeLen = mDays;
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String moth = mTimeStrList.get(position);
		// Position 2 gives "3", so mDays is 90.
		mDays = Integer.parseInt(moth) * 30;
		requestGetUserServicesPriceInfo();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
        String numStr = s.toString();
        try {
            mSellNums = Integer.parseInt(numStr);
            // A count of 0 bumps mRequestCode so that any pending price reply is dropped, then
            // clears the fee and disables submit.
            if(mSellNums == 0) {
                mRequestCode ++;
                mBtnSubmit.setClickable(false);
                mTvTotalFee.setText("");
                return;
            } else if(mSellNums > 99999) {
                mSellNums = 99999;
                // setText fires this watcher again with "99999". That nested call passes both
                // checks and requests the price, so this outer call returns without requesting.
                mEtSellNum.setText("99999");
                int position = mEtSellNum.getText().toString().length();
                mEtSellNum.setSelection(position);
                return;
            }
        } catch (Exception e) {
            mRequestCode ++;
            mSellNums = 0;
            mBtnSubmit.setClickable(false);
            mTvTotalFee.setText("");
            return;
        }
		// Reached only for a count between 1 and 99999.
		requestGetUserServicesPriceInfo();
	}

    @Override
    public void onTitleBarClick(VelravikCloudTitleBar.TitleBarView view) {
        // Only the left image closes the screen; other title bar views do nothing.
        if(VelravikCloudTitleBar.TitleBarView.LEFT_IMAGE_VIEW.equals(view)) {
            finish();
        }
    }
}
