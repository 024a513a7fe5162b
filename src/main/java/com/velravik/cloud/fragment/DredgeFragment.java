/*
 * Shows one row for each of four cloud services (personal space, push, doorbell, IP camera), and
 * each row has two layouts: an opened one with usage figures and an expiry tag, or an un-opened
 * one with the dredge action. The views are bound in onCreateView. onActivityCreated then sets ct
 * and runs sortView, which reads the statistics from MainActivity and picks each row's layout,
 * then initData, which fills in the figures, and only then attaches the click listeners. Expiry
 * tags come from asynchronous getUserCloudInfo calls whose request id is the service type's
 * number, and the callback uses that id to pick the row to update. Each click opens either an
 * order web page or a detail or management screen, depending on whether the service is open.
 */
package com.velravik.cloud.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.R;
import com.velravik.cloud.activity.DevBindSerDetailActivity;
import com.velravik.cloud.activity.FreeServiceActivity;
import com.velravik.cloud.activity.MainActivity;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.cloud.activity.SmartManageActivity;
import com.velravik.cloud.domain.CloudBindInfo;
import com.velravik.cloud.domain.SiteUrlInfo;
import com.velravik.cloud.domain.StatisticalHelper;
import com.velravik.cloud.fragment.base.BaseFragment;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar.OnTitleViewClickListener;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar.TitleBarView;
import com.velravik.cloud.ui.widget.StatisticsView;
import com.velravik.cloud.utils.DateTimeUtils;
import com.velravik.cloud.utils.DateTimeUtils.ExpireState;
import com.velravik.cloud.utils.HandlerUtils;
import com.velravik.cloud.utils.ParseErrorCodeUtil;
import com.velravik.cloud.utils.StringUtils;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.ServiceState;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.CloudDeviceInfo;
import com.velravik.video.sdk.cloud.storage.entity.StatisticalCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Both fragments inflate their layouts with a null parent, so the lint warning about the missing
 * root is suppressed for the whole class.
 */
