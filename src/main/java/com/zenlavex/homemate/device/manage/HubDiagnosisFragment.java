/*
 * Shows network-check tips for a hub or a mixpad. setArguments stores the "diagnosisType" int, and
 * from the Diagnosis bean it takes either the user-gateway binding (bean type 2) or the mixpad
 * device (bean type 3). onCreateView fills four tip views according to that int and titles the bar
 * with the gateway's home name or the device name. onCreateView reads these fields, so the
 * arguments have to be set before the view is created.
 */
package com.zenlavex.homemate.device.manage;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

public class HubDiagnosisFragment extends Fragment {

    private NavigationBar navigationBar;
    private TextView tip1View, tip2View, tip3View, tip4View;
    private Diagnosis diagnosis;
    /**
     * Read from its own bundle key, separately from the bean's type; only this value picks the tip
     * texts.
     */
    private int diagnosisType;
    private Device device;
    private UserGatewayBind userGatewayBind;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hub_diagnosis, container, false);
        navigationBar = (NavigationBar) view.findViewById(R.id.navigationBar);
        tip1View = (TextView) view.findViewById(R.id.tvTip1);
        tip2View = (TextView) view.findViewById(R.id.tvTip2);
        tip3View = (TextView) view.findViewById(R.id.tvTip3);
        tip4View = (TextView) view.findViewById(R.id.tvTip4);
        // For any type other than 2 or 3, the four tips keep their text from the layout.
        switch (diagnosisType) {
            case 2:
                tip1View.setText(R.string.check_net_tip);
                tip2View.setText(R.string.check_net_step1);
                tip3View.setText(R.string.check_net_step2);
                tip4View.setText(R.string.contact_service);
                break;
            case 3:
                tip1View.setText(R.string.check_net_normal_tip);
                tip2View.setText(R.string.check_net_step1);
                tip3View.setText(R.string.check_router_tip);
                // The check_wifi_tip format takes the mixpad name as its argument.
                tip4View.setText(String.format(getString(R.string.check_wifi_tip), getString(R.string.mixpad)));
                break;
        }


        // setArguments sets at most one of userGatewayBind and device. If the gateway lookup by
        // the binding's uid finds nothing, the title is left unchanged.
        if (userGatewayBind != null) {
            Gateway gateway = GatewayDao.getInstance().selGatewayByUid(userGatewayBind.getUid());
            if (gateway != null) {
                navigationBar.setCenterTitleText(gateway.getHomeName());
            }
        } else if (device != null) {
            navigationBar.setCenterTitleText(device.getDeviceName());
        }
        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            diagnosis = (Diagnosis) args.getSerializable("diagnosisBean");
            diagnosisType = args.getInt("diagnosisType");
            if (diagnosis != null && diagnosis.getDisgnosisType() == 2) {
                userGatewayBind = diagnosis.getUserGatewayBind();
            } else if (diagnosis != null && diagnosis.getDisgnosisType() == 3) {
                device = diagnosis.getMixPad();
            }
        }
    }
}
