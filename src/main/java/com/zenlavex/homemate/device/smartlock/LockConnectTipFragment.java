/*
 * Shows the lock network-joining tip, where an agreement checkbox gates the Next button. Next
 * checks the phone's Wi-Fi: if it is on, or no helper exists, the hosting LockConnectActivity is
 * asked to show the next step, otherwise a dialog offers to switch Wi-Fi on. Switching it on from
 * the dialog moves forward on success and reports failure to the activity otherwise; a host that
 * is not LockConnectActivity gets no navigation.
 */
package com.zenlavex.homemate.device.smartlock;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.ap.ApConnectHelper;
import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.smarthome.mumbiplug.R;

/**
 * 门锁入网动画提示页面
 */
public class LockConnectTipFragment extends NewBaseFragment implements CompoundButton.OnCheckedChangeListener {

    private CheckBox agreeCheckBox;
    private Button nextButton;
    /**
     * Created in onCreate; used both to check Wi-Fi state and to switch it on.
     */
    private ApConnectHelper wifiHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // wifi连接辅助类
        wifiHelper = new ApConnectHelper(context);
    }

    @Override
    protected View createContentView() {

        LayoutInflater layoutInflater = LayoutInflater.from(getFragmentContext());
        View view = layoutInflater.inflate(R.layout.fragment_lock_connect_tip, null, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        if (view != null) {
            nextButton = view.findViewById(R.id.nextButton);
            nextButton.setOnClickListener(this);
            agreeCheckBox = view.findViewById(R.id.cb_check);
            agreeCheckBox.setOnCheckedChangeListener(this);
            // Next starts disabled and then mirrors the checkbox through onCheckedChanged.
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        nextButton.setEnabled(isChecked);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nextButton:
                // A null helper skips the Wi-Fi check and goes straight to the next step.
                if (wifiHelper != null && !wifiHelper.isWifiEnabled()) {
                    showWifiDialog(wifiHelper);
                } else {
                    goToNextStep();
                }
                break;
        }
    }

    private void goToNextStep(){
        Activity activity = getActivity();
        // getActivity() is null once detached; only a LockConnectActivity host can advance.
        if (activity != null && activity instanceof LockConnectActivity) {
            LockConnectActivity lockConnectActivity = (LockConnectActivity) activity;
            lockConnectActivity.showNextStep();
        }
    }

    private void showWifiDialog(final ApConnectHelper wifiHelper) {
        // Only the second button gets a listener here; the first passes null.
        final CustomizeDialog dialog = new CustomizeDialog(getActivity());
        dialog.setDialogTitleText(getString(R.string.phone_wifi_invalide_tip));
        dialog.showTwoBtnCustomDialog(getString(R.string.open_wifi_power_tip), getString(R.string.magnetic_on),
                new OnBtnClickL[]{null, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // 打开wifi
                boolean startState = wifiHelper.setWifiEnabled(true);
                // The boolean from setWifiEnabled decides whether to advance or let the activity
                // handle the failure.
                if (startState){
                    goToNextStep();
                } else {
                    Activity activity = getActivity();
                    if (activity != null && activity instanceof LockConnectActivity){
                        LockConnectActivity lockConnectActivity = (LockConnectActivity) activity;
                        lockConnectActivity.onOpenWifiFailed();
                    }
                }
            }
        }});
    }
}
