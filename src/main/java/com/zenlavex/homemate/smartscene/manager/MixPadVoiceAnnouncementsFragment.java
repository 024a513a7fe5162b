/*
 * Lets the user enter or edit one piece of text in one of two modes, chosen by the
 * executive_action_key argument: mode 0 edits the text of a voice-announcement action, and mode 3
 * edits a statement that is also checked as a linkage condition. createView reads the arguments
 * once and sizes the input and its length limit for the mode. It also wires a text watcher that
 * keeps the character counter, the bottom operate button and the navigation bar's right button in
 * step with the input. Submitting validates the text against a mode-specific regex, and for
 * statements against existing conditions, fills an Action and hands it back through the host
 * activity's result before finishing it. Back and left-bar presses set a cancelled result instead.
 */
package com.zenlavex.homemate.smartscene.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.scenelinkage.individuation.IndividuationUtils;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.util.InputFilterUtil;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

public class MixPadVoiceAnnouncementsFragment extends NewBaseFragment {
    /**
     * Bundle keys for the serialized lists of current and deleted linkage conditions; both lists
     * are read in readArguments and passed to ConditionMerger during the duplicate check.
     */
    public static final String curLinkageConditionsKey = "curLinkageConditions";
    public static final String delLinkageConditionsKey = "delLinkageConditions";

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_operate)
    TextView tvOperate;
    @BindView(R.id.rl_content_parent)
    RelativeLayout rllContentParent;
    @BindView(R.id.tv_tips)
    TextView tips;
    @BindView(R.id.nar)
    NavigationBar navigationBar;
    @BindView(R.id.tv_text_count)
    TextView tvTextCount;

    /**
     * Mode selector from the arguments: 3 is statement mode and 0 is voice-announcement mode. Any
     * other value gets the voice layout and limit, but submit then goes straight to onSubmitted
     * without validating or setting a result.
     */
    private int executiveActionKey;
    /**
     * Text passed in by the caller; displayText starts as this, but outside statement mode the
     * action's name replaces it.
     */
    private String textContent;
    private Action action;
    /**
     * Set only by the operate button, and only when the screen opened with existing text.
     */
    private boolean deleteRequested;//是否删除已有的内容
    /**
     * Derived from textContent, not displayText, so a voice action passed in with an empty
     * textContent still counts as an add.
     */
    private boolean textContentEmpty;//进入时内容是否为空(为空则为添加)
    private static final int MAX_VOICE_TEXT_LENGTH = 300;
    private static final int MAX_STATEMENT_LENGTH = 20;
    private Device device;//设备根据此字段处理语句和规则之间的关联转化
    private Linkage linkage;
    private String displayText;
    private LinkageCondition linkageCondition;
    // 当前规则条件列表和删除过的规则条件列表
    private List<LinkageCondition> currentConditions;
    private List<LinkageCondition> deletedConditions;

    @Override
    protected View createView() {
        // A non-null rootView means the view was built earlier, so bindings, listeners and the
        // typed text are left alone and only the keyboard is shown again.
        if (rootView == null) {
            View view = LayoutInflater.from(getHostContext()).inflate(R.layout.fragment_voice_announcements, null);
            ButterKnife.bind(this, view);
            // Arguments must be read first, because every update call below branches on
            // executiveActionKey and displayText.
            readArguments();
            // Passing displayText as both the original and the current text sets the initial
            // button states as if the input already held it; setText below then fires the watcher
            // registered just before it.
            updateOperateEnabled(displayText, displayText);
            updateRightEnabled(displayText, displayText);
            applyModeLayout(executiveActionKey);
            setupListeners();
            updateOperateButton(executiveActionKey, displayText);
            updateTextCount(displayText);
            updateTitle();
            updateHint();
            if (!StringUtil2.isEmpty(displayText)) {
                etContent.setText(displayText);
                // Puts the cursor at the end of the prefilled text.
                etContent.setSelection(displayText.length());
            }
            showKeyboard();
            return view;
        } else {
            //界面已创建过，只需唤起键盘即可
            showKeyboard();
            return rootView;
        }
    }

    /**
     * 输入法显示
     */
    public void showKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_NOT_ALWAYS);
        getActivity().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // On tablets the field is not given focus here.
        if (!DisplayUtil.isPad()) {
            etContent.requestFocus();
        }
    }

    private void updateTitle() {
        // Only statement mode changes the title: Add when there was no text, Edit otherwise.
        if (executiveActionKey == 3) {
            if (StringUtil2.isEmpty(displayText)) {
                navigationBar.setCenterTitleText(getString(R.string.automation_individuation_add));
            } else {
                navigationBar.setCenterTitleText(getString(R.string.edit_statement));
            }
        }
    }

    private void updateHint() {
        if (executiveActionKey == 3) {
            etContent.setHint(getString(R.string.automation_individuation_input_hint, getString(R.string.mixpad_xiaoouguanjia)));
        } else if (executiveActionKey == 0) {
            etContent.setHint(getString(R.string.mixpad_announcements_hint));
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        initArguments(bundle);
        // getArguments is dereferenced directly, so the fragment must be created with a Bundle.
        textContent = bundle.getString("textContent");
        displayText = textContent;
        executiveActionKey = bundle.getInt("executive_action_key");
        // Example: textContent "hi" with a serialized action named "hello" shows "hello" in voice
        // mode, while statement mode shows "hi".
        if (executiveActionKey != 3) {
            action = (Action) bundle.getSerializable("action");
            if (action != null) {
                displayText = action.getActionName();
            }
        }
        textContentEmpty = TextUtils.isEmpty(textContent);
        AppLogger.getInstance().info((Object) ("当前MixPad信息" + currentDevice));
        if (bundle.containsKey("device")) {
            device = (Device) bundle.getSerializable("device");
        }
        if (bundle.containsKey("linkage")) {
            linkage = (Linkage) bundle.getSerializable("linkage");
        }
        if (bundle.containsKey("linkage_condition")) {
            linkageCondition = (LinkageCondition) bundle.getSerializable("linkage_condition");
        }
        if (bundle.containsKey(curLinkageConditionsKey)) {
            // Unchecked cast; the caller must store a serializable List of LinkageCondition under
            // this key.
            currentConditions = (List<LinkageCondition>) bundle.getSerializable(curLinkageConditionsKey);
        }
        if (bundle.containsKey(delLinkageConditionsKey)) {
            deletedConditions = (List<LinkageCondition>) bundle.getSerializable(delLinkageConditionsKey);
        }
    }

    private void applyModeLayout(int executiveActionKey) {
        int height;
        int maxLength;
        // Statement mode uses a shorter field and a 20-character limit; every other mode uses the
        // voice height and a 300-character limit.
        if (executiveActionKey == 3) {
            height = context.getResources().getDimensionPixelSize(R.dimen.statement_edittext_heigh);
            tips.setText(getString(R.string.statement_tips));
            maxLength = MAX_STATEMENT_LENGTH;
        } else {
            height = context.getResources().getDimensionPixelOffset(R.dimen.voice_aunnouncements_edittext_heigh);
            tips.setText(getString(R.string.voice_announcements_tips));
            maxLength = MAX_VOICE_TEXT_LENGTH;
        }
        InputFilter inputFilter = InputFilterUtil.createFilter();
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
        // setFilters replaces any existing filters, so the character filter and the length cap are
        // the only ones applied.
        etContent.setFilters(new InputFilter[]{inputFilter, lengthFilter});
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        rllContentParent.setLayoutParams(layoutParams);
    }

    private void setupListeners() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit recomputes the counter and both button states against the original
                // displayText.
                String text = etContent.getText().toString();
                updateTextCount(text);
                updateOperateEnabled(displayText, text);
                updateRightEnabled(displayText, text);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes Enter key events so the field stays single-line; IME action callbacks
                // with a null KeyEvent are not consumed.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
    }

    private void updateTextCount(String text) {
        // Counts UTF-16 chars, the same unit LengthFilter caps, e.g. "hello" in statement mode
        // shows "5/20".
        int len = textLength(text);
        if (executiveActionKey == 3) {
            tvTextCount.setText(len + "/" + MAX_STATEMENT_LENGTH);
        } else {
            tvTextCount.setText(len + "/" + MAX_VOICE_TEXT_LENGTH);
        }
    }

    private void updateOperateButton(int executiveActionKey, String displayText) {
        if (executiveActionKey != 3) {
            return;
        }
        // With no existing statement the operate button acts as Finish; otherwise it becomes
        // Delete, and Finish moves to the navigation bar's right button.
        if (StringUtil2.isEmpty(displayText)) {
            tvOperate.setText(R.string.finish);
            ColorStateList csl = getResources().getColorStateList(R.color.gray_yellow_text);
            tvOperate.setTextColor(csl);
        } else {
            //已经添加过语句
            navigationBar.setRightText(getString(R.string.finish));
            tvOperate.setText(R.string.delete_statement);
            tvOperate.setTextColor(getResources().getColor(R.color.delete_text_color));
        }
    }

    private int textLength(String text) {
        return StringUtil2.isEmpty(text) ? 0 : text.length();
    }

    /**
     * Without original text the operate button is Finish and is enabled only for non-empty input.
     * With original text, only voice mode toggles it here; in statement mode it is left unchanged
     * and updateRightEnabled gates the right button instead.
     */
    private void updateOperateEnabled(String displayText, String text) {
        int len = textLength(text);
        boolean canDelete = !StringUtil2.isEmpty(displayText);
        if (!canDelete) {
            //不可删除(完成按钮)
            tvOperate.setEnabled(len > 0);
            return;
        }
        //可以删除(删除按钮)
        if (!StringUtil2.isEmpty(displayText) && executiveActionKey == 0) {
            //语音模式可以使用，statement模式通过右上角按钮来控制
            tvOperate.setEnabled(len > 0);
        }
    }

    /**
     * The right button is toggled only when editing an existing statement, and is disabled while
     * the input is empty.
     */
    private void updateRightEnabled(String displayText, String text) {
        boolean canDelete = !StringUtil2.isEmpty(displayText);
        if (canDelete && executiveActionKey == 3) {
            //提示语模式可以控制
            int len = textLength(text);
            boolean enable = len > 0;
            navigationBar.setRightTextViewEnable(enable);
        }
    }

    @Override
    public void onBarRightClick(View v) {
        super.onBarRightClick(v);
        // Does not set deleteRequested, so this path saves the edited text.
        submit();
    }

    @OnClick(R.id.tv_operate)
    public void onTvOperateClick(View view) {
        // Example: opening with "Good night" and tapping the operate button marks a delete;
        // opening empty, the same button simply submits.
        if (!textContentEmpty) {
            //原本已有内容时，点击操作按钮即为删除
            deleteRequested = true;
        }
        submit();
    }

    private void submit() {
        String text = etContent.getText().toString();
        // A failed regex shows a toast and returns before onSubmitted, keeping the screen open.
        if (executiveActionKey == 0) {
            //语音提示
            boolean regex = text.matches(InputFilterUtil.VOICE_TEXT_REGEX);
            if (regex) {
                saveTtsAction(text);
            } else {
                ToastUtil.show(R.string.voice_announcements_unregex_tips);
                return;
            }
        } else if (executiveActionKey == 3) {
            //语句
            if (deleteRequested) {
                //删除statement
                saveStatement(text);
            } else {
                // 添加Statement
                boolean regex = text.matches(InputFilterUtil.STATEMENT_REGEX);
                if (regex) {
                    // A duplicate shows a toast and keeps the screen open.
                    boolean duplicate = isDuplicateCondition(text);
                    if (duplicate) {
                        ToastUtil.show(getString(R.string.mixpad_individuation_word_exist));
                        return;
                    }
                    saveStatement(text);
                } else {
                    ToastUtil.show(R.string.mixpad_remark_unregex_tips);
                    return;
                }
            }
        }
        onSubmitted();
    }

    /**
     * 判断是否已经存在相同名称的 condition
     * FIXME 1.会遍历两次 IndividuationUtils.toKey,其实可以减少次数
     * FIXME 2.其实可以比较  行动条件 和 AuthorizedId
     *
     * @param text 需要被判断的短语名称
     * @return 是否已经重复了
     */
    private boolean isDuplicateCondition(String text) {
        // Without a device this always reports no duplicate.
        if (device != null) {
            if (linkageCondition != null) {
                // 修改状态语条件
                linkageCondition.setAuthorizedId(text);
                if (currentConditions != null) {
                    currentConditions.remove(linkageCondition);
                } else {
                    currentConditions = new ArrayList<>(1);
                }
                currentConditions.add(linkageCondition);
            } else {
                // 添加新状态语条件
                LinkageCondition condition = createCondition(text);
                if (currentConditions == null) {
                    currentConditions = new ArrayList<>(1);
                }
                currentConditions.add(condition);
            }
            List<LinkageCondition> conditions = ConditionMerger.merge(device, linkage, currentConditions, deletedConditions);
            if (CollectionUtils.isNotEmpty(conditions)) {
                // Both sides go through IndividuationUtils.toKey, and only conditions with linkage
                // type 8 are compared.
                String key = IndividuationUtils.toKey(text);
                for (LinkageCondition lc : conditions) {
                    if (lc.getLinkageType() == 8) {
                        if (StringUtil2.isEqual(key, IndividuationUtils.toKey(lc.getAuthorizedId()))) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Called only when device is non-null; the linkage id is copied only when a linkage was passed
     * in.
     */
    private LinkageCondition createCondition(String text) {
        LinkageCondition condition = new LinkageCondition();
        condition.setAuthorizedId(text);
        if (linkage != null) {
            condition.setLinkageId(linkage.getLinkageId());
        }
        condition.setLinkageType(8);
        condition.setDeviceId(device.getDeviceId());
        return condition;
    }

    private void saveTtsAction(String text) {
        // The "tts play" command is set only on a newly created action; a passed-in action keeps
        // its own command.
        if (action == null) {
            action = new Action();
            action.setCommand("tts play");
        }
        // currentDevice comes from the base class; when present, it overwrites the action's device
        // id and uid.
        if (currentDevice != null) {
            action.setDeviceId(currentDevice.getDeviceId());
            action.setUid(currentDevice.getUid());
        }
        action.setActionName(text);
        action.setName(text);
        finishWithResult(text);
    }

    private void finishWithResult(String text) {
        Intent intent = new Intent();
        intent.putExtra("action", action);
        intent.putExtra("textContent", text);
        intent.putExtra("device", currentDevice);
        // deleteTextContent and addTextContent are never both set, because deleteRequested
        // requires textContentEmpty to be false.
        if (deleteRequested) {
            //删除语句或提示音
            intent.putExtra("deleteTextContent", true);
        }
        if (textContentEmpty) {
            //添加voice播放或statement
            intent.putExtra("addTextContent", true);
        }
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Unlike saveTtsAction, this sets only the names and leaves the command and device untouched.
     */
    private void saveStatement(String text) {
        //保存语句
        if (action == null)
            action = new Action();
        action.setActionName(text);
        action.setName(text);
        finishWithResult(text);
    }

    @Override
    public void onBarLeftClick(View v) {
        // The cancelled result is set before delegating to the base class.
        setCancelResult();
        super.onBarLeftClick(v);
    }

    @Override
    public boolean onBackPressed() {
        setCancelResult();
        return super.onBackPressed();
    }

    private void setCancelResult() {
        getActivity().setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hiding runs in both onDetach and onDestroy; hideKeyboard does nothing when no view has
        // focus.
        hideKeyboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }

    protected void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        // The window token is needed by hideSoftInputFromWindow, so a focused but detached view is
        // skipped.
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager oInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (oInputMethodManager.isActive()) {
                oInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
            }
        }
    }
}
