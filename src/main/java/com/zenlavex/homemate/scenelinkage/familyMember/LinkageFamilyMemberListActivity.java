/*
 * Shows the family members that a linkage condition can track, and lets the user pick each
 * member's phone terminals for that condition. A presenter does the loading, caching and saving,
 * and this activity draws what it sends back. onCreate reads the condition type, priority,
 * relation and the existing conditions from the intent, passes them to the presenter and starts
 * loading. The presenter answers through showFamilyMembers, onFamilyMembersResult,
 * showFamilyPosition and onUserTerminalsResult. Tapping a member fetches that user's terminals
 * into a multi-select popup, and confirming the popup saves them through the presenter.
 * onConditionsSelected returns the chosen conditions to the caller and closes the screen.
 */
package com.zenlavex.homemate.scenelinkage.familyMember;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.karumi.dexter.MultiplePermissionsReport;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.FamilyMember;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.util.GsonManager;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.common.item.HMItem;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.skin.theme.ThemeManager;
import com.zenlavex.homemate.model.user.TerminalInfo;
import com.zenlavex.homemate.model.user.UserTerminal;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.zenlavex.homemate.view.dialog.DialogConfig;
import com.zenlavex.homemate.view.popup.ListPopup;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联动家庭成员界面
 */
public class LinkageFamilyMemberListActivity extends BaseActivity implements LinkageFamilyMemberContract.MemberView {

    private NavigationBar navigationBar;

    private RecyclerView recyclerView;

    private TextView positionText;

    private GroupMemberItemAdapter adapter;

    private ListPopup listPopup;

    /**
     * Member whose terminals were last fetched successfully. It is set in onUserTerminalsResult,
     * cleared when a fetch fails, and read by the popup's confirm button when it saves.
     */
    private FamilyMember familyMember;

    private LinkageFamilyMemberPresenter presenter;

