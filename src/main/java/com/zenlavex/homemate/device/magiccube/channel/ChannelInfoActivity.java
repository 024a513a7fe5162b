/*
 * Edits one custom channel of a device, which is a name chosen in SelectChannelActivity plus a
 * number typed in. readIntentExtras loads the device, an optional existing channel that puts the
 * screen in edit mode, and an optional channel name that starts a server name lookup. The
 * channelName and channelNumber fields drive updateButtons, which shows delete only in edit mode
 * and enables save only when both values are set. Save and delete go through CustomChannelApi with
 * one shared callback built by initRequests. On success the screen either opens the common channel
 * list or returns a result, then finishes.
 */
package com.zenlavex.homemate.device.magiccube.channel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.homemate.bo.CustomChannel;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.device.magiccube.RemoteControlActivity;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.ble.FailType;
import com.zenlavex.homemate.model.channel.CustomChannelApi;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringParseUtil;
import com.zenlavex.homemate.util.ArrayUtil;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.List;

public class ChannelInfoActivity extends BaseActivity {
    /**
     * Tags the SelectChannelActivity request so onActivityResult only handles that screen's
     * answer.
     */
    private static final int REQUEST_CODE_SELECT_CHANNEL = 1;
    @BindView(R.id.nar)
    NavigationBar nar;

