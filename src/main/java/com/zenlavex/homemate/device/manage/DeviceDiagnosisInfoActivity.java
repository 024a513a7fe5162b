/*
 * Detail screen for one diagnosis. It reads the bundle written by DeviceDiagnosisActivity and
 * picks a fragment by the problem code. It passes that whole bundle to the fragment as its
 * arguments and puts the fragment in main_container. Codes with no case, such as LOW_BATTERY or
 * the -1 default, leave the container empty.
 */
package com.zenlavex.homemate.device.manage;

import android.app.Fragment;
import android.os.Bundle;

import com.zenlavex.homemate.common.BaseActivity;
import com.smarthome.mumbiplug.R;

/**
 * @ClassName DeviceDiagnosisInfoActivity
 * @Description 设备诊断详细信息Activity，根据类型显示出每个类型对应的Fragment
 */
public class DeviceDiagnosisInfoActivity extends BaseActivity {
    /**
     * Bundle keys shared with DeviceDiagnosisActivity, which writes every value under them.
     */
    public static final String KEY_DIAGNOSIS_BUNDLE = "diagnosis_bundle";
    public static final String KEY_DIAGNOSIS_BEAN = "diagnosisBean";
    public static final String KEY_DIAGNOSIS_TYPE = "diagnosisType";
    public static final String KEY_DIAGNOSIS_DEVICE_LIST = "diagnosisDeviceList";
    public static final String KEY_DIAGNOSIS = "diagnosis";


    private int diagnosis;

    private Fragment diagnosisFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnsis_info);
        // The intent must carry this bundle. getBundleExtra returns null when the extra is absent,
        // and the next line would then throw.
        Bundle bundle = getIntent().getBundleExtra(KEY_DIAGNOSIS_BUNDLE);
        diagnosis = bundle.getInt(KEY_DIAGNOSIS, -1);
        switch (diagnosis) {
            case Diagnosis.WIFI_CONNECT_FAIL:
                diagnosisFragment = new WifiDiagnosisFragment();
                break;
            // The four distribution-box codes, 2 to 5, share one fragment, which can tell them
            // apart through the same bundle.
            case Diagnosis.UNDER_VOLTAGE:
            case Diagnosis.ORDER_VOLTAGE:
            case Diagnosis.ORDER_CURRENT:
            case Diagnosis.ELECTRIC_LEAKAGE:
                diagnosisFragment = new DistriboxDiagnosisFragment();
                break;
            case Diagnosis.ZIGBEE_OFFLINE:
                diagnosisFragment = new ZigbeeDiagnosisFragment();
                break;
            case Diagnosis.HUB_OFFLINE:
                diagnosisFragment = new HubDiagnosisFragment();
                break;
        }
        if (diagnosisFragment != null) {
            // Arguments are set before the transaction is committed, so the fragment sees the
            // type, the Diagnosis bean and any device list from creation.
            diagnosisFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.main_container, diagnosisFragment).commit();
            getFragmentManager().beginTransaction().show(diagnosisFragment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
