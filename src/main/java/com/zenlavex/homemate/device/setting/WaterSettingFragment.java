/*
 * Presents the settings screen for a water sensor supplied through the fragment arguments, with a
 * FAQ entry and an entry that removes the device's status records. The first_edit_device flag read
 * in onCreate hides both entries in onCreateView, and onResume may reveal the FAQ entry. onClick
 * sends the FAQ entry to SensorFAQActivity with the device attached and the clear entry to a
 * confirmation dialog.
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

public class WaterSettingFragment  extends BaseFragment{
	private CustomItemView faq;
	private Device device ;
	private CustomItemView clearMessag ;
	
	/**
	 * False unless the arguments set first_edit_device to true; when true both entries stay
	 * hidden, except that onResume may reveal the FAQ entry.
	 */
	private boolean firstEditDevice;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		device = (Device) getArguments().getSerializable("device");
		// onCreate runs before onCreateView, so the flag is already set when the entries'
		// visibility is chosen.
		firstEditDevice = getArguments().getBoolean("first_edit_device",false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_water_setting, container, false);
		faq = (CustomItemView) view.findViewById(R.id.faq);
		clearMessag = (CustomItemView) view.findViewById(R.id.clearMessag);
		clearMessag.setOnClickListener(this);
		faq.setOnClickListener(this);
		faq.setVisibility(firstEditDevice?View.GONE:View.VISIBLE);
		clearMessag.setVisibility(firstEditDevice?View.GONE:View.VISIBLE);
		return view;
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// All three conditions must pass: a device exists, ProductManager.isHeimanSensor returns
		// true for it, and the screen is not a first edit.
		if(device!=null&&ProductManager.isHeimanSensor(device)&&!firstEditDevice){
			//安防设备的firstEditDevice为false代表正常设备排序，而非新添设备
            faq.setVisibility(View.VISIBLE);
        }
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.faq:
			// An unattached fragment ignores the click rather than building the Intent without an
			// activity.
			if(isAdded()){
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
            	// Deletion is keyed by both familyId and this device's id, and it runs only from
            	// the listener given to the dialog.
            	StatusRecordDao.getInstance().delStatusRecordByFamilyIdAndDeviceId(familyId, device.getDeviceId());
            }
        });
	}

}
