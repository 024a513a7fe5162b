/*
 * Shows the settings screen for a smoke sensor passed in the fragment arguments, with a FAQ entry
 * and an entry that wipes the device's stored status records. onCreate reads the "device" and
 * "first_edit_device" arguments before onCreateView uses the flag to hide both entries, and
 * onResume may show the FAQ entry again. Clicks on both entries reach this fragment's onClick, and
 * the clear entry goes through a confirmation dialog before anything is deleted.
 */
package com.zenlavex.homemate.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.device.manage.SensorFAQActivity;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

public class SmokeSettingFragment  extends BaseFragment{
	private CustomItemView faq;
	private Device device ;
	private CustomItemView clearMessag ;
	/**
	 * True only when the arguments carry first_edit_device as true; a missing key counts as false,
	 * which leaves both entries visible.
	 */
	private boolean firstEditDevice;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		device = (Device) getArguments().getSerializable("device");
		firstEditDevice = getArguments().getBoolean("first_edit_device",false);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_smoke_setting, container, false);
		faq = (CustomItemView) view.findViewById(R.id.faq);
		clearMessag = (CustomItemView) view.findViewById(R.id.clearMessag);
		clearMessag.setOnClickListener(this);
		faq.setOnClickListener(this);
		faq.setVisibility(firstEditDevice?View.GONE:View.VISIBLE);
		clearMessag.setVisibility(firstEditDevice?View.GONE:View.VISIBLE);
		return view;
	}
	
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// The FAQ entry is shown again only when all three hold: a device was passed,
		// ProductManager.isHeimanSensor accepts it, and this is not a first edit.
		if(device!=null&&ProductManager.isHeimanSensor(device)&&!firstEditDevice){
			//安防设备的firstEditDevice为false代表正常设备排序，而非新添设备
            faq.setVisibility(View.VISIBLE);
        }
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.faq:
            // isAdded keeps a late click, arriving after the fragment has left its activity, from
            // building the Intent with no activity.
            if (isAdded()) {
                Intent faqIntent = new Intent(getActivity(), SensorFAQActivity.class);
                faqIntent.putExtra("device", device);
                startActivity(faqIntent);
            }
            break;
		case R.id.clearMessag:
			showClearDialog();
			break;
		}
	}
	
	private void showClearDialog(){
		final CustomizeDialog customizeDialog=new CustomizeDialog(getActivity());
        customizeDialog.showTwoBtnCustomDialog(getString(R.string.remoce_all_record_tip), getString(R.string.message_clear), null,new OnBtnClickL() {
            @Override
            public void onBtnClick() {
            	customizeDialog.dismiss();
            	// Records are matched on both the familyId inherited from BaseFragment and this
            	// device's id, so other devices' history is kept.
            	StatusRecordDao.getInstance().delStatusRecordByFamilyIdAndDeviceId(familyId,device.getDeviceId());
            }
        });
	}
}
