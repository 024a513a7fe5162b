/*
 * Shows settings for a COCO or S20 device: a switch that turns message push for this device on or
 * off, plus a FAQ entry for some COCO models. onViewCreated builds the DAO and the SetMessagePush
 * callback, then refresh loads the device's MessagePush row, or a default, and sets the switch
 * from it. Flipping the switch calls control, which toggles the in-memory flag, shows the
 * navigation bar's progress bar and sends the record. The result callback hides the progress bar
 * and then either reloads server data or shows an error toast, and onRefresh reruns refresh.
 */
package com.zenlavex.homemate.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.manage.DeviceFAQActivity;
import com.zenlavex.homemate.model.SetMessagePush;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.SwitchButton;

public class SocketAndSwitchSettingFragment extends BaseFragment{

	private Device device;


	/**
	 * Holds the record the switch reflects; refresh replaces it and control flips its isPush
	 * between 0 and 1.
	 */
	private MessagePush messagePush;

	private CustomItemView remindView;
	private CustomItemView faq;
	private MessagePushDao messagePushDao;
	private SetMessagePush setMessagePush;

	private NavigationBar navigationBar;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		device = (Device) getArguments().getSerializable("device");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_socket_switch_setting, container, false);
		faq = (CustomItemView) view.findViewById(R.id.faq);
		faq.setOnClickListener(this);
		remindView = (CustomItemView) view.findViewById(R.id.remindView);
		// The progress bar lives in the host activity's navigation bar.
		navigationBar = (NavigationBar) getActivity().findViewById(R.id.navigationBar);
		// For any other device type remindView keeps the visibility the layout gives it, yet the
		// switch listener below is still attached.
		if (device.getDeviceType() == DeviceType.COCO ||device.getDeviceType() == DeviceType.S20) {
			remindView.setVisibility(View.VISIBLE);
			String modelId = device.getModel();
			// Only the two exact model ids, or a model starting with E10, get the FAQ entry; the
			// bottom line then separates remindView from it.
			if(ProductManager.getInstance().isCOCO(device) && ("7f831d28984a456698dce9372964caf3".equals(modelId) || "2a9131f335684966a86c54ca784520d7".equals(modelId) || modelId.startsWith("E10"))){
				//部分COCO型号在remindView下方显示FAQ
				faq.setVisibility(View.VISIBLE);
				remindView.setBottomLine(true);
			}else {
				remindView.setBottomLine(false);
			}
		}
		remindView.setOnRightCheckListener(new SwitchButton.OnSwitchButtonOnOffListener() {
			@Override
			public void onSwitchButtonOnOff(SwitchButton parent, View v, boolean isOn) {
				control();
			}
		});
		return view;
	}


	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
	}

	private void initData() {
		messagePushDao = new MessagePushDao();
		initTimerPush();
		refresh();
	}

	public void initTimerPush() {
		setMessagePush = new SetMessagePush() {

			@Override
			public void onSetMessagePushResult(int result, MessagePush messagePush) {
				// The progress bar is cancelled on both success and failure, so the one shown in
				// control never stays up.
				navigationBar.cancelLoadProgressBar();
				if (result == ErrorCode.SUCCESS && messagePush != null) {
					LoadUtil.noticeLoadServerData();
				} else {
					ToastUtil.toastError(result);
				}
			}
		};
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		refresh();
	}

	public void refresh() {
		messagePush = messagePushDao.getMessagePushByUid(device.getUid(), userId, familyId,device.getDeviceId());
		// Default for a device with no stored row: push flag 0, both times "00:00:00", type 1,
		// keyed by the device uid with the device id as task id.
		if (messagePush == null) {
			messagePush = new MessagePush();
			messagePush.setUid(device.getUid());
			messagePush.setTaskId(device.getDeviceId());

			messagePush.setIsPush(0);
			messagePush.setStartTime("00:00:00");
			messagePush.setEndTime("00:00:00");
			messagePush.setType(1);
		}
		MessagePush allMessagePush = messagePushDao.getParentsMessagePushByType(userId,familyId,0);
		//开关关闭，关联的wifi插座也要同步关闭推送。（推送类型为[0]，全部推送时）
		if(allMessagePush != null && allMessagePush.getIsPush() == 1){
			messagePush.setIsPush(1);
		}
		// The switch is checked for isPush 0; for example, with no stored row and a type-0 parent
		// entry whose isPush is 1, isPush becomes 1 and the switch shows unchecked.
		remindView.setRightCheck(messagePush.getIsPush() == 0);
	}

	public void control() {
		navigationBar.showLoadProgressBar();
		// Any value other than 1 becomes 1, so the flag ends at 0 or 1; the change is made before
		// the send and is the value that gets sent.
		if (messagePush.getIsPush() == 1) {
			messagePush.setIsPush(0);
		} else {
			messagePush.setIsPush(1);
		}

		setMessagePush.setMessagePush(messagePush);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// setMessagePush stays null until onViewCreated has run initTimerPush, so this check
		// covers a fragment destroyed before its view was built.
		if (setMessagePush != null) {
			setMessagePush.stopProcessResult();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.faq:
				Intent faqIntent = new Intent(getActivity(), DeviceFAQActivity.class);
				faqIntent.putExtra("device", device);
				startActivity(faqIntent);
				break;
		}
	}
}
