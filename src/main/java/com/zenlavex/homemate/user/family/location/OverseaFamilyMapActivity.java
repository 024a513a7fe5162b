/*
 * Shows where a family is located and lets the user save a new location for it. On start it
 * reverse-geocodes the coordinates stored in the family's geofence JSON, or starts a fresh
 * location fix if they are missing or cannot be parsed. Either way LocationHelper calls
 * onLocationResult, which fills positionJson and then, on the UI thread, currentAddress. The right
 * bar button sends both through FamilyLocationRequest from a background thread. The status put on
 * the returned intent is 0 after a successful save and 1 when the user leaves by the left button
 * or back.
 */
package com.zenlavex.homemate.user.family.location;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.HMAddress;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.util.BackgroundExecutor;
import com.zenlavex.homemate.common.util.GsonManager;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.RequestManager;
import com.zenlavex.homemate.model.family.FamilyLocationRequest;
import com.zenlavex.homemate.model.location.LocationHelper;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import org.json.JSONObject;

public class OverseaFamilyMapActivity extends BaseActivity {
    private Family family;
    private TextView relocationTextView, positionTextView;
    /**
     * JSON of country, province, city and district from the last successful location result;
     * submitRelocation refuses to send while it is empty.
     */
    private String positionJson;
    /**
     * Coordinates of the last successful result, kept as strings and written only on the UI thread
     * by showLocation.
     */
    private HMAddress currentAddress;
    private FamilyLocationRequest locationRequest;
    private NavigationBar navigationBar;
    private LocationHelper locationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oversea_family_map);
        locationHelper = new LocationHelper(mAppContext) {
            @Override
            public void onLocationResult(String country, String province, String city, String district, double latitude, double longitude, int errorCode) {
                // Only error code 0 counts as success; the city is what gets displayed, and the
                // district is what showLocation stores as the address city.
                if (errorCode == 0) {
                    positionJson = buildPositionJson(country, province, city, district);
                    showLocation(city, district, latitude, longitude);
                } else {
                    showLocateFailed();
                }
            }
        };
        navigationBar = (NavigationBar) findViewById(R.id.bar);
        // The progress bar stays up until a location result, a failure or the offline check at the
        // end of onCreate cancels it.
        navigationBar.showLoadProgressBar();
        navigationBar.setBarLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultStatus(1);
                finish();
            }
        });
        navigationBar.setBarRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, a tap only shows an error and nothing is sent.
                if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
                    ToastUtil.toastError(10319);
                } else {
                    navigationBar.showLoadProgressBar();
                    submitRelocation();
                }
            }
        });
        family = (Family) getIntent().getSerializableExtra("family");
        positionTextView = (TextView) findViewById(R.id.tv_position);
        relocationTextView = (TextView) findViewById(R.id.tv_family_relocation);
        if (family == null) {
            AppLogger.locationLogger().e("Family is null.");
        }
        relocationTextView.setOnClickListener(this);
        // Posting defers this work until the view is attached, which is after the offline check at
        // the end of onCreate has run.
        positionTextView.post(new Runnable() {
            @Override
            public void run() {
                boolean getLocation = false;
                if (family != null) {
                    String geofence = family.getGeofence();
                    if (!TextUtils.isEmpty(geofence)) {
                        Gson gson = GsonManager.getInstance().getGson();
                        HMAddress hmAddress = gson.fromJson(geofence, HMAddress.class);
                        if (hmAddress != null && !TextUtils.isEmpty(hmAddress.getLatitude()) && !TextUtils.isEmpty(hmAddress.getLongitude())) {
                            try {
                                // On text that is not a number, Double.valueOf throws before
                                // getLocation is set, so a bad stored coordinate falls through to
                                // a fresh location fix.
                                locationHelper.reverseGeocode(Double.valueOf(hmAddress.getLatitude()), Double.valueOf(hmAddress.getLongitude()));
                                getLocation = true;
                                navigationBar.cancelLoadProgressBar();
                            } catch (NumberFormatException e) {
                                AppLogger.locationLogger().warn(e);
                            } catch (Exception e) {
                                AppLogger.locationLogger().warn(e);
                            }
                        }
                    }
                }
                if (!getLocation) {
                    startLocating();
                }
            }
        });
        // This only warns and hides the progress bar; the posted runnable above still runs and may
        // start locating.
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.toastError(10319);
            navigationBar.cancelLoadProgressBar();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Status 1 is the same value the left bar button sets; only a successful save sets 0.
        setResultStatus(1);
    }

    @Override
    public void onClick(View v) {
        AppLogger.locationLogger().debug((Object) ("Click " + v));
        int id = v.getId();
        if (id == R.id.tv_family_relocation) {
            startLocating();
        }
    }

    /**
     * 构造定位的地址信息
     *
     * @param country  国家
     * @param province 省份
     * @param city     城市
     * @param district 区
     */
    private String buildPositionJson(String country, String province, String city, String district) {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json removes a key whose value is null, so any missing part of the address is
            // simply absent from the JSON.
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("country", country);
            jsonObject.put("district", district);
        } catch (Exception e) {
            AppLogger.locationLogger().warn(e);
        }
        return jsonObject.toString();
    }

    private void submitRelocation() {
        // Cancels any request still in flight before a new one replaces the field, so only the
        // latest save reports back.
        RequestManager.stopRequests(locationRequest);
        locationRequest = new FamilyLocationRequest() {
            @Override
            public void onResult(BaseEvent event) {
                navigationBar.cancelLoadProgressBar(true);
                stopProcessResult();
                // Success sets status 0 and closes the page; failure shows the server's error and
                // keeps the page open for another try.
                if (event.isSuccess()) {
                    setResultStatus(0);
                    finish();
                } else {
                    ToastUtil.toastError(event.getResult());
                }
            }
        };
        navigationBar.showLoadProgressBar();
        // The request is built and sent off the UI thread, so the failure branch has to go through
        // showErrorToast to get back to the UI thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(positionJson) && family != null) {
                    // currentAddress comes from the same successful location result that set
                    // positionJson, posted to the UI thread by showLocation.
                    String latitude = currentAddress.getLatitude();
                    String longitude = currentAddress.getLongitude();
                    // The geofence is built from the stored coordinate strings and 200, then sent
                    // together with the address JSON and the raw coordinates.
                    String geofence = locationRequest.buildGeofence(latitude, longitude, 200);
                    locationRequest.setFamilyLocation(userId, family.getFamilyId(), geofence, positionJson, longitude, latitude);
                } else {
                    AppLogger.locationLogger().e("获取不到地址.positionJson:" + positionJson);
                    showErrorToast(ErrorCode.FAIL);
                }
            }
        });
    }

    /**
     * Records the class's simple name and the status for the caller; setResult only stores them,
     * and they are delivered when the activity finishes.
     */
    private void setResultStatus(int status) {
        Intent intent = new Intent();
        intent.putExtra("activityName", getClass().getSimpleName());
        intent.putExtra("status", status);
        setResult(Activity.RESULT_OK, intent);
    }

    private void showErrorToast(final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.toastError(errorCode);
                navigationBar.cancelLoadProgressBar(true);
            }
        });
    }

    private void showLocateFailed() {
        // Skipped when the activity is finishing or destroyed, since location callbacks can arrive
        // after the page has gone.
        if (isFinishingOrDestroyed() || positionTextView == null) {
        } else {
            positionTextView.post(new Runnable() {
                @Override
                public void run() {
                    // The save button stays disabled because there is no position to send.
                    setRelocateEnabled(false);
                    positionTextView.setText(getString(R.string.tv_family_location_fail));
                    positionTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                    navigationBar.cancelLoadProgressBar(true);
                }
            });
        }
    }

    private void showLocation(final String showText, final String city, final double latitude, final double longitude) {
        if (isFinishingOrDestroyed() || positionTextView == null) {
        } else {
            positionTextView.post(new Runnable() {
                @Override
                public void run() {
                    positionTextView.setText(showText);
                    positionTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_common_black_4a4a4a));
                    setRelocateEnabled(true);
                    if (currentAddress == null) {
                        currentAddress = new HMAddress();
                    }
                    currentAddress.setCity(city);
                    // Coordinates are kept as decimal strings, so 22.54 becomes "22.54", which is
                    // what submitRelocation later passes to buildGeofence.
                    currentAddress.setLatitude(latitude + "");
                    currentAddress.setLongitude(longitude + "");
                    navigationBar.cancelLoadProgressBar(true);
                }
            });
        }
    }

    private void reserved() {
    }

    /**
     * 开始定位
     */
    private void startLocating() {
        reserved();
        // The save button is disabled until a new result either enables it or reports failure.
        navigationBar.showLoadProgressBar();
        setRelocateEnabled(false);
        positionTextView.setText(getString(R.string.tv_family_in_location));
        positionTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_common_black_4a4a4a));
        if (locationHelper != null) {
            locationHelper.startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.stopRequests(locationRequest);
    }

    /**
     * 设置定位按钮是否可点击
     *
     * @param enabled 可点击值
     */
    private void setRelocateEnabled(boolean enabled) {
        // The right bar text view is the save button, so this flag decides whether a location can
        // be submitted.
        navigationBar.getRightTextView().setEnabled(enabled);
        // Enabled uses the app's configured font color parsed from its string form; disabled
        // switches to a fixed resource color.
        int textColor = Color.parseColor(AppSettingUtil.getFontColor());
        if (!enabled) {
            textColor = ContextCompat.getColor(getApplicationContext(), R.color.invalide_wifi);
        }
        navigationBar.getRightTextView().setTextColor(textColor);
    }
}
