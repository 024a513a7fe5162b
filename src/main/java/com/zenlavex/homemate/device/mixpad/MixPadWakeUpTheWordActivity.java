/*
 * Edits the two wake-up words of a device and saves them when the save button is tapped. onCreate
 * reads the device and a WakeUpWordData from the intent, wires the save button, text watchers and
 * input filters, and then loads the stored words into the two fields. Each edit copies the field
 * text into firstWord or secondWord and into wakeUpWordData, and enables save only while both
 * fields are non-blank. On save, both words must be at least MIN_WORD_LENGTH long; the text is
 * then sent unless the device is known to be offline, and success closes the screen. The default
 * button loads reset words but sends nothing until save is tapped.
 */
package com.zenlavex.homemate.device.mixpad;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.theme.manager.ThemeManager;
import com.zenlavex.homemate.model.ContinuousDialogueModel;
import com.zenlavex.homemate.model.RequestManager;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.InputFilterUtil;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.WakeUpWordUtil;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

public class MixPadWakeUpTheWordActivity extends BaseActivity {

    /**
     * Together with MAX_WORD_LENGTH this sets the word length range of 3 to 5 characters. The
     * upper bound is enforced while typing by a length filter, and the lower bound only when
     * saving.
     */
    public final static int MIN_WORD_LENGTH = 3;
    public final static int MAX_WORD_LENGTH = 5;
    private Device device;
    /**
     * Copies of the current field text, set by loadWords() and then kept up to date by the text
     * watchers.
     */
    private String firstWord;
    private String secondWord;
    private EditTextWithCompound firstWordInput;
    private EditTextWithCompound secondWordInput;
    private NavigationBar navigationBar;
    /**
     * The one save request in flight, if any; it is stopped before a new one is made and in
     * onDestroy().
     */
    private ContinuousDialogueModel request;
    private Button defaultButton;
    /**
     * Shared state that the watchers update on every edit and that submitWakeUpWords() turns into
     * the text it sends.
     */
    private WakeUpWordData wakeUpWordData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mixpad_wake_up_word);

        Intent intent = getIntent();
        if (intent.hasExtra("device")) {
            device = (Device) intent.getSerializableExtra("device");
        }
        wakeUpWordData = (WakeUpWordData) getIntent().getSerializableExtra("mixpad_key_wake_up_data");


        navigationBar = (NavigationBar) findViewById(R.id.bar);
        navigationBar.setBarRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick()) return;
                // Save can be enabled yet still fail this check; for example, a three-character
                // first word with a two-character second word shows the tip instead of sending.
                if (wordsAreValid()) {
                    //关键字合法，提交
                    submitWakeUpWords();
                } else {
                    ToastUtil.showToast(R.string.device_wakeup_word_tips);
                }
            }
        });
        firstWordInput = (EditTextWithCompound) findViewById(R.id.et_wake_up_word_one);
        firstWordInput.setRightfulBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        secondWordInput = (EditTextWithCompound) findViewById(R.id.et_wake_up_word_two);
        secondWordInput.setRightfulBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        defaultButton = (Button) findViewById(R.id.btn_set_default_wake_up_word);
        defaultButton.setOnClickListener(this);

        // Watchers and filters are set before loadWords(), so its setText calls pass through the
        // filters and fire the watchers. A stored six-character word that passes the first filter
        // is therefore cut to five characters, and that cut text is what lands in firstWord and
        // wakeUpWordData.
        bindTextWatchers();
        bindInputFilters();
        loadWords();
    }

    private void bindInputFilters() {
        // InputFilterUtil.createChineseFilter() runs first, then input is cut to five characters.
        firstWordInput.setFilters(new InputFilter[]{InputFilterUtil.createChineseFilter(), new InputFilter.LengthFilter(MAX_WORD_LENGTH)});
        secondWordInput.setFilters(new InputFilter[]{InputFilterUtil.createChineseFilter(), new InputFilter.LengthFilter(MAX_WORD_LENGTH)});
    }

    private void bindTextWatchers() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed span, so both the field copy and
                // wakeUpWordData always hold the complete current word.
                firstWord = firstWordInput.getText().toString();
                wakeUpWordData.setFirstWakeupWord(firstWord);
                updateSaveButton();
            }
        };
        TextWatcher watcher2 = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                secondWord = secondWordInput.getText().toString();
                wakeUpWordData.setSecondWakeupWord(secondWord);
                updateSaveButton();
            }
        };
        firstWordInput.addTextChangedListener(watcher);
        secondWordInput.addTextChangedListener(watcher2);
        // A hardware Enter key event is consumed so it has no effect in the field, while editor
        // actions with no key event are passed on.
        firstWordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        secondWordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 提交唤醒词
     */
    private void submitWakeUpWords() {
        if (device != null) {
            final DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(device);
            // A device with no status record counts as online, so only a stored offline status
            // stops the save.
            final boolean isOffline = deviceStatus != null ? !deviceStatus.isOnline() : false;
            if (isOffline) {
                // 设备离线
                ToastUtil.toastError(ErrorCode.ZIGBEE_DEVICE_OFFLINE);
                return;
            }
            navigationBar.showLoadProgressBar();
            // Stopping the earlier request means only the latest save's reply decides whether the
            // screen closes.
            RequestManager.stopRequests(request);
            request = new ContinuousDialogueModel(mAppContext);
            request.setEventDataListener(new EventDataListener() {
                @Override
                public void onResultReturn(BaseEvent event) {
                    navigationBar.cancelLoadProgressBar(true);
                    RequestManager.stopRequests(request);
                    if (event.isSuccess()) {
                        // Unlike the sensitivity screen, a successful save closes this screen.
                        finish();
                    } else {
                        ToastUtil.toastError(event.getResult());
                    }
                }

            });
            // Sends both words together with the sensitivities already held in wakeUpWordData.
            request.setWakeUpWords(device.getUid(), userName, device.getDeviceId(), WakeUpWordUtil.getWakeUpWordText(wakeUpWordData));
        }
    }

    /**
     * 检查两个关键字合法性
     *
     * @return true 合法
     */
    private boolean wordsAreValid() {
        // Checks only the minimum length, because the length filter already keeps each word to at
        // most MAX_WORD_LENGTH characters.
        return (firstWord.length() >= MIN_WORD_LENGTH && secondWord.length() >= MIN_WORD_LENGTH);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_set_default_wake_up_word) {
            //恢复默认语音唤醒
            resetToDefault();
        }
    }

    /**
     * 设置视图数据
     */
    private void loadWords() {
        // A blank stored word leaves its field unchanged. The trimmed setText fires the watcher,
        // so the selection is placed at the end of the trimmed text.
        if (wakeUpWordData != null) {
            firstWord = wakeUpWordData.getFirstWakeupWord();
            secondWord = wakeUpWordData.getSecondWakeupWord();
            if (!StringUtil2.isBlank(firstWord)) {
                firstWordInput.setText(firstWord.trim());
                firstWordInput.setSelection(firstWord.length());
            }
            if (!StringUtil2.isBlank(secondWord)) {
                secondWordInput.setText(secondWord.trim());
                secondWordInput.setSelection(secondWord.length());
            }
            // Called here as well because the watchers only fire when a field's text is actually
            // set.
            updateSaveButton();
        }
    }

    /**
     * 重设新词为默认词
     */
    private void resetToDefault() {
        // The reset words replace wakeUpWordData and are shown in the fields, but they reach the
        // device only when save is tapped.
        this.wakeUpWordData = WakeUpWordUtil.resetWakeUpWords(wakeUpWordData);
        loadWords();
    }

    /**
     * 刷新导航栏右侧按钮
     */
    private void updateSaveButton() {
        // Reads the fields directly rather than the cached word copies, so the button state
        // follows exactly what is on screen.
        boolean isEnable = !StringUtil2.isBlank(firstWordInput.getText().toString()) &&
                !StringUtil2.isBlank(secondWordInput.getText().toString());
        navigationBar.setRightTextColor(isEnable ? ThemeManager.getInstance().getPrimaryColor() : getResources().getColor(R.color.edit_text_unable));
        navigationBar.setRightTextEnable(isEnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending save so its reply cannot finish or toast from a destroyed activity.
        RequestManager.stopRequests(request);
    }
}
