/*
 * Shows a Wi-Fi diagnosis screen and, when a product type can be resolved, a next button that
 * starts the add-device flow for that product. setArguments looks up a DeviceDesc, either from the
 * diagnosed device (bean type 1) or from the gateway of the user binding (bean type 2).
 * loadProductType turns that description into a product name and an AppProductType. onCreateView
 * uses the results for the title and for the button's visibility, and onClick builds the next
 * intent from the product type's view URL. These fields are read when the view is created, so the
 * arguments have to be set first.
 */
package com.zenlavex.homemate.device.manage;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceDesc;
import com.zenlavex.homemate.bo.DeviceLanguage;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.DeviceDescDao;
import com.zenlavex.homemate.dao.DeviceLanguageDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.ProductTypeFinder;
import com.zenlavex.homemate.data.DataConstants;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.util.AppProductTypeUtil;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

public class WifiDiagnosisFragment extends Fragment implements View.OnClickListener {

    private NavigationBar navigationBar;
    private Device device;
    private Diagnosis diagnosis;
    private Button nextButton;
    /**
     * Non-null only when loadProductType found a language entry; it controls both the button's
     * visibility and whether onClick does anything.
     */
    private AppProductType productType;
    private String deviceTypeName;
    private Gateway gateway;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_diagnosis, container, false);
        nextButton = (Button) view.findViewById(R.id.nextButton);
        navigationBar = (NavigationBar) view.findViewById(R.id.navigationBar);
        nextButton.setOnClickListener(this);
        // The title uses the device name for type 1 and the gateway home name for type 2, falling
        // back to the diagnose text when either is missing; other types keep the layout's title.
        if (diagnosis != null && diagnosis.getDisgnosisType() == 1) {
            navigationBar.setCenterTitleText(device != null ? device.getDeviceName(): getString(R.string.diagnose));
        } else if(diagnosis != null && diagnosis.getDisgnosisType() == 2) {
            navigationBar.setCenterTitleText(gateway != null ? gateway.getHomeName() : getString(R.string.diagnose));
        }
        // Without a product type, the button keeps the visibility set in the layout.
        if (productType != null) {
            nextButton.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args is dereferenced directly, so a non-null bundle has to be supplied.
        diagnosis = (Diagnosis) args.getSerializable("diagnosisBean");
        if (diagnosis != null && diagnosis.getDisgnosisType() == 1) {
            try {
                device = diagnosis.getDevice();
                if (device != null) {
                    // The model string serves as the type key for the description lookup and may
                    // be adjusted below.
                    String deviceType = device.getModel();
                    if (!TextUtils.isEmpty(deviceType) && DeviceUtil.isNew6SensorDevice(device.getDeviceType()) && deviceType.contains("V")) {
                        // For new six-sensor devices the model is cut just after its last "V"; for
                        // example "AB12V3" becomes "AB12V".
                        deviceType = deviceType.substring(0, deviceType.lastIndexOf("V") + 1);
                    } else if (TextUtils.isEmpty(deviceType) && device.getDeviceType() == DeviceType.CAMERA && device.getExtAddr().startsWith("VIEW")) {
                        deviceType = "bcec7653260b4e98b0e653e0a79d83db";
                    } else if (!TextUtils.isEmpty(deviceType) && deviceType.contains("E10")) {
                        deviceType = "7f831d28984a456698dce9372964caf3";
                    }
                    DeviceDesc deviceDesc = new DeviceDescDao().selDeviceDesc(device, deviceType);
                    AppLogger.infoLog().print((Object) ("deviceDesc:" + deviceDesc));
                    // When nothing matches the device and type key, the lookup falls back to the
                    // app device id.
                    if (deviceDesc == null) {
                        deviceDesc = new DeviceDescDao().getDeviceDescByAppDeviceId(device.getAppDeviceId());
                    }
                    loadProductType(deviceDesc);
                }
            } catch (NullPointerException e) {

            }
        } else if (diagnosis != null && diagnosis.getDisgnosisType() == 2) {
            UserGatewayBind userGatewayBind = diagnosis.getUserGatewayBind();
            if (userGatewayBind != null) {
                // The gateway is kept for the title even when no description is found for its
                // model.
                gateway = GatewayDao.getInstance().selGatewayByUid(userGatewayBind.getUid());
                if (gateway != null) {
                    DeviceDesc deviceDesc = new DeviceDescDao().getDeviceDescByModel(gateway.getModel());
                    loadProductType(deviceDesc);
                }
            }
        }

    }

    /**
     * Does nothing for a null description. Otherwise it looks up the "zh" language entry for the
     * description id, stores that entry's product name, and searches the product-type category for
     * that name using the app's source. If no language entry is found, both fields stay null and
     * the next button is not made visible.
     */
    private void loadProductType(DeviceDesc deviceDesc) {
        if (deviceDesc == null) {
            return;
        }
        DeviceLanguageDao languageDao = new DeviceLanguageDao();
        DeviceLanguage deviceLanguage = languageDao.selDeviceLanguage(deviceDesc.getDeviceDescId(), "zh");
        if (deviceLanguage == null) {
            deviceLanguage = languageDao.selDeviceLanguage(deviceDesc.getDeviceDescId(), "zh");
        }
        if (deviceLanguage != null) {
            deviceTypeName = deviceLanguage.getProductName();
            productType = new ProductTypeFinder().findProductType(DataConstants.PRODUCT_TYPE_CATEGORY, "zh", deviceTypeName, AppTool.getSource(ViHomeApplication.getContext()));
        }
    }

    @Override
    public void onClick(View v) {
        if (productType != null) {
            // Runs only when a product type was resolved; the scheme derived from its view URL is
            // passed to getNextIntent to build the intent.
            String scheme = AppProductTypeUtil.getScheme(productType.getViewUrl());
            Intent intent = AppProductTypeUtil.getNextIntent(getActivity(), scheme);
            // When getNextIntent returns null, the click does nothing.
            if (intent != null) {
                intent.putExtra("deviceTypeName", deviceTypeName);
                intent.putExtra("productType", productType);
                intent.putExtra("add_device_scheme", scheme);
                startActivity(intent);
            }
        }
    }
}
