/*
 * Lets the user write a custom notification text of at most 80 characters, choose which family
 * members receive it, and return the result to the caller as an Action. onCreate wires the views,
 * reads the starting text, the selected user ids and the add/edit flag from the Intent, and fills
 * the member list from the local family member cache. onResume then queries the family's users,
 * and on success it replaces this family's cached members and refreshes the list. Text edits and
 * row taps both go through updateRightButtonEnable, which enables the confirm button only while
 * there is text and at least one user is selected. Confirming finishes with RESULT_OK and an
 * Action holding one NotificationAuth per recipient; back or the left bar button finish with
 * RESULT_CANCELED.
 */
package com.zenlavex.homemate.device.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.FamilyMember;
import com.zenlavex.homemate.bo.NotificationAuth;
import com.zenlavex.homemate.dao.FamilyMemberCache;
import com.zenlavex.homemate.device.action.BaseActionActivity;
import com.zenlavex.homemate.device.bind.adapter.FamilyMemberAdapter;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryFamilyUsersEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.model.family.FamilyUsersListener;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.view.custom.MyListView;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;
import com.videogo.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectNotificationActivity extends BaseActionActivity {

    /**
     * Stored as isAuthorized for each selected user; in edit mode, users who are not selected get
     * 0.
     */
    private static final int DEFAULT_ONE_FLAG = 1;

    /**
     * Enforced by the EditText's LengthFilter and also shown as the denominator of the "n/80"
     * counter label.
     */
    private static final int MAX_TEXT_LENGTH = 80;

    public static final String IS_ADD_NOTIFICATION_EXTRA = "isAddNotification";

    private NavigationBar navigationBar;

    private EditText notificationText;

    private TextView textCountView;

    private MyListView familyMemberList;

    private FamilyMemberAdapter memberAdapter;

    private List<FamilyMember> familyMembers;

    private FamilyUsersListener familyUsersListener;

    /**
     * Ids of the users currently ticked; it is passed to memberAdapter when the adapter is created
     * and again on each refresh.
     */
    private List<String> selectedUserIds;

    /**
     * Defaults to true (add) when the Intent has no flag; false means editing, which changes both
     * the default selection and how buildNotificationAuths reports members.
     */
    private boolean addNotification = true;

    private String objId;

    private int authorityType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_notification);
        navigationBar = (NavigationBar) findViewById(R.id.nar);
        notificationText = (EditText) findViewById(R.id.et_notification_text);
        notificationText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT_LENGTH)});
        textCountView = (TextView) findViewById(R.id.tv_text_count);
        familyMemberList = (MyListView) findViewById(R.id.lv_family_member);
        // The watcher is attached before loadIntentData sets the initial text, so that setText
        // also fires onTextChanged and fills the counter label. loadIntentData recomputes the
        // button state at its end, once the selection is known.
        setupTextWatcher();
        loadIntentData();
        setupMemberClickListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen fetches the member list again.
        queryFamilyUsers(familyId);
    }

    private void loadIntentData() {
        String notificationTextStr = getIntent().getStringExtra("notification_text_key");
        objId = getIntent().getStringExtra("objId");
        authorityType = getIntent().getIntExtra("authorityType", -1);
        notificationText.setText(notificationTextStr);
        // Puts the cursor after the preset text so typing continues at the end.
        notificationText.setSelection(notificationTextStr.length());
        selectedUserIds = getIntent().getStringArrayListExtra("auth_list_key");
        familyMembers = FamilyMemberCache.getInstance().selectByFamilyId(familyId);
        addNotification = getIntent().getBooleanExtra(IS_ADD_NOTIFICATION_EXTRA, true);
        // A new notification with no preset recipients starts with the current user selected. When
        // editing, an empty or missing list is left as it is, so the confirm button can start
        // disabled.
        if (CollectionUtils.isEmpty(selectedUserIds) && addNotification) {
            selectedUserIds = new ArrayList<>();
            selectedUserIds.add(UserCache.getCurrentUserId(mAppContext));
        }
        // The adapter starts from the cached members; the query started in onResume may replace
        // them later.
        memberAdapter = new FamilyMemberAdapter(this, familyMembers, selectedUserIds);
        familyMemberList.setAdapter(memberAdapter);
        updateRightButtonEnable(notificationText.getText().toString().length());
    }

    private void setupTextWatcher() {
        notificationText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String textContent = notificationText.getText().toString();
                // Example: 12 typed characters give a label of "12/80". The range check always
                // passes, because the LengthFilter already keeps the length between 0 and 80.
                int currentCount = textContent != null && !TextUtils.isEmpty(textContent) ? textContent.length() : 0;
                if (currentCount <= MAX_TEXT_LENGTH && currentCount >= 0) {
                    textCountView.setText(currentCount + "/" + MAX_TEXT_LENGTH);
                }
                updateRightButtonEnable(currentCount);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setupMemberClickListener() {
        familyMemberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When editing, the Intent may carry no list, so the list is created on the first
                // tap.
                if (selectedUserIds == null) {
                    selectedUserIds = new ArrayList<>();
                }
                FamilyMember member = (FamilyMember) memberAdapter.getItem(position);
                String userId = member.getUserId();
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                // The row's current checkbox state decides the toggle. Unticking removes the id,
                // and ticking adds it only if it is missing, so the list never holds duplicates.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    selectedUserIds.remove(userId);
                } else {
                    checkBox.setChecked(true);
                    if (!selectedUserIds.contains(userId)) {
                        selectedUserIds.add(userId);
                    }
                }

                updateRightButtonEnable(notificationText.getText().toString().length());
            }
        });
    }

    private void updateRightButtonEnable(int textSize) {
        // Example: the text "Door open" (9 characters) with one selected id enables the button;
        // empty text or no selection disables it.
        if (textSize > 0 && CollectionUtil.isNotEmpty(selectedUserIds)) {
            navigationBar.setRightTextViewEnable(true);
        } else {
            navigationBar.setRightTextViewEnable(false);
        }
    }

    private void queryFamilyUsers(String familyId) {
        // The listener is created on first use, so later resumes reuse the same instance.
        if (familyUsersListener == null) {
            initFamilyUsersListener();
        }
        familyUsersListener.query(userId, familyId);
    }
    private void initFamilyUsersListener() {
        familyUsersListener = new FamilyUsersListener() {
            @Override
            public void onQueryResult(BaseEvent baseEvent) {
                // A null or failed event leaves both the cache and the list unchanged.
                if (baseEvent != null && baseEvent.isSuccess()) {
                    QueryFamilyUsersEvent event = (QueryFamilyUsersEvent) baseEvent;
                    //需先清除再添加
                    FamilyMemberCache.getInstance().deleteByFamilyId(familyId);
                    FamilyMemberCache.getInstance().insertMembers(event.getFamilyUsersList());
                    // Reading back from the cache gives this family's members after the
                    // replacement. The current selection is passed again along with them.
                    familyMembers = FamilyMemberCache.getInstance().selectByFamilyId(familyId);
                    memberAdapter.refreshData(familyMembers, selectedUserIds);
                }
            }
        };
    }

    @Override
    public void onBarRightClick(View view) {
        super.onBarRightClick(view);
        saveNotificationAction();
    }

    @Override
    public void onBarLeftClick(View view) {
        // Closes the keyboard before leaving; the system back press finishes without this step.
        hideSoftInput();
        finishWithCancel();
    }

    @Override
    public void onBackPressed() {
        finishWithCancel();
    }

    private void finishWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void saveNotificationAction() {
        String notificationContent = notificationText.getText().toString().trim();
        // When no existing action is available, a new one is created with an empty uid and an
        // empty device id.
        if (action == null) {
            action = new Action();
            action.setUid("");
            action.setDeviceId("");
        }
        // The command marks this as a custom notification. The trimmed text becomes both the
        // action name and the name, so leading and trailing spaces are dropped even though the
        // counter included them.
        action.setCommand("custom notification");
        action.setActionName(notificationContent);
        action.setName(notificationContent);
        action.setAuthList(buildNotificationAuths());
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the result back under the key "action" as a Serializable.
        bundle.putSerializable("action", action);
        resultIntent.putExtras(bundle);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Example: members A, B and C with A and C selected. In add mode the result is A=1 and C=1 (an
     * empty list when nothing is selected); in edit mode it is A=1, B=0 and C=1, so members who
     * were removed are reported explicitly.
     */
    private List<NotificationAuth> buildNotificationAuths() {
        List<NotificationAuth> auths = new ArrayList<>();
        if (addNotification) {
            if (CollectionUtils.isNotEmpty(selectedUserIds)) {
                for (String userId : selectedUserIds) {
                    NotificationAuth auth = new NotificationAuth();
                    auth.setUserId(userId);
                    auth.setIsAuthorized(DEFAULT_ONE_FLAG);
                    auths.add(auth);
                }
            }
        } else {
            // Edit mode walks familyMembers and checks selectedUserIds, so both must be non-null
            // here.
            for (FamilyMember familyMember : familyMembers) {
                NotificationAuth auth = new NotificationAuth();
                String userId = familyMember.getUserId();
                auth.setUserId(userId);
                if (selectedUserIds.contains(userId)) {
                    auth.setIsAuthorized(DEFAULT_ONE_FLAG);
                } else {
                    auth.setIsAuthorized(0);
                }
                auths.add(auth);
            }
        }
        return auths;
    }

    public void hideSoftInput(){
        // The keyboard is hidden only when some view has focus, because that view's window token
        // identifies the window it belongs to.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