@SuppressLint("InflateParams")
public class DredgeFragment extends BaseFragment implements OnClickListener,
		OnTitleViewClickListener {
	/**
	 * Draws the total space against the used space of the personal cloud storage.
	 */
	private StatisticsView mStatisticsView;
	/**
	 * Shows the remaining days of personal storage. It is written by setPersonalSerData and again
	 * by the expiry callback.
	 */
	private TextView mTvTimeLen;
	private TextView mTvSpace;

	/**
	 * The four service records are taken from StatisticalHelper in sortView. Every row layout,
	 * data fill and click branch tests their state, so they must be set before initListener makes
	 * the rows clickable.
	 */
	private StatisticalCloudInfo mPersonalSerInfo;
	private StatisticalCloudInfo mPushSerInfo;
	private StatisticalCloudInfo mDoorbellSerInfo;
	private StatisticalCloudInfo mIpcamSerInfo;
	/**
	 * SDK singleton, assigned in sortView and used later by setDoorbellData, setIpcamData and
	 * requestUserCloudInfo.
	 */
	private VelravikCloud mVelravikCloud;
	private List<StatisticalCloudInfo> mCloudInfoList;
	private StatisticalHelper mHelper;
	/**
	 * Its text switches between the upgrade and dredge strings, and it also serves as the click
	 * target for the personal row.
	 */
	private TextView mTvSpaceManage;
	/**
	 * mSpaceUnDregde and mSpaceDetail are always shown as a pair with opposite visibility.
	 */
	private View mSpaceUnDregde;
	private View mSpaceDetail;

	private TextView mTvDoorBellManage;
	private ImageView mIvDoorBellExpireTag;
	private ImageView mIvSpaceExpireTag;
	private ImageView mIvPushExpireTag;
	private TextView mTvPushManage;
	private TextView mTvDoorbell;
	private TextView mTvDoorBellDes;
	private TextView mTvSpaceUnDredgeTag;
	private ImageView mIvIpcamExpireTag;
	private TextView mTvIpcamManage;
	private TextView mTvIpcam;
	private TextView mTvIpcamDes;

	/**
	 * Only inflates and binds views here. Data cannot be filled yet because sortView needs the
	 * host activity, which is set in onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.velravik_cloud_fragment_dredge,
				null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		VelravikCloudTitleBar mTitleBar = (VelravikCloudTitleBar) view
				.findViewById(R.id.velravik_cloud_titlebar);
		// Registers this fragment as the title bar listener so the right text view can open
		// FreeServiceActivity.
		mTitleBar.setOnTitleViewClickListener(this);
		mTvSpaceUnDredgeTag = ((TextView) view
				.findViewById(R.id.velravik_cloud_cloud_space_undredge_tag));
		mTvSpaceManage = ((TextView) view
				.findViewById(R.id.velravik_cloud_space_manager));
		mSpaceUnDregde = view.findViewById(R.id.velravik_cloud_cloud_space_empty);
		mSpaceDetail = view.findViewById(R.id.velravik_cloud_statistcs_space);
		mStatisticsView = ((StatisticsView) view
				.findViewById(R.id.velravik_cloud_statistics));
		mTvTimeLen = ((TextView) view
				.findViewById(R.id.velravik_cloud_cloud_tiemlen));
		mTvSpace = ((TextView) view
				.findViewById(R.id.velravik_cloud_cloud_space_size));

		mIvSpaceExpireTag = ((ImageView) view
				.findViewById(R.id.velravik_cloud_cloud_space_expire_time_tag_iv));

		mTvPushManage = ((TextView) view
				.findViewById(R.id.velravik_cloud_push_manager));
		mIvPushExpireTag = ((ImageView) view
				.findViewById(R.id.velravik_cloud_push_expire_time_tag_iv));

		mTvDoorBellManage = ((TextView) view
				.findViewById(R.id.velravik_cloud_doorbell_manager));
		mTvDoorbell = ((TextView) view
				.findViewById(R.id.velravik_cloud_undredge_doorbell_tv));
		mTvDoorBellDes = ((TextView) view
				.findViewById(R.id.velravik_cloud_undredge_doorbell_des_tv));
		mIvDoorBellExpireTag = ((ImageView) view
				.findViewById(R.id.velravik_cloud_doorbell_expire_time_tag_iv));

		mTvIpcamManage = ((TextView) view
				.findViewById(R.id.velravik_cloud_ipcam_manager));
		mTvIpcam = (TextView) view
				.findViewById(R.id.velravik_cloud_undredge_ipcam_tv);
		mTvIpcamDes = (TextView) view
				.findViewById(R.id.velravik_cloud_undredge_ipcam_des_tv);
		mIvIpcamExpireTag = ((ImageView) view
				.findViewById(R.id.velravik_cloud_ipcam_expire_time_tag_iv));
	}

	/**
	 * Gets the per-service statistics and chooses the opened or un-opened layout for each row. It
	 * must run before initData, which reads the records and mVelravikCloud set here.
	 */
	private void sortView() {
		mVelravikCloud = VelravikCloud.getVelravikCloud();
		// The cast requires the host to be MainActivity; ct is assigned in onActivityCreated just
		// before this runs.
		mCloudInfoList = ((MainActivity) ct).getStatisticalCloudInfo();
		mHelper = new StatisticalHelper(mCloudInfoList);

		mPersonalSerInfo = mHelper.getPersonalSpaceInfo();
		// A row counts as opened only when its state equals OPEN; any other state gets the
		// un-opened layout.
		showPersonalSerView(mPersonalSerInfo.getServiceState() == ServiceState.OPEN);

		mPushSerInfo = mHelper.getPushServiceInfo();
		showPushSerView(mPushSerInfo.getServiceState() == ServiceState.OPEN);

		mDoorbellSerInfo = mHelper.getDoorbellServiceInfo();
		showDollbellSerView(mDoorbellSerInfo.getServiceState() == ServiceState.OPEN);

		mIpcamSerInfo = mHelper.getIpcamServiceInfo();
		showIpcamSerView(mIpcamSerInfo.getServiceState() == ServiceState.OPEN);
	}

	private void showPersonalSerView(boolean isDredged) {
		// 已开通
		if (isDredged) {
			mTvSpaceUnDredgeTag.setVisibility(View.INVISIBLE);
			mSpaceUnDregde.setVisibility(View.GONE);
			mTvSpaceManage.setText(R.string.velravik_cloud_upgrade);
			mSpaceDetail.setVisibility(View.VISIBLE);
			// Personal storage is not tied to devices, so no device ids or channels are sent with
			// the expiry query.
			showExpireTimeTag(mIvSpaceExpireTag,
					ServiceType.PERSONAL_CLOUD_STORAGE, null, null);
		} else {
			mIvSpaceExpireTag.setVisibility(View.GONE);
			mTvSpaceUnDredgeTag.setVisibility(View.VISIBLE);
			mSpaceUnDregde.setVisibility(View.VISIBLE);
			mTvSpaceManage.setText(R.string.velravik_cloud_dredge);
			mSpaceDetail.setVisibility(View.GONE);
		}
	}

	private void showPushSerView(boolean isDredged) {
		// 已开通
		if (isDredged) {
			mTvPushManage.setText(R.string.velravik_cloud_already_dredge);
			showExpireTimeTag(mIvPushExpireTag, ServiceType.PUSH, null, null);
		} else {
			mIvPushExpireTag.setVisibility(View.GONE);
			mTvPushManage.setText(R.string.velravik_cloud_dredge);
		}
	}

	/**
	 * When open, the expiry query covers only the doorbell devices in the SDK's cloud device list.
	 * With none, no query is made and the tag keeps whatever visibility it already has.
	 */
	private void showDollbellSerView(boolean isDredged) {
		// 已开通
		if (isDredged) {
			mTvDoorBellManage.setText(R.string.velravik_cloud_manage);

			ArrayList<CloudDeviceInfo> cloudDevInfo = VelravikCloud
					.getVelravikCloud().getDataFromCloud();
			List<CloudDeviceInfo> mDoorBellDevices = HandlerUtils
					.getDoorBellDevices(cloudDevInfo);
			if (mDoorBellDevices.size() != 0) {
				List<String> deviceIds = HandlerUtils
						.getDeviceIds(mDoorBellDevices);
				// The ids and channels are both derived from the same doorbell device list and go
				// together into the expiry query.
				List<Integer> channels = HandlerUtils
						.getDeviceChannels(mDoorBellDevices);
				showExpireTimeTag(mIvDoorBellExpireTag, ServiceType.DOORBELL,
						deviceIds, channels);
			}
		} else {
			mIvDoorBellExpireTag.setVisibility(View.GONE);
			mTvDoorBellManage.setText(R.string.velravik_cloud_dredge);

		}
	}

	/**
	 * Same pattern as the doorbell row, but filtered to IP camera devices.
	 */
	private void showIpcamSerView(boolean isDredged) {
		// 已开通
		if (isDredged) {
			mTvIpcamManage.setText(R.string.velravik_cloud_manage);
			ArrayList<CloudDeviceInfo> cloudDevInfo = VelravikCloud
					.getVelravikCloud().getDataFromCloud();
			List<CloudDeviceInfo> ipCamDevices = HandlerUtils
					.getIpCamDevices(cloudDevInfo);
			if (ipCamDevices.size() != 0) {
				List<String> deviceIds = HandlerUtils
						.getDeviceIds(ipCamDevices);
				List<Integer> channels = HandlerUtils
						.getDeviceChannels(ipCamDevices);
				showExpireTimeTag(mIvIpcamExpireTag, ServiceType.IPCAM,
						deviceIds, channels);
			}
		} else {
			mIvIpcamExpireTag.setVisibility(View.GONE);
			mTvIpcamManage.setText(R.string.velravik_cloud_dredge);
		}
	}

	/**
	 * 获取云服务的过期时间 处理过期标志的显示 表示个人空间服务的剩余时间
	 */
	private void showExpireTimeTag(final ImageView tagIv, ServiceType type,
			List<String> deviceIds, List<Integer> channels) {
		// Uses the service type's number as the request id, which is how the shared callback below
		// knows which row to update.
		VelravikCloud.getVelravikCloud().getUserCloudInfo(type.getNum(), type, deviceIds,
				channels, new PlatformResultHandler() {

					@Override
					public void onSuccess(PlatformResult result) {
						// The reply can arrive after the fragment is detached. Returning here
						// avoids touching views and calling getString without an attached
						// activity.
						if (!isAdded()) {// fragment已经被销毁,返回
							return;
						}
						GetUserCloudInfoResult infoResult = (GetUserCloudInfoResult) result;
						List<UserCloudInfo> userCloudInfoList = infoResult
								.getUserCloudInfoList();
						// If the list is empty, timeLen stays 0 and the state stays NONE, so no
						// tag is shown.
						long timeLen = 0;
						ExpireState hasEpireTime = ExpireState.NONE;
						// Walks the records in order. It stops at the first record with a zero
						// expire time, keeping the previous record's values, or at the first one
						// that is expired or about to expire. Otherwise it ends with the last
						// record's values. For example, records [valid, expired, valid] end as
						// EXPIRE.
						for (UserCloudInfo info : userCloudInfoList) {
							long expireTime = info.getExpireTime();
							if (expireTime == 0) {
								break;
							}
							// Milliseconds left until expiry; the value is negative once the
							// expiry time has passed.
							timeLen = expireTime - System.currentTimeMillis();
							hasEpireTime = DateTimeUtils
									.isExpire(timeLen);
							if (hasEpireTime == ExpireState.EXPIRE
									|| hasEpireTime == ExpireState.WILL_EXPIRE) {
								break;
							}
						}

						if (ServiceType.PERSONAL_CLOUD_STORAGE.getNum() == result
								.getRequestId()) {
							showPersonalCloudExpireTag(hasEpireTime);
							// Converts the remaining milliseconds to days. The result replaces the
							// day count that setPersonalSerData wrote from SiteUrlInfo.
							timeLen = DateTimeUtils
									.getDaysNum(timeLen);
							mTvTimeLen.setText(String.format(
									getString(R.string.velravik_cloud_timelen),
									timeLen + ""));
						} else if (ServiceType.PUSH.getNum() == result
								.getRequestId()) {
							if (hasEpireTime == ExpireState.EXPIRE
									|| hasEpireTime == ExpireState.WILL_EXPIRE) {
								mIvPushExpireTag.setVisibility(View.VISIBLE);
								// The push tag switches its drawable between expired and
								// about-to-expire. The doorbell and IP camera tags below only
								// toggle visibility and keep their layout image.
								mIvPushExpireTag
										.setImageResource(hasEpireTime == ExpireState.EXPIRE ? R.drawable.velravik_cloud_expired
												: R.drawable.velravik_cloud_will_expire);
							} else {
								mIvPushExpireTag.setVisibility(View.GONE);
							}
						} else if (ServiceType.DOORBELL.getNum() == result
								.getRequestId()) {
							if (hasEpireTime == ExpireState.EXPIRE
									|| hasEpireTime == ExpireState.WILL_EXPIRE) {
								mIvDoorBellExpireTag.setVisibility(View.VISIBLE);
							} else {
								mIvDoorBellExpireTag.setVisibility(View.GONE);
							}
						} else if (ServiceType.IPCAM.getNum() == result
								.getRequestId()) {
							if (hasEpireTime == ExpireState.EXPIRE
									|| hasEpireTime == ExpireState.WILL_EXPIRE) {
								mIvIpcamExpireTag.setVisibility(View.VISIBLE);
							} else {
								mIvIpcamExpireTag.setVisibility(View.GONE);
							}
						}
					}

					// Failures leave the tag in its current state and show no message.
					@Override
					public void onOtherFailure(PlatformResult result,
							HttpException ex) {

					}

					@Override
					public void onCommandExecFailure(PlatformResult result,
							int errorCode) {

					}
				});
	}

	/**
	 * Shared by the expiry callback and setPersonalSerData, so both paths show the same drawable
	 * for the same state.
	 */
	private void showPersonalCloudExpireTag(ExpireState hasEpireTime) {
		if (hasEpireTime == ExpireState.EXPIRE
				|| hasEpireTime == ExpireState.WILL_EXPIRE) {
			mIvSpaceExpireTag.setVisibility(View.VISIBLE);
			mIvSpaceExpireTag
					.setImageResource(hasEpireTime == ExpireState.EXPIRE ? R.drawable.velravik_cloud_expired
							: R.drawable.velravik_cloud_will_expire);
		} else {
			mIvSpaceExpireTag.setVisibility(View.GONE);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// ct must be set before handlerViewData, because sortView and every click path cast it to
		// MainActivity.
		ct = getActivity();
		handlerViewData();
		initListener();
	}

	/**
	 * Public so the host can refresh the rows. The order matters because initData reads the
	 * service records that sortView assigns.
	 */
	public void handlerViewData() {
		sortView();
		initData();
	}

	private void initListener() {
		mTvSpaceManage.setOnClickListener(this);
		mTvPushManage.setOnClickListener(this);
		mTvDoorBellManage.setOnClickListener(this);
		mTvIpcamManage.setOnClickListener(this);
	}

	private void initData() {
		setPersonalSerData();
		setPushSerData();
		setDoorbellData();
		setIpcamData();
	}

	/**
	 * The remaining days come from the module's SiteUrlInfo when it is present; otherwise the
	 * unknown-day string is shown.
	 */
	private void setPersonalSerData() {
		if (mPersonalSerInfo.getServiceState() == ServiceState.OPEN) {
			SiteUrlInfo siteUrlInfo = VelravikCloudModule.getInstance()
					.getSiteUrlInfo();
			long timeLen;
			int spaceSize = mPersonalSerInfo.getSpaceSize();
			if (siteUrlInfo != null) {
				// For example, an expireTime three days from now gives about 259200000 ms, and
				// that value goes to both isExpire and getDaysNum.
				timeLen = siteUrlInfo.expireTime - System.currentTimeMillis();
				showPersonalCloudExpireTag(DateTimeUtils.isExpire(timeLen));
				timeLen = DateTimeUtils.getDaysNum(timeLen);
				mTvTimeLen.setText(String.format(
						getString(R.string.velravik_cloud_timelen), timeLen + ""));
			} else {
				mTvTimeLen.setText(String
						.format(getString(R.string.velravik_cloud_unknow_day)));
			}
			float usedSpaceSize = mPersonalSerInfo.getUsedSpaceSize();
			// The total passes through StringUtils.getGB2B, while the used size goes in as it is,
			// truncated to a long.
			mStatisticsView.setData(StringUtils.getGB2B(spaceSize),
					(long) usedSpaceSize);

			// Builds the figure as formatted used size, then "/", then spaceSize with a "G"
			// suffix; for example, spaceSize 5 gives "…/5G".
			mTvSpace.setText(String.format(
					getString(R.string.velravik_cloud_space), StringUtils
							.formatFileSize((long) usedSpaceSize)
							+ "/"
							+ spaceSize + "G"));
		}
	}

	/**
	 * The push row has no extra figures to fill; its text and tag are handled in showPushSerView.
	 */
	private void setPushSerData() {
		if (mPushSerInfo.getServiceState() == ServiceState.OPEN) {

		}
	}

	/**
	 * Fills the doorbell sentence with three counts: devices found in the cloud list, total
	 * bought, and used. Each count is then colored green.
	 */
	private void setDoorbellData() {
		if (mDoorbellSerInfo.getServiceState() == ServiceState.OPEN) {
			List<CloudDeviceInfo> dataFromCloud = mVelravikCloud
					.getDataFromCloud();
			List<CloudDeviceInfo> doorBellDevices = HandlerUtils
					.getDoorBellDevices(dataFromCloud);
			String num = String.valueOf(doorBellDevices.size());
			String allSerNum = String
					.valueOf(mDoorbellSerInfo.getNum());
			String usedNum = String.valueOf(mDoorbellSerInfo
					.getUsedNum());
			String txt = String.format(
					getString(R.string.velravik_cloud_service_doorbell_dredge),
					num, allSerNum, usedNum);

			// The local device count is located by its first occurrence and the used count by its
			// last. The total is taken to start right after the first comma, so the string
			// resource must place it there.
			int index = txt.indexOf(num);
			int allSerIndex = txt.indexOf(",");
			int usedIndex = txt.lastIndexOf(usedNum);

			// Three separate span objects are needed because attaching the same span instance
			// again only moves it.
			SpannableStringBuilder builder = new SpannableStringBuilder(txt);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(
					Color.parseColor("#0cc156"));
			ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(
					Color.parseColor("#0cc156"));
			ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(
					Color.parseColor("#0cc156"));

			builder.setSpan(colorSpan, index, index + num.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			builder.setSpan(colorSpan1, usedIndex,
					usedIndex + usedNum.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			builder.setSpan(colorSpan2, allSerIndex + 1, allSerIndex + 1
					+ allSerNum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			mTvDoorbell.setText(builder);

		}
	}

	/**
	 * Same layout logic as setDoorbellData, using the IP camera device list and string resource.
	 */
	private void setIpcamData() {
		if (mIpcamSerInfo.getServiceState() == ServiceState.OPEN) {
			List<CloudDeviceInfo> dataFromCloud = mVelravikCloud
					.getDataFromCloud();
			List<CloudDeviceInfo> ipCamDevices = HandlerUtils
					.getIpCamDevices(dataFromCloud);
			String num = String.valueOf(ipCamDevices.size());
			String usedNum = String.valueOf(mIpcamSerInfo.getUsedNum());
			String allSerNum = String.valueOf(mIpcamSerInfo.getNum());
			String txt = String.format(
					getString(R.string.velravik_cloud_service_ipcam_dredge), num,
					allSerNum, usedNum);

			// Uses the same locating rules as the doorbell sentence: first occurrence, last
			// occurrence, and text after the first comma.
			int index = txt.indexOf(num);
			int usedIndex = txt.lastIndexOf(usedNum);
			int allSerIndex = txt.indexOf(",");

			SpannableStringBuilder builder = new SpannableStringBuilder(txt);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(
					Color.parseColor("#0cc156"));
			ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(
					Color.parseColor("#0cc156"));
			ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(
					Color.parseColor("#0cc156"));

			builder.setSpan(colorSpan, index, index + num.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			builder.setSpan(colorSpan1, usedIndex,
					usedIndex + usedNum.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			builder.setSpan(colorSpan2, allSerIndex + 1, allSerIndex + 1
					+ allSerNum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			mTvIpcam.setText(builder);

		}
	}

	@Override
	public void onClick(View v) {
		// Identifies the source by view identity against the four manage texts; any other view is
		// ignored.
		if (v == mTvSpaceManage) {
			handlerBtnPresonal();
		} else if (v == mTvPushManage) {
			handlerBtnPush();
		} else if (v == mTvDoorBellManage) {
			handlerBtnDoorbell();
		} else if (v == mTvIpcamManage) {
			handlerBtnIpcam();
		}
	}

	/**
	 * An open service fetches its user cloud info and then opens the update page; an un-opened one
	 * goes straight to the add-service page.
	 */
	private void handlerBtnPresonal() {
		if (mPersonalSerInfo.getServiceState() == ServiceState.OPEN) {// 已开通
			requestUserCloudInfo(ServiceType.PERSONAL_CLOUD_STORAGE);
		} else {// 未开通->开通：前往开通
			OrderDetailWebViewActivity.startActivityForAddService(ct,
					ServiceType.PERSONAL_CLOUD_STORAGE, null, null);
		}
	}

	private void handlerBtnPush() {
		if (mPushSerInfo.getServiceState() == ServiceState.OPEN) { // 已开通
			requestUserCloudInfo(ServiceType.PUSH);
		} else { // 开通
			OrderDetailWebViewActivity.startActivityForAddService(ct,
					ServiceType.PUSH, null, null);
		}
	}

	/**
	 * Does nothing when checkNetState is false. Otherwise it shows a progress dialog that every
	 * callback branch dismisses.
	 */
	private void requestUserCloudInfo(final ServiceType serviceType) {
		if (checkNetState()) {
			((MainActivity) ct).showProgDialog(getString(R.string.velravik_cloud_waiting));
			mVelravikCloud.getUserCloudInfo(0, serviceType, null, null,
					new PlatformResultHandler() {

						@Override
						public void onSuccess(PlatformResult result) {
							((MainActivity) ct).dismissProgDialog();

							GetUserCloudInfoResult infoResult = (GetUserCloudInfoResult) result;
							List<UserCloudInfo> infoList = infoResult
									.getUserCloudInfoList();
							// A null or empty list dismisses the dialog and opens nothing. Only
							// the first record is used.
							if (infoList != null && infoList.size() > 0) {
								UserCloudInfo userCloudInfo = infoList.get(0);
								// PUSH opens the bound service detail screen and personal storage
								// opens the update order page; any other type does nothing.
								if (ServiceType.PUSH == serviceType) {
									CloudBindInfo info = new CloudBindInfo(
											null, userCloudInfo);
									DevBindSerDetailActivity.startActivity(ct,
											info);
								} else if (ServiceType.PERSONAL_CLOUD_STORAGE == serviceType) {
									CloudBindInfo bindInfo = new CloudBindInfo(
											null, userCloudInfo);

									OrderDetailWebViewActivity
											.startActivityForUpdateService(ct,
													bindInfo, null, null);
								}
							}
						}

						@Override
						public void onOtherFailure(PlatformResult result,
								HttpException ex) {
							((MainActivity) ct).dismissProgDialog();
							// Any non-command failure shows the message stored under key 404 in
							// the error code map, whatever the exception.
							ToastUtil
									.showToast(ParseErrorCodeUtil
											.getErrorCodeMap(getActivity())
											.get(404));
						}

						@Override
						public void onCommandExecFailure(PlatformResult result,
								int errorCode) {
							((MainActivity) ct).dismissProgDialog();

							// Shows the mapped message for the returned code, or "unknown error"
							// if the code is not in the map.
							ToastUtil
									.showToast(ParseErrorCodeUtil
											.getErrorCodeMap(getActivity())
											.get(errorCode, "unknown error"));
						}
					});
		}
	}

	/**
	 * An open doorbell service opens device management with its record; otherwise the add-service
	 * page opens with the record's own type.
	 */
	private void handlerBtnDoorbell() {
		if (mDoorbellSerInfo.getServiceState() == ServiceState.OPEN) { // 管理：上设备管理界面
			SmartManageActivity.startActivity(ct, mDoorbellSerInfo);
		} else { // 开通
			OrderDetailWebViewActivity.startActivityForAddService(ct,
					mDoorbellSerInfo.getServiceType(), null, null);
		}
	}

	private void handlerBtnIpcam() {
		if (mIpcamSerInfo.getServiceState() == ServiceState.OPEN) {
			SmartManageActivity.startActivity(ct, mIpcamSerInfo);
		} else {
			OrderDetailWebViewActivity.startActivityForAddService(ct,
					mIpcamSerInfo.getServiceType(), null, null);
		}
	}

	@Override
	public void onTitleBarClick(TitleBarView view) {
		// Only the right text view of the title bar reacts; other title bar parts are ignored
		// here.
		if (TitleBarView.RIGHT_TEXT_VIEW.equals(view)) {
			startActivity(new Intent(ct, FreeServiceActivity.class));
		}
	}
}
