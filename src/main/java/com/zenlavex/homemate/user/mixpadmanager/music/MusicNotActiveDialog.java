/*
 * A full-width dialog fragment that offers to activate the music service for a device. The owner
 * must call setArguments before the dialog is used, because the activation request sends the
 * stored home id, device uid and session key, and the success path forwards the stored device.
 * Pressing the activate button checks the network, fetches an access token with the current
 * session id, and then sends the activation request. On success, MusicManagerActivity opens with
 * status 1 and the returned end time; on failure, a toast is shown and the dialog closes.
 */
package com.zenlavex.homemate.user.mixpadmanager.music;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.auth.third.core.context.KernelContext;
import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MagicToken;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.device.HopeMusic.util.GsonUtils;
import com.zenlavex.homemate.core.SessionUtil;
import com.zenlavex.homemate.model.channel.ChannelTokenRequest;
import com.zenlavex.homemate.model.music.MusicServiceActiviteRequest;
import com.zenlavex.homemate.model.music.bo.MusicServiceActivite;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.util.ToastUtil;
import com.smarthome.mumbiplug.R;

public class MusicNotActiveDialog extends DialogFragment implements View.OnClickListener {
    private String homeId;
    private String deviceUid;
    private String sessionKey;
    private TextView congratsText;
    private ImageView dismissView;
    private Button activeButton;
    private Device device;
    private Dialog dialog;
    private final static int REQUEST_CODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is already available here because DialogFragment builds the dialog through
        // onCreateDialog before onCreateView. The window background is made transparent so only
        // the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.dialog_not_active, null);
        dialog = new Dialog(getActivity(), R.style.custom_progress_dialog);
        dialog.setContentView(rootView);
        // Touching outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true);

        // 宽度铺满屏幕
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is set to the screen's pixel width while the window's current height is kept,
        // so the dialog spans the full screen width.
        dialog.getWindow().setLayout(dm.widthPixels, dialog.getWindow().getAttributes().height);

        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        params.dimAmount = 0.0f;
        win.setAttributes(params);

        initViews(rootView);
        return dialog;
    }

    private void initViews(View view) {
        if (view != null) {
            // The title view is resolved from another package's R class. Its text is cleared on
            // phones and kept only on tablets.
            TextView title = (TextView) view.findViewById(com.velravik.sdk.R.id.title);
            congratsText = (TextView) view.findViewById(R.id.tvCongratulations);
            if (!DisplayUtil.isPad()) {
                title.setText("");
            }
            // yearFormat is a newline, the digit 1 and the localized year word. It is formatted
            // into the congratulations text and then located again, so its characters can be
            // colored. The congratulations_content string must therefore contain a format slot.
            String yearFormat = "\n1" + getString(R.string.year);
            String content = String.format(getString(R.string.congratulations_content), yearFormat);
            int start = content.indexOf(yearFormat);
            SpannableString spannableString = new SpannableString(content);
            // The span covers exactly yearFormat. For example, if the year word is "year",
            // yearFormat is "\n1year" with length 6; found at index 10, it colors indices 10 up to
            // 16.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EE5949")), start, yearFormat.length() + start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            congratsText.setText(spannableString);
            dismissView = (ImageView) view.findViewById(R.id.ivDismiss);
            activeButton = (Button) view.findViewById(R.id.btnActive);
            dismissView.setOnClickListener(this);
            activeButton.setOnClickListener(this);
        }
    }

    /**
     * This is a custom overload, not the Bundle-based Fragment method. The values live only in
     * fields and must be set before the activate button is pressed.
     */
    public void setArguments(Device device, String homeId, String deviceUid, String sessionKey) {
        this.device = device;
        this.homeId = homeId;
        this.deviceUid = deviceUid;
        this.sessionKey = sessionKey;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnActive:
                // The check uses the application context so it does not depend on the fragment
                // still being attached. With no network, only a toast is shown.
                if (!NetworkUtil.isNetworkAvailable(ViHomeProApp.getAppContext())) {
                    ToastUtil.showToast(R.string.NET_DISCONNECT);
                    return;
                }
                requestToken();
                break;
            case R.id.ivDismiss:
                dismiss();
                break;
        }
    }

    private void requestToken() {
        // Without a session id the token request is never sent and only a log line is written, so
        // the dialog stays open.
        String sessionId = SessionUtil.getSessionId(ViHomeApplication.getContext());
        if (!StringUtil2.isEmpty(sessionId)) {
            new ChannelTokenRequest(sessionId).request(new HttpCallBack<MagicToken>() {
                @Override
                public void onSuccess(HttpResult<MagicToken> httpResult) {
                    if (httpResult != null) {
                        // isAdded() stops a late response from continuing after the fragment has
                        // been detached.
                        if (isAdded()) {
                            MagicToken magicToken = httpResult.getData();
                            if (magicToken != null) {
                                String accessToken = magicToken.getAccess_token();
                                // The fetched access token is combined with the values stored by
                                // setArguments to build the activation request.
                                activateMusicService(homeId, deviceUid, accessToken, sessionKey);
                            }
                        }
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    AppLogger.httpLogger().error("getToken fail");
                }
            });
        } else {
            AppLogger.httpLogger().error("sessionId is empty");
        }
    }

    private void activateMusicService(String homeId, String deviceUId, String accessToken, String sessionKey) {
        new MusicServiceActiviteRequest(sessionKey, homeId, deviceUId, accessToken).request(new HttpCallBack<MusicServiceActivite>() {
            @Override
            public void onSuccess(HttpResult<MusicServiceActivite> httpResult) {
                if (httpResult != null) {
                    if (isAdded()) {
                        // The result is parsed from the raw response body, and the body's own
                        // errorCode decides the outcome: nonzero shows the failure toast and
                        // dismisses, zero shows the success toast and continues.
                        MusicServiceActivite activite = GsonUtils.parseJson(httpResult.getRawData(), MusicServiceActivite.class);
                        if (activite != null) {
                            if (activite.getErrorCode() != 0) {
                                ToastUtil.showToast(R.string.music_service_activite_fail);
                                dismiss();
                            } else {
                                ToastUtil.showToast(R.string.music_service_activite_success);
                                onActivated(activite);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                AppLogger.defaultLogger().log((Object) ("errorCode=" + errorCode + "msg=" + errorMsg));
                switch (errorCode) {
                    // Error codes 610 and 611 show the R.string.activated message; every other
                    // code shows the activation-failure message.
                    case 610:
                    case 611:
                        ToastUtil.showToast(R.string.activated);
                        break;
                    default:
                        ToastUtil.showToast(R.string.music_service_activite_fail);
                        break;
                }
                // The toast is always shown, but dismiss runs only while the fragment is still
                // added.
                if (isAdded()) {
                    dismiss();
                }
            }
        });
    }

    private void onActivated(MusicServiceActivite activite) {
        if (activite != null) {
            long endTime = activite.getEndTimeSec();
            Intent intent = new Intent();
            // The target class is set from KernelContext's application context, but the launch
            // itself goes through the hosting activity.
            intent.setClass(KernelContext.getApplicationContext(), MusicManagerActivity.class);
            intent.putExtra("device", device);
            // Status 1 and the end time in seconds become musicStatus and expireTime in
            // MusicManagerActivity.
            intent.putExtra("MUSIC_STATUS", 1);
            intent.putExtra("MUSIC_EXPIRE_TIME", endTime);
            getActivity().startActivity(intent);
            dismiss();
        }
    }
}