    /**
     * Starts at -1 and is then overwritten from the intent extra, which also falls back to -1.
     */
    private int conditionType = -1;
    /**
     * Priority and relation come only from the intent and are passed unchanged to every submit.
     */
    private int priorityLevel;
    private String conditionRelation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_family_member_list);
        navigationBar = (NavigationBar) findViewById(R.id.bar);
        // The bar's right button submits the current selection. showFamilyMembers enables this
        // button only when terminals exist.
        navigationBar.setBarRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.getLogger().debug((Object) ("Click " + v));
                presenter.submit(priorityLevel, conditionRelation);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_family_member);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        positionText = (TextView) findViewById(R.id.tv_family_position);
        // Clicks on the position text go to this activity's onClick, which asks for permissions
        // before the map can open.
        positionText.setOnClickListener(this);
        Intent intent = getIntent();
        conditionType = intent.getIntExtra("IntelligentSceneConditionType", -1);
        priorityLevel = intent.getIntExtra("priority_level", 0);
        conditionRelation = intent.getStringExtra("condition_relation");
        // The caller's existing conditions are handed to the presenter before load() starts.
        List<LinkageCondition> linkageConditions =
                (List<LinkageCondition>) intent.getSerializableExtra("linkageConditions");
        presenter = new LinkageFamilyMemberPresenter(mAppContext, this, conditionType);
        presenter.setConditions(linkageConditions);
        // The progress bar shown here is hidden again in onFamilyMembersResult.
        navigationBar.showLoadProgressBar();
        presenter.load();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate and the return from the map
        // screen.
        presenter.refresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        AppLogger.getLogger().debug((Object) ("Click " + v));
        // Delete resets the presenter and then submits with the same priority and relation, so the
        // result carries the reset state.
        if (v.getId() == R.id.tv_delete) {
            presenter.reset();
            presenter.submit(priorityLevel, conditionRelation);
        } else if (v.getId() == R.id.item_title_describe_check) {
            // The member comes from the view's tag, and the terminal list tag is only logged. The
            // fetched terminals arrive in onUserTerminalsResult, which hides the progress bar.
            FamilyMember familyMember = (FamilyMember) v.getTag(R.id.tag_familyUser);
            List<UserTerminal> userTerminalList = (List<UserTerminal>) v.getTag(R.id.tag_user_termianls);
            AppLogger.getLogger().debug((Object) ("User click " + v));
            AppLogger.getLogger().debug((Object) ("familyUsers:" + familyMember + ",userTerminalList:" + userTerminalList));
            navigationBar.showLoadProgressBar();
            presenter.loadTerminals(familyMember);
        } else if (v.getId() == R.id.tv_family_position) {
            // This only starts a permission request. The map opens from onPermissionsChecked, once
            // at least one permission is granted.
            mHMPermissionRequester.request();
        }
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report, boolean fromDialog) {
        super.onPermissionsChecked(report, fromDialog);
        if (report != null
                && CollectionUtils.isNotEmpty(report.getGrantedPermissionResponses())) {
            openFamilyMap();
        }
    }

    /**
     * The map activity is looked up by class name. If that lookup fails, the stack trace is
     * printed and nothing opens. The family is attached only when the inherited familyId matches a
     * known family.
     */
    private void openFamilyMap() {
        try {
            Family family = FamilyManager.getInstance().findById(familyId);
            Class mapActivityClz = Class.forName("com.zenlavex.homemate.user.family.position.FamilyMapActivity");
            Intent intent = new Intent();
            intent.putExtra("activityName", getClass().getSimpleName());
            if (family != null) {
                intent.putExtra("family", family);
            }
            ActivityJumpUtil.jumpAct(LinkageFamilyMemberListActivity.this, mapActivityClz, intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFamilyMembersResult(int result, List<FamilyMember> familyMembers) {
        // Callbacks can land after the screen is closing, so views are not touched then.
        if (isFinishingOrDestroyed()) {
            AppLogger.getLogger().warn(this + " isFinishingOrDestroyed");
            return;
        }
        navigationBar.cancelLoadProgressBar();
        // On failure a toast for the error code is shown. This callback never fills the list,
        // which is done by showFamilyMembers.
        if (result != ErrorCode.SUCCESS) {
            ToastUtil.showToast(result);
        }
    }

    @Override
    public void showFamilyMembers(List<FamilyMember> familyMembers, List<UserTerminal> userTerminals, boolean selectGroup) {
        if (isFinishingOrDestroyed()) {
            AppLogger.getLogger().warn(this + " isFinishingOrDestroyed");
            return;
        }
        // Submitting is enabled only when at least one user terminal is known. The button text is
        // greyed out otherwise.
        boolean enable = CollectionUtils.isNotEmpty(userTerminals);
        navigationBar.setRightTextColor(enable ? ThemeManager.getInstance().getFontColor() : getResources().getColor(R.color.edit_text_unable));
        navigationBar.setRightTextEnable(enable);

        // The list is copied so that the placeholder added below never changes the list passed in.
        List<FamilyMember> membersList = new ArrayList<>();
        membersList.addAll(familyMembers);
        // When selectGroup is true, a placeholder member with an empty familyUserId is added at
        // the end.
        if (selectGroup) {
            FamilyMember empty = createEmptyMember();
            membersList.add(empty);
        }
        AppLogger.getLogger().debug((Object) ("familyUsers:" + membersList));
        AppLogger.getLogger().debug((Object) ("userTerminals:" + userTerminals));
        // The adapter is built once and later calls only update it, which keeps the RecyclerView's
        // adapter instance stable.
        if (adapter == null) {
            adapter = new GroupMemberItemAdapter(mAppContext, membersList, userTerminals, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.update(membersList, userTerminals);
        }
    }

    private FamilyMember createEmptyMember() {
        FamilyMember empty = new FamilyMember();
        empty.setFamilyUserId("");
        return empty;
    }

    @Override
    public void showFamilyPosition(String familyPosition) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        // The value is appended after the family_position string and a colon.
        positionText.setText(getString(R.string.family_position) + ": " + familyPosition);
    }

    @Override
    public void onUserTerminalsResult(UserTerminal userTerminal, int result) {
        if (isFinishingOrDestroyed()) {
            AppLogger.getLogger().warn(this + " isFinishingOrDestroyed");
            return;
        }
        navigationBar.cancelLoadProgressBar();
        // Any popup from an earlier member is dismissed before the new result is shown.
        if (listPopup != null) {
            listPopup.dismiss();
        }
        if (result == ErrorCode.SUCCESS) {
            // The member is found in the adapter by the returned userId. It is kept in
            // familyMember for the confirm button.
            familyMember = adapter.getMemberByUserId(userTerminal.getUserId());
            List<TerminalInfo> terminalInfos = userTerminal.getTerminalInfos();
            if (CollectionUtils.isNotEmpty(terminalInfos)) {
                initPopup();
                presenter.cacheTerminalInfos(terminalInfos);

                List<HMItem> items = toHMItems(terminalInfos);
                // Terminals already chosen for this user come from the presenter's terminal cache.
                // They are matched to the items by id against identifier.
                List<TerminalInfo> foundTerminalInfos = findTerminalInfos(userTerminal);
                List<HMItem> selectedItems = new ArrayList<>();
                List<HMItem> unselectedItems = new ArrayList<>();
                boolean empty = CollectionUtils.isEmpty(foundTerminalInfos);
                // Matching items are marked selected and moved to the front, and each group keeps
                // its order. For example, items A, B, C with C saved are shown as C, A, B, with C
                // checked.
                for (HMItem item : items) {
                    boolean contains = false;
                    if (!empty) {
                        for (TerminalInfo terminalInfo : foundTerminalInfos) {
                            if (StringUtil.isEqual(item.getId(), terminalInfo.getIdentifier())) {
                                contains = true;
                                break;
                            }
                        }
                    }
                    item.setSelected(contains);
                    if (contains) {
                        selectedItems.add(item);
                    } else {
                        unselectedItems.add(item);
                    }
                }
                List<HMItem> itemList = new ArrayList<>();
                itemList.addAll(selectedItems);
                itemList.addAll(unselectedItems);
                listPopup.showListPopup(itemList);
                // The popup is tagged with the userId whose terminals it lists.
                listPopup.setTag(userTerminal.getUserId());
            } else {
                // If the user has no terminals, a single-button dialog shows the member's name
                // inside the no_user_terminal_tip pattern.
                String pattern = getString(R.string.no_user_terminal_tip);
                String userName = FamilyMember.getHomeMateFamilyMemberName(familyMember);
                String tip = String.format(pattern, userName);
                CustomizeDialog dialog = new CustomizeDialog(mContext);
                dialog.showSingleKnowBtnDialog(tip);
            }
        } else {
            // Cleared so a later confirm cannot save terminals for the member of a failed fetch.
            familyMember = null;
            ToastUtil.showToast(result);
        }
    }

    /**
     * The popup is built once and reused. Its listeners read listPopup and familyMember when
     * clicked, so confirm saves for whichever member is current at that moment.
     */
    private void initPopup() {
        if (listPopup == null) {
            listPopup = new ListPopup(this);
            listPopup.setTitle(getString(R.string.linkage_user_terminal_list_dialog_title));
            // Two buttons, cannot be cancelled, stays open after a pick, allows multiple
            // selection, and the max item count is 5.
            listPopup.setDialogConfig(new DialogConfig()
                            .setButtonNumber(2)
                            .setCancelable(false)
                            .setDismissAfterSelect(false)
                            .setMultiSelection(true))
                    .setMaxItemCount(5);
            listPopup.setLeftButtonText(getString(R.string.cancel))
                    .setLeftButtonTextColor(getResources().getColor(R.color.font_common_black_4a4a4a))
                    .setLeftButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel clears the checks so they do not carry over to the next
                            // member's list.
                            listPopup.clearSelectedItems();
                            listPopup.dismiss();
                        }
                    });
            // The confirm button uses the app setting font color when configured, otherwise the
            // theme font color.
            String fontColor = AppSettingUtil.getFontColor();
            // An empty app-setting color falls back to the theme font color. Otherwise the setting
            // is parsed as a color string.
            int rightButtonColor = TextUtils.isEmpty(fontColor)
                    ? ThemeManager.getInstance().getFontColor() : Color.parseColor(fontColor);
            listPopup.setRightButtonText(getString(R.string.confirm))
                    .setRightButtonTextColor(rightButtonColor)
                    .setRightButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listPopup.dismiss();
                            List<HMItem> selectedItems = listPopup.getSelectedItems();
                            AppLogger.getLogger().debug((Object) ("selectedItems:" + selectedItems));
                            List<TerminalInfo> terminalInfos = toTerminalInfos(selectedItems);
                            presenter.saveMemberTerminals(familyMember, terminalInfos);
                        }
                    });
        }
    }

    /**
     * Null entries are skipped. Each item keeps its TerminalInfo as the object, with identifier as
     * the id and phoneName as the title, so toTerminalInfos can return the same instances.
     */
    private List<HMItem> toHMItems(List<TerminalInfo> terminalInfos) {
        List<HMItem> terminalItems = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(terminalInfos)) {
            for (TerminalInfo terminalInfo : terminalInfos) {
                if (terminalInfo == null) {
                    continue;
                }
                HMItem item = new HMItem();
                item.setObject(terminalInfo);
                item.setId(terminalInfo.getIdentifier());
                item.setTitle(terminalInfo.getPhoneName());
                terminalItems.add(item);
            }
        }
        return terminalItems;
    }

    /**
     * Only the first cache entry with the same userId is used. The result is an empty list when
     * there is none or it has no terminals.
     */
    private List<TerminalInfo> findTerminalInfos(UserTerminal otherUserTerminal) {
        List<TerminalInfo> terminalInfos = new ArrayList<>();
        String otherUserId = otherUserTerminal.getUserId();
        List<UserTerminal> userTerminals = presenter.getTerminalCache().getAll();
        if (CollectionUtils.isNotEmpty(userTerminals)) {
            for (UserTerminal userTerminal : userTerminals) {
                if (StringUtil.isEqual(otherUserId, userTerminal.getUserId())) {
                    List<TerminalInfo> localTerminalInfos = userTerminal.getTerminalInfos();
                    if (CollectionUtils.isNotEmpty(localTerminalInfos)) {
                        terminalInfos.addAll(localTerminalInfos);
                    }
                    break;
                }
            }
        }
        return terminalInfos;
    }

    /**
     * Null items are skipped. Items without a TerminalInfo object get a new one rebuilt from the
     * item's id and title.
     */
    private List<TerminalInfo> toTerminalInfos(List<HMItem> selectedItems) {
        List<TerminalInfo> terminalInfos = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(selectedItems)) {
            for (HMItem hmItem : selectedItems) {
                if (hmItem == null) {
                    continue;
                }
                Object object = hmItem.getObject();
                TerminalInfo terminalInfo;
                if (object != null && object instanceof TerminalInfo) {
                    terminalInfo = (TerminalInfo) object;
                } else {
                    terminalInfo = new TerminalInfo();
                    terminalInfo.setIdentifier(hmItem.getId());
                    terminalInfo.setPhoneName(hmItem.getTitle());
                }
                terminalInfos.add(terminalInfo);
            }
        }
        return terminalInfos;
    }

    @Override
    public void onConditionsSelected(List<LinkageCondition> linkageConditions) {
        // Each condition is turned into JSON with Gson and parsed into a JSONObject. A condition
        // that fails is logged and left out, so the array can be shorter than the list.
        JSONArray array = new JSONArray();
        for (LinkageCondition linkageCondition : linkageConditions) {
            try {
                String json = GsonManager.getInstance().toJson(linkageCondition);
                JSONObject jsonObject = new JSONObject(json);
                array.put(jsonObject);
                AppLogger.getLogger().debug(linkageCondition);
            } catch (Exception e) {
                AppLogger.getLogger().error(e);
            }
        }
        // The payload has the shape {"jsonData":[...]}. It is sent as a string next to the same
        // list passed as a Serializable extra.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jsonData", array);
        } catch (JSONException e) {
            AppLogger.getLogger().error(e);
        }
        AppLogger.getLogger().debug((Object) "Select linkageConditions↑");
        Intent intent = new Intent();
        intent.putExtra("jsonData", jsonObject.toString());
        intent.putExtra("linkageConditions", (Serializable) linkageConditions);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }
}
