/*
 * Frequent-position settings for a curtain. The Device comes from the arguments in onCreate,
 * onCreateView binds four mode items, and onResume reloads the saved modes each time the screen
 * returns. Clicking an item opens PercentCurtainSetPercentActivity with the device and that item's
 * cached FrequentlyMode, so the fields filled by refreshFrequentlyMode decide what the editor
 * receives.
 */
package com.zenlavex.homemate.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.device.manage.PercentCurtainSetPercentActivity;
import com.zenlavex.homemate.view.custom.CustomItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 窗帘的常用状态设置界面
 */
public class SceneWindowShadesSettingFragment extends BaseFragment {

    private Device device;
    private CustomItemView modeOne,//常用状态1
            modeTwo,//常用状态2
            modeThree,//常用状态3
            modeFour;//常用状态4
    /**
     * Starts as an empty list, but each refresh replaces it with the DAO result, which may be
     * null.
     */
    private List<FrequentlyMode> frequentlyModes = new ArrayList<>();
    private FrequentlyMode frequentlyMode_one;
    private FrequentlyMode frequentlyMode_two;
    private FrequentlyMode frequentlyMode_three;
    private FrequentlyMode frequentlyMode_four;
    private FrequentlyModeDao frequentlyModeDao;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before onResume, which reads the device id.
        device = (Device) getArguments().getSerializable("device");
        frequentlyModeDao = new FrequentlyModeDao();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_window_shades_setting, container, false);
        modeFour = v.findViewById(R.id.modeFour);
        modeThree = v.findViewById(R.id.modeThree);
        modeTwo = v.findViewById(R.id.modeTwo);
        modeOne = v.findViewById(R.id.modeOne);

        modeOne.setOnClickListener(this);
        modeTwo.setOnClickListener(this);
        modeThree.setOnClickListener(this);
        modeFour.setOnClickListener(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume makes values saved in the percent editor appear when the user
        // returns.
        refreshFrequentlyMode();
    }

    @Override
    public void onClick(View v) {
        // A mode item adds its cached FrequentlyMode; any other id still starts the editor, with
        // the device only.
        Intent intent = new Intent();
        intent.putExtra("device", device);
        intent.setClass(getActivity(), PercentCurtainSetPercentActivity.class);
        switch (v.getId()) {
            case R.id.modeOne:
                intent.putExtra("frequentlyMode", frequentlyMode_one);
                break;
            case R.id.modeTwo:
                intent.putExtra("frequentlyMode", frequentlyMode_two);
                break;
            case R.id.modeThree:
                intent.putExtra("frequentlyMode", frequentlyMode_three);
                break;
            case R.id.modeFour:
                intent.putExtra("frequentlyMode", frequentlyMode_four);
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    /**
     * 刷新常用状态项
     */
    private void refreshFrequentlyMode() {
        // Nothing is shown unless exactly four modes are stored. With null or another count all
        // items are hidden, and the four mode fields keep whatever they held before.
        frequentlyModes = frequentlyModeDao.getFrequentlyModes(device.getDeviceId());
        if (frequentlyModes == null || frequentlyModes.size() != 4) {
            modeOne.setVisibility(View.GONE);
            modeTwo.setVisibility(View.GONE);
            modeThree.setVisibility(View.GONE);
            modeFour.setVisibility(View.GONE);
        } else {
            // Indexes 1 to 4 are looked up only after the count check passes.
            frequentlyMode_one = frequentlyModeDao.getFrequentlyMode(device.getDeviceId(), 1);
            frequentlyMode_two = frequentlyModeDao.getFrequentlyMode(device.getDeviceId(), 2);
            frequentlyMode_three = frequentlyModeDao.getFrequentlyMode(device.getDeviceId(), 3);
            frequentlyMode_four = frequentlyModeDao.getFrequentlyMode(device.getDeviceId(), 4);
            // A null mode leaves its item's visibility unchanged, so an item hidden by an earlier
            // refresh stays hidden.
            if (frequentlyMode_one != null) {
                modeOne.setVisibility(View.VISIBLE);
                modeOne.setLeftText(frequentlyMode_one.getName());
                modeOne.setRightText(valueToPercent(frequentlyMode_one.getValue1()));
            }

            if (frequentlyMode_two != null) {
                modeTwo.setVisibility(View.VISIBLE);
                modeTwo.setLeftText(frequentlyMode_two.getName());
                modeTwo.setRightText(valueToPercent(frequentlyMode_two.getValue1()));
            }

            if (frequentlyMode_three != null) {
                modeThree.setVisibility(View.VISIBLE);
                modeThree.setLeftText(frequentlyMode_three.getName());
                modeThree.setRightText(valueToPercent(frequentlyMode_three.getValue1()));
            }

            if (frequentlyMode_four != null) {
                modeFour.setVisibility(View.VISIBLE);
                modeFour.setLeftText(frequentlyMode_four.getName());
                modeFour.setRightText(valueToPercent(frequentlyMode_four.getValue1()));
            }
        }
    }

    /**
     * 0 gives the all_off string, 100 the all_on string, and anything else the number plus "%", so
     * 70 becomes "70%".
     */
    private String valueToPercent(int value) {
        String strValue;
        if (value == 0) {
            strValue = getString(R.string.all_off);
        } else if (value == 100) {
            strValue = getString(R.string.all_on);
        } else {
            strValue = value + "%";
        }
        return strValue;
    }

}