    @BindView(R.id.civ_channel_name)
    CustomItemView civ_channel_name;
    @BindView(R.id.et_channel_number)
    EditText et_channel_number;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.btn_delete)
    Button btn_delete;

    private Device device;
    private CustomChannel customChannel;

    /**
     * The name currently shown. It comes from the intent, the server lookup, the existing channel
     * or the selection screen.
     */
    private String channelName;
    /**
     * Raw text of the number field. Only the text watcher sets it.
     */
    private String channelNumber;

    /**
     * Set when the intent carried a channel name. A successful add then opens the common channel
     * list instead of returning a result.
     */
    private boolean channelNameFromIntent;

    private CustomChannelApi channelApi;
    private HttpCallBack<CustomChannel> httpCallback;

    /**
     * The success callback compares this against RemoteControlActivity's class name.
     */
    private String mainSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_info);
        ButterKnife.bind(this);
        initListeners();
        // Listeners are installed first so that setText in readIntentExtras fires the watcher,
        // which fills channelNumber. updateButtons then reflects the loaded values.
        readIntentExtras();
        updateButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The device is read only once, in onCreate, so without it the screen closes on every
        // resume.
        if (device == null) {
            AppLogger.getInstance().error("device is null");
            finish();
            return;
        }
    }

    private void initListeners() {
        civ_channel_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSelectChannel();
            }
        });
        et_channel_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Also fires for the setText in readIntentExtras, not only for user typing.
                channelNumber = editable.toString();
                updateButtons();
            }
        });
    }

    private void showChannelName(String channelName) {
        // An empty name shows a hint in a separate colour instead of a blank label.
        if (TextUtils.isEmpty(channelName)) {
            civ_channel_name.setRightTextColor(ContextCompat.getColor(getApplicationContext(), R.color.invalide_wifi));
            civ_channel_name.setRightText(getString(R.string.tv_set_channel_name_hint));
        } else {
            civ_channel_name.setRightTextColor(ContextCompat.getColor(getApplicationContext(), R.color.common_font_color_gray_898989));
            civ_channel_name.setRightText(channelName);
        }
    }

    private void readIntentExtras() {
        device = (Device) getIntent().getSerializableExtra("device");
        customChannel = (CustomChannel) getIntent().getSerializableExtra("custom_channel");
        //来自哪个界面
        mainSource = getIntent().getStringExtra("toMainSource");
        // channelName is still unset here on a fresh create, so the hint is shown until a later
        // step sets a real name.
        showChannelName(channelName);
        channelName = getIntent().getStringExtra("channel_name");
        if (!TextUtils.isEmpty(channelName)) {
            channelNameFromIntent = true;
            // The lookup is asynchronous. Its result later overwrites channelName and the label,
            // and sets an empty string when nothing matches.
            queryChannelName(device != null ? device.getDeviceId() : "", channelName);
        }
        // An existing channel takes precedence for the initial values. A pending lookup from the
        // step above can still replace the name when it returns.
        if (customChannel != null) {
            channelName = customChannel.getChannelName();
            // Concatenating with an empty string turns the int into text. For example, 12 becomes
            // "12".
            et_channel_number.setText(customChannel.getChannel() + "");
            // Moves the cursor to the end of the loaded number.
            et_channel_number.setSelection(et_channel_number.getText().length());
            showChannelName(channelName);
        }

        //让标题栏获取焦点
        nar.getTitleBarRootLayout().setFocusable(true);
        nar.getTitleBarRootLayout().setFocusableInTouchMode(true);
        nar.getTitleBarRootLayout().requestFocus();
    }

    /**
     * 删除按钮是否显示以及保存按钮是否可点击.
     */
    private void updateButtons() {
        // Delete appears only in edit mode, that is, when an existing channel was passed in.
        if (customChannel != null) {
            btn_delete.setVisibility(View.VISIBLE);
        } else {
            btn_delete.setVisibility(View.GONE);
        }
        // Both values must be non-empty. For example, name "News" with an empty number disables
        // save.
        if (StringUtil.isEmpty(channelName) || StringUtil.isEmpty(channelNumber)) {
            btn_save.setEnabled(false);
            btn_save.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.invalide_wifi));
        } else {
            // If the app setting has no colour, save keeps whatever text colour it had before,
            // including the disabled grey. Color.parseColor throws IllegalArgumentException on
            // text it cannot parse.
            String color = AppSettingUtil.getFontColor();
            if (!TextUtils.isEmpty(color)) {
                //设置文字颜色
                btn_save.setTextColor(Color.parseColor(color));
            }
            btn_save.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed selection counts, and an empty name keeps the previous one.
        if (requestCode == REQUEST_CODE_SELECT_CHANNEL && resultCode == RESULT_OK) {
            String stringExtra = data.getStringExtra("channel_name");
            if (!StringUtil.isEmpty(stringExtra)) {
                channelName = stringExtra;
                updateButtons();
                showChannelName(channelName);
            }
        }
    }

    @OnClick({R.id.btn_delete, R.id.btn_save})
    public void onViewClicked(View view) {
        // The API and callback are created here, before the first save or delete needs them.
        initRequests();
        int channelNumber = StringParseUtil.toInt(this.channelNumber);
        switch (view.getId()) {
            case R.id.btn_save:
                CustomChannel customChannel = buildChannel(channelName, channelNumber);
                if (this.customChannel != null) {//update the channel
                    // If name and number are unchanged, no request is sent. The screen returns
                    // RESULT_OK without data, so CommonChannelListActivity does not refresh from
                    // its onActivityResult.
                    if (this.customChannel.getChannel() == channelNumber && !StringUtil.isEmpty(channelName)
                            && channelName.equals(this.customChannel.getChannelName())) {
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                    // Copying the id and sequence makes the update target the same record at the
                    // same position.
                    customChannel.setCustomChannelId(this.customChannel.getCustomChannelId());
                    customChannel.setSequence(this.customChannel.getSequence());
                    nar.showLoadProgressBar();
                    channelApi.updateChannel(customChannel, httpCallback);
                } else {//add the channel
                    nar.showLoadProgressBar();
                    channelApi.addChannel(customChannel, httpCallback);
                }
                break;
            case R.id.btn_delete:
                nar.showLoadProgressBar();
                // Uses the existing channel's id. The delete button is visible only when that
                // channel is set.
                channelApi.deleteChannel(this.customChannel.getCustomChannelId(), httpCallback);
                break;
        }
    }

    /**
     * Requires device to be set, because its id is copied into the new channel.
     */
    private CustomChannel buildChannel(String channelName, int channelNumber) {
        CustomChannel customChannel = new CustomChannel();
        customChannel.setChannelName(channelName);
        customChannel.setChannel(channelNumber);
        customChannel.setDeviceId(device.getDeviceId());
        return customChannel;
    }


    private void openSelectChannel() {
        Intent intent = new Intent(this, SelectChannelActivity.class);
        intent.putExtra("device", device);
        // Passes the current name on to the selection screen.
        intent.putExtra("channel_name", channelName);
        startActivityForResult(intent, REQUEST_CODE_SELECT_CHANNEL);
    }


    /**
     * One callback serves add, update and delete, and is created only on first use.
     */
    private void initRequests() {
        if (channelApi == null) {
            channelApi = new CustomChannelApi();
        }
        if (httpCallback == null) {
            httpCallback = new HttpCallBack<CustomChannel>() {
                @Override
                public void onSuccess(HttpResult<CustomChannel> result) {
                    nar.cancelLoadProgressBar(true);
                    //新增频道且带有频道名称或来自遥控界面时，打开常用频道列表界面；否则返回结果
                    if (customChannel == null && (channelNameFromIntent ||
                            RemoteControlActivity.class.getName().equals(mainSource)
                    )) {
                        ActivityJumpUtil.jumpAct(ChannelInfoActivity.this, CommonChannelListActivity.class, device);
                    } else {
                        Intent intent = new Intent();
                        // After an edit or delete this returns the original channel. After a plain
                        // add the extra is null.
                        intent.putExtra("custom_channel", customChannel);
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }

                @Override
                public void onFail(int errorCode, String message) {
                    nar.cancelLoadProgressBar(true);
                    // Error code 3 is handled by marking the device invalid, posting a "device"
                    // view event and closing every activity except MainActivity. Other codes only
                    // show a toast.
                    if (errorCode == 3) {
                        ToastUtil.showFailure(FailType.HTTP, errorCode);
                        ArrayUtil.onDeviceInvalid(ChannelInfoActivity.this, device);
                        ViewEvent.postViewEvent("device");
                        ActivityManager.getInstance().finishActivitysWithout(new String[]{MainActivity.class.getName()});
                    } else {
                        ToastUtil.showFailure(FailType.HTTP, errorCode);
                    }
                }
            };
        }
    }

    /**
     * query the channel name
     *
     * @param deviceId    the device id
     * @param channelName the channel name
     */
    private void queryChannelName(String deviceId, String channelName) {
        // This can run from onCreate before initRequests, so it creates the API itself.
        if (channelApi == null) {
            channelApi = new CustomChannelApi();
        }
        HttpCallBack<List<CustomChannel>> queryHttpCallback = new HttpCallBack<List<CustomChannel>>() {
            @Override
            public void onSuccess(HttpResult<List<CustomChannel>> result) {
                // A null result leaves the name unchanged. Empty data clears it so the hint shows.
                if (result != null) {
                    List<CustomChannel> data = result.getData();
                    if (!CollectionUtils.isEmpty(data)) {
                        // Only the first match is used.
                        ChannelInfoActivity.this.channelName = data.get(0).getChannelName();
                    } else {
                        ChannelInfoActivity.this.channelName = "";
                    }
                    showChannelName(ChannelInfoActivity.this.channelName);
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                // On failure, channelName keeps the intent value while the label still shows the
                // hint set earlier in readIntentExtras.
                AppLogger.getInstance().error(message);
            }
        };
        channelApi.queryChannel(channelName, queryHttpCallback);
    }
}
