/*
 * Builds its whole layout in code: a name field; for automations, a condition count that opens the
 * condition picker; the action rows; the add-action entries; delete when editing; and save. The
 * edited actions live in one of two places. A scene's binds are held by SceneBindPersenter, whose
 * change callback redraws the rows. An automation's are held in linkageOutputs, which is redrawn
 * by hand after each change. Picked conditions, devices and actions come back through
 * onActivityResult, keyed by request code. Save validates locally, shows the progress dialog and
 * then chains server calls; server replies end in onSaved.
 */
package com.zenlavex.homemate.smartscene.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.SmartSceneApi;
import com.zenlavex.homemate.api.listener.AddLinkageListener;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.data.BindActionType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.bind.SelectDeviceActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.bind.scene.SceneBindPersenter;
import com.zenlavex.homemate.util.ActivityTool;
import com.zenlavex.homemate.util.BindTool;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;

import java.io.Serializable;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates or edits a scene ("scene_type" 1, or the "scene" extra) or an automation ("scene_type"
 * 2, or the "linkage" extra): its name, for an automation its conditions (picked in
 * SelectLinkageConditionActivity), and the devices' actions it runs: the add-action list
 * (AddActionItem) picks devices in SelectDeviceActivity, a tap on an action sets it on the device's
 * action screen, and each action can be removed. Save sends it to the server (a scene's actions as
 * its binds through SceneBindPersenter, an automation's as its outputs) and closes the screen when
 * the server took it; a preset scene ("SCENE_PRESUPPOSITION_TYPE_KEY") also tells the preset
 * screen. Delete deletes an edited scene or automation on the server.
 */
public class IntelligentSceneManagerActivity extends BaseActivity {
    public static final int SCENE_TYPE_SCENE = 1;
    public static final int SCENE_TYPE_AUTOMATION = 2;
    public static final int MAX_NAME_LENGTH = 32;
    /**
     * Request codes that onActivityResult uses to tell the picker screens apart.
     */
    static final int REQUEST_CODE_CONDITION = 1;
    static final int REQUEST_CODE_DEVICE = 2;
    static final int REQUEST_CODE_ACTION = 3;

    /**
     * Why a name cannot be saved.
     */
    public static final int NAME_OK = 0;
    /**
     * checkName reports the first failing rule, in this order: empty, too long, used.
     */
    public static final int NAME_EMPTY = 1;
    public static final int NAME_TOO_LONG = 2;
    public static final int NAME_USED = 3;

    /**
     * Decided in onCreate from the extras. The scene type also decides whether sceneBindPersenter
     * exists, and the other methods test that presenter to tell the two modes apart.
     */
    private int sceneType = SCENE_TYPE_SCENE;
    /**
     * Null when creating a scene. The create reply in saveScene sets it before binds are saved.
     */
    private Scene scene;
    private Linkage linkage;
    /**
     * Names already taken, as passed by the caller. checkName lets the edited item keep its own
     * old name.
     */
    private List<String> usedNames = new ArrayList<>();
    /**
     * Conditions as edited on the screen. New ones have no id, which saveAutomation treats as
     * added.
     */
    private List<LinkageCondition> linkageConditions = new ArrayList<>();
    /**
     * Stays "or" unless the edited automation or the condition picker supplies a relation.
     */
    private String conditionRelation = "or";
    private EditTextWithCompound nameEditText;
    private TextView conditionsView;
    private SceneBindPersenter sceneBindPersenter;
    /**
     * Outputs as edited. Used only when there is no presenter, i.e. for automations.
     */
    private List<LinkageOutput> linkageOutputs = new ArrayList<>();
    /**
     * The automation output whose action is being set; a scene's is selected in the presenter.
     */
    private Action editingAction;
    /**
     * Tells apart new actions of the same device (SceneBind itemId).
     */
    private int itemId;
    private LinearLayout actionsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Either extra may be missing; both null means something new is being created.
        scene = (Scene) intent.getSerializableExtra("scene");
        linkage = (Linkage) intent.getSerializableExtra("linkage");
        // Without a scene_type extra, the presence of a linkage chooses automation. For example,
        // an intent with only the scene extra opens as a scene screen.
        sceneType = intent.getIntExtra("scene_type", linkage != null ? SCENE_TYPE_AUTOMATION : SCENE_TYPE_SCENE);
        List<String> names = intent.getStringArrayListExtra("scene_linkage_name");
        // A missing name list keeps the empty default, so no name counts as used.
        if (names != null) {
            usedNames = names;
        }
        if (linkage != null) {
            if (!TextUtils.isEmpty(linkage.getConditionRelation())) {
                conditionRelation = linkage.getConditionRelation();
            }
            // Conditions and outputs are copied into new lists, so adding and removing here does
            // not change the lists the tables returned. saveAutomation queries the tables again to
            // compare against.
            List<LinkageCondition> stored = LinkageConditionDao.getInstance().selLinkageConditionsByLinkageId(linkage.getLinkageId());
            if (stored != null) {
                linkageConditions = new ArrayList<>(stored);
            }
            linkageOutputs = new ArrayList<>(new LinkageOutputDao().selLinkageOutputs(linkage.getLinkageId()));
        }
        if (sceneType == SCENE_TYPE_SCENE) {
            // Only scenes get a presenter. Its callbacks send the bind-save result to onSaved and
            // redraw the action rows when the bind list changes.
            sceneBindPersenter = new SceneBindPersenter(this, scene) {
                @Override
                protected void onBindResult(int result, List<SceneBind> successSceneBinds, List<SceneBind> failSceneBinds) {
                    onSaved(result);
                }

                @Override
                protected void onSceneBindsChanged(List<SceneBind> sceneBinds) {
                    showActions();
                }
            };
        }
        initViews();
    }

    private void initViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        nameEditText = new EditTextWithCompound(this);
        nameEditText.setNeedRestrict(false);
        // The same bound checkName uses.
        nameEditText.setMaxLength(MAX_NAME_LENGTH);
        nameEditText.setHint(sceneType == SCENE_TYPE_AUTOMATION ? R.string.intelligent_scene_automation_name : R.string.intelligent_scene_scene_name);
        // The old name comes from whichever object is being edited, and is null when creating.
        String oldName = scene != null ? scene.getSceneName() : linkage != null ? linkage.getLinkageName() : null;
        if (oldName != null) {
            nameEditText.setText(oldName);
            // Places the cursor after the old name.
            nameEditText.setSelection(nameEditText.getText().length());
        }
        root.addView(nameEditText);
        // Only automations have conditions. For scenes conditionsView stays null, and
        // showConditions then does nothing.
        if (sceneType == SCENE_TYPE_AUTOMATION) {
            conditionsView = new TextView(this);
            conditionsView.setPadding(0, padding, 0, padding);
            conditionsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectConditions();
                }
            });
            root.addView(conditionsView);
            showConditions();
        }
        actionsView = new LinearLayout(this);
        actionsView.setOrientation(LinearLayout.VERTICAL);
        root.addView(actionsView);
        // Filled now from the data loaded in onCreate; later changes redraw through showActions.
        showActions();
        for (final AddActionItem item : getAddActionItems()) {
            TextView itemView = new TextView(this);
            itemView.setPadding(0, padding, 0, padding);
            itemView.setText(item.getActionItemText());
            // Only content entries react to taps; the category entry is a heading.
            if (item.getActionItemType() == AddActionItem.ACTION_ITEM_TYPE_CONTENT) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAddActionItemClick(item);
                    }
                });
            }
            root.addView(itemView);
        }
        // Delete is offered only when editing an existing scene or automation.
        if (scene != null || linkage != null) {
            TextView deleteView = new TextView(this);
            deleteView.setPadding(0, padding, 0, padding);
            deleteView.setText(R.string.delete);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete();
                }
            });
            root.addView(deleteView);
        }
        TextView saveView = new TextView(this);
        saveView.setPadding(0, padding, 0, padding);
        saveView.setText(R.string.save);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(saveView);
        setContentView(root);
    }

    private void showConditions() {
        if (conditionsView != null) {
            // Shows only the count, e.g. three picked conditions give the count text for 3.
            conditionsView.setText(getString(R.string.intelligent_scene_condition_count, linkageConditions.size()));
        }
    }

    /**
     * The add-action list: its category and the kinds of action it adds (devices' actions).
     */
    private List<AddActionItem> getAddActionItems() {
        List<AddActionItem> items = new ArrayList<>();
        // One category heading followed by one device entry, so actions are added only through the
        // device picker.
        items.add(new AddActionItem(AddActionItem.ACTION_ITEM_TYPE_CATEGORY, getString(R.string.intelligent_scene_add_action)));
        items.add(new AddActionItem(AddActionItem.ACTION_ITEM_TYPE_CONTENT, 0, getString(R.string.device), false,
                AddActionItem.ACTION_CONTENT_TYPE_DEVICE));
        return items;
    }

    private void onAddActionItemClick(AddActionItem item) {
        if (item.getActionItemContentType() == AddActionItem.ACTION_CONTENT_TYPE_DEVICE) {
            // Devices that already have an action are passed to the picker. For automations the
            // list is built from the outputs, so a device with two outputs appears twice.
            ArrayList<String> selectedDeviceIds = new ArrayList<>();
            if (sceneBindPersenter != null) {
                selectedDeviceIds = sceneBindPersenter.getSelectedDeviceIds();
            } else {
                for (LinkageOutput output : linkageOutputs) {
                    selectedDeviceIds.add(output.getDeviceId());
                }
            }
            Intent intent = new Intent(this, SelectDeviceActivity.class);
            intent.putExtra("bindActionType", getBindActionType());
            intent.putStringArrayListExtra("selectBindDeviceIds", selectedDeviceIds);
            startActivityForResult(intent, REQUEST_CODE_DEVICE);
        }
    }

    /**
     * Tells the pickers whether the actions belong to an automation or to a scene.
     */
    private int getBindActionType() {
        return sceneType == SCENE_TYPE_AUTOMATION ? BindActionType.LINKAGE : BindActionType.SCENE;
    }

    /**
     * The scene's binds or the automation's outputs, as they are edited.
     */
    private List<? extends Action> getActions() {
        // For automations this returns the linkageOutputs field itself, which both the rows and
        // save read.
        return sceneBindPersenter != null ? sceneBindPersenter.getCurrentSceneBindList() : linkageOutputs;
    }

    /**
     * Lists each action as its device's name and the action; a tap sets the action, "remove"
     * removes it.
     */
    private void showActions() {
        // Guards calls made before initViews has built the container.
        if (actionsView == null) {
            return;
        }
        // Rows are rebuilt from scratch on each change, so the positions captured below match the
        // current list.
        actionsView.removeAllViews();
        List<? extends Action> actions = getActions();
        for (int i = 0; i < actions.size(); i++) {
            final Action action = actions.get(i);
            // The captured index is valid only until the list changes, which is why each removal
            // redraws all rows.
            final int position = i;
            // The device may be missing locally, in which case the row shows the device id instead
            // of a name.
            Device device = DeviceDao.getInstance().getDevice(action.getDeviceId());
            LinearLayout row = new LinearLayout(this);
            TextView actionView = new TextView(this);
            actionView.setText((device != null ? device.getDeviceName() : action.getDeviceId()) + " " + DeviceTool.getActionName(this, action));
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectAction(action);
                }
            });
            row.addView(actionView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView removeView = new TextView(this);
            removeView.setText(R.string.remove);
            removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A scene's bind is removed through the presenter, whose change callback
                    // redraws. An automation's output is removed by index and redrawn here.
                    if (sceneBindPersenter != null) {
                        sceneBindPersenter.remove((SceneBind) action);
                    } else {
                        linkageOutputs.remove(position);
                        showActions();
                    }
                }
            });
            row.addView(removeView);
            actionsView.addView(row);
        }
    }

    private void selectAction(Action action) {
        if (sceneBindPersenter != null) {
            // The presenter remembers the chosen bind, and for automations editingAction keeps it.
            // The result in onActivityResult then knows which action to update.
            sceneBindPersenter.selectSceneBind((SceneBind) action);
        } else {
            editingAction = action;
        }
        ActivityTool.toSelectActionActivity(this, REQUEST_CODE_ACTION, getBindActionType(),
                DeviceDao.getInstance().getDevice(action.getDeviceId()), action);
    }

    /**
     * Adds an action of each picked device, its default action where the device has one.
     */
    private void addActions(List<Device> devices) {
        // New scene binds are collected and handed to the presenter in one call. Automation
        // outputs go straight into linkageOutputs.
        List<SceneBind> sceneBinds = new ArrayList<>();
        for (Device device : devices) {
            // The Action subtype follows the mode: SceneBind when there is a presenter,
            // LinkageOutput when there is not.
            Action action = sceneBindPersenter != null ? new SceneBind() : new LinkageOutput();
            action.setUid(device.getUid());
            action.setDeviceId(device.getDeviceId());
            Action defaultAction = BindTool.getDefaultAction(device);
            if (defaultAction != null) {
                // Copies the device's default action into the new one. Without a default, save
                // refuses while the command is still empty.
                Action.setData(action, defaultAction);
            }
            // The pre-increment numbers new actions 1, 2, 3 and so on across this screen, so the
            // same device added twice gets distinct item ids.
            if (action instanceof SceneBind) {
                ((SceneBind) action).setItemId(++itemId);
                sceneBinds.add((SceneBind) action);
            } else {
                ((LinkageOutput) action).setItemId(++itemId);
                // The output is appended to the live list, and showActions below draws it.
                linkageOutputs.add((LinkageOutput) action);
            }
        }
        if (sceneBindPersenter != null) {
            sceneBindPersenter.addSceneBinds(sceneBinds);
        } else {
            showActions();
        }
    }

    private void selectConditions() {
        Intent intent = new Intent(this, SelectLinkageConditionActivity.class);
        // The list is sent as Serializable. The picker returns the full edited list, which
        // replaces this one.
        intent.putExtra("linkageConditions", (Serializable) linkageConditions);
        intent.putExtra("condition_relation", conditionRelation);
        startActivityForResult(intent, REQUEST_CODE_CONDITION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs RESULT_OK and data, so a cancelled picker changes nothing.
        if (requestCode == REQUEST_CODE_CONDITION && resultCode == RESULT_OK && data != null) {
            List<LinkageCondition> conditions = (List<LinkageCondition>) data.getSerializableExtra("linkageConditions");
            if (conditions != null) {
                // The list is replaced as a whole by a copy. A null list keeps the current
                // conditions, and an empty relation keeps the current relation.
                linkageConditions = new ArrayList<>(conditions);
            }
            String relation = data.getStringExtra("condition_relation");
            if (!TextUtils.isEmpty(relation)) {
                conditionRelation = relation;
            }
            showConditions();
        } else if (requestCode == REQUEST_CODE_DEVICE && resultCode == RESULT_OK && data != null) {
            // Each picked device gets a new action appended.
            List<Device> devices = (List<Device>) data.getSerializableExtra("checkedDevices");
            if (devices != null) {
                addActions(devices);
            }
        } else if (requestCode == REQUEST_CODE_ACTION && resultCode == RESULT_OK && data != null) {
            Action action = (Action) data.getSerializableExtra("action");
            // A scene's action is set on the bind the presenter selected. An automation's is
            // copied into editingAction, which is the output object inside linkageOutputs, so the
            // list sees the change.
            if (action != null && sceneBindPersenter != null) {
                sceneBindPersenter.setAction(action);
            } else if (action != null && editingAction != null) {
                Action.setData(editingAction, action);
            }
            // Redraws even when no action came back.
            showActions();
        }
    }

    /**
     * @param oldName the name before editing (it may stay), null for a new one
     * @return NAME_OK, or why name cannot be used
     */
    public static int checkName(String name, String oldName, List<String> usedNames) {
        // Trims before checking, so "  Home " is tested as "Home". With used names [Home], old
        // name Home is accepted, while old name Office gives NAME_USED.
        String trimmed = name == null ? "" : name.trim();
        if (trimmed.isEmpty()) {
            return NAME_EMPTY;
        }
        // A trimmed length of 33 gives NAME_TOO_LONG.
        if (trimmed.length() > MAX_NAME_LENGTH) {
            return NAME_TOO_LONG;
        }
        if (usedNames != null && usedNames.contains(trimmed) && !trimmed.equals(oldName)) {
            return NAME_USED;
        }
        return NAME_OK;
    }

    private void save() {
        // The trimmed name is the one that gets saved.
        String name = nameEditText.getText().toString().trim();
        String oldName = scene != null ? scene.getSceneName() : linkage != null ? linkage.getLinkageName() : null;
        int check = checkName(name, oldName, usedNames);
        if (check == NAME_EMPTY) {
            ToastUtil.showToast(R.string.intelligent_scene_name_empty);
            return;
        } else if (check == NAME_USED) {
            ToastUtil.showToast(R.string.intelligent_scene_name_used);
            return;
        }
        // An automation needs at least one condition.
        if (sceneType == SCENE_TYPE_AUTOMATION && linkageConditions.isEmpty()) {
            ToastUtil.showToast(R.string.intelligent_scene_condition_empty);
            return;
        }
        // Every action needs a command. For example, a device added without a default action and
        // never set blocks the save.
        for (Action action : getActions()) {
            if (TextUtils.isEmpty(action.getCommand())) {
                ToastUtil.showToast(R.string.action_not_set);
                return;
            }
        }
        // The dialog shown here is dismissed in onSaved.
        showDialogNow();
        if (sceneType == SCENE_TYPE_AUTOMATION) {
            saveAutomation(name);
        } else {
            saveScene(name);
        }
    }

    private void saveScene(String name) {
        if (scene == null) {
            // A new scene is created first. saveSceneBinds then hands the scene the server
            // returned to the presenter before saving binds.
            SmartSceneApi.createScene(userName, familyId, name, 0, new BaseResultListener.DataListener() {
                @Override
                public void onResultReturn(BaseEvent baseEvent, Object data) {
                    if (getResult(baseEvent) == 0 && data instanceof Scene) {
                        scene = (Scene) data;
                        saveSceneBinds();
                    } else {
                        onSaved(getResult(baseEvent));
                    }
                }
            });
        } else {
            // The update time is kept in milliseconds and sent in seconds, e.g. 1500000 ms becomes
            // 1500.
            SmartSceneApi.modifyScene(userName, scene.getSceneNo(), name, scene.getPic(), (int) (scene.getUpdateTime() / 1000),
                    new BaseResultListener() {
                        @Override
                        public void onResultReturn(BaseEvent baseEvent) {
                            if (getResult(baseEvent) == 0) {
                                saveSceneBinds();
                            } else {
                                onSaved(getResult(baseEvent));
                            }
                        }
                    });
        }
    }

    /**
     * Adds, changes and deletes the scene's binds as they differ from the stored ones; the
     * presenter's result closes the screen.
     */
    private void saveSceneBinds() {
        // The scene is set first, so binds are saved for a newly created scene too. Local removals
        // run before the save.
        sceneBindPersenter.setScene(scene);
        sceneBindPersenter.removeSceneBindByLocal();
        sceneBindPersenter.saveSceneBinds();
    }

    private void saveAutomation(String name) {
        if (linkage == null) {
            // A new automation is sent whole: name, relation, and every condition and output in
            // one call.
            SmartSceneApi.addLinkageTask(userName, familyId, name, conditionRelation, linkageConditions,
                    linkageOutputs, new BaseResultListener.DataListListener() {
                        @Override
                        public void onResultReturn(BaseEvent baseEvent, Object[] datas) {
                            onSaved(getResult(baseEvent));
                        }
                    });
        } else {
            // Editing sends only the differences. Conditions and outputs are split into added,
            // modified and deleted, compared with what the tables hold now.
            linkage.setLinkageName(name);
            List<LinkageCondition> stored = LinkageConditionDao.getInstance().selLinkageConditionsByLinkageId(linkage.getLinkageId());
            List<LinkageCondition> added = new ArrayList<>();
            List<LinkageCondition> deleted = new ArrayList<>();
            List<LinkageCondition> modified = new ArrayList<>();
            for (LinkageCondition condition : linkageConditions) {
                // No id means the condition was never saved, so it counts as added.
                if (TextUtils.isEmpty(condition.getLinkageConditionId())) {
                    added.add(condition);
                } else if (stored != null) {
                    for (LinkageCondition storedCondition : stored) {
                        // The same id with unequal content, per LinkageCondition.equals, counts as
                        // modified.
                        if (condition.getLinkageConditionId().equals(storedCondition.getLinkageConditionId())
                                && !condition.equals(storedCondition)) {
                            modified.add(condition);
                        }
                    }
                }
            }
            if (stored != null) {
                for (LinkageCondition condition : stored) {
                    // A stored id that is missing from the screen's list counts as deleted.
                    if (!containsConditionId(linkageConditions, condition.getLinkageConditionId())) {
                        deleted.add(condition);
                    }
                }
            }
            List<LinkageOutput> storedOutputs = new LinkageOutputDao().selLinkageOutputs(linkage.getLinkageId());
            List<LinkageOutput> addedOutputs = new ArrayList<>();
            List<LinkageOutput> modifiedOutputs = new ArrayList<>();
            List<LinkageOutput> deletedOutputs = new ArrayList<>();
            for (LinkageOutput output : linkageOutputs) {
                // Outputs follow the same rules, compared with Action.isActionEqual. For example,
                // a stored output whose command changed on the screen goes to modifiedOutputs.
                LinkageOutput storedOutput = findOutput(storedOutputs, output.getLinkageOutputId());
                if (TextUtils.isEmpty(output.getLinkageOutputId())) {
                    addedOutputs.add(output);
                } else if (storedOutput != null && !Action.isActionEqual(storedOutput, output)) {
                    modifiedOutputs.add(output);
                }
            }
            for (LinkageOutput storedOutput : storedOutputs) {
                if (findOutput(linkageOutputs, storedOutput.getLinkageOutputId()) == null) {
                    deletedOutputs.add(storedOutput);
                }
            }
            // The lists in the reply are not used; only its result code reaches onSaved.
            SmartSceneApi.setLinkageTask(linkage, null, added, addedOutputs, modified,
                    modifiedOutputs, deleted, deletedOutputs, new AddLinkageListener() {
                        @Override
                        public void onResultReturn(BaseEvent baseEvent, String linkageId, String linkageName,
                                                   List<LinkageCondition> linkageConditionAddList, List<LinkageOutput> linkageOutputAddList,
                                                   List<LinkageCondition> linkageConditionModifyList, List<LinkageOutput> linkageOutputModifyList,
                                                   List<String> linkageConditionDeleteList, List<String> linkageOutputDeleteList) {
                            onSaved(getResult(baseEvent));
                        }
                    });
        }
    }

    private static LinkageOutput findOutput(List<LinkageOutput> outputs, String id) {
        for (LinkageOutput output : outputs) {
            // Empty or null ids match nothing, so unsaved outputs are not found.
            if (!TextUtils.isEmpty(id) && id.equals(output.getLinkageOutputId())) {
                return output;
            }
        }
        return null;
    }

    /**
     * Deletes the edited scene or automation on the server (and so from the tables here).
     */
    private void delete() {
        showDialogNow();
        BaseResultListener listener = new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                onSaved(getResult(baseEvent));
            }
        };
        // The scene takes precedence when both extras were given. Otherwise the linkage is set,
        // since the delete entry exists only when one of the two does.
        if (scene != null) {
            // The update time is sent in seconds, as in modifyScene.
            SmartSceneApi.deleteScene(userName, familyId, scene.getSceneNo(), (int) (scene.getUpdateTime() / 1000), listener);
        } else {
            SmartSceneApi.deleteLinkageTask(userName, linkage.getLinkageId(), listener);
        }
    }

    private static boolean containsConditionId(List<LinkageCondition> conditions, String id) {
        for (LinkageCondition condition : conditions) {
            // A null id matches nothing.
            if (id != null && id.equals(condition.getLinkageConditionId())) {
                return true;
            }
        }
        return false;
    }

    private static int getResult(BaseEvent baseEvent) {
        // A missing event becomes -1, which the success checks for 0 here treat as failure.
        return baseEvent == null ? -1 : baseEvent.getResult();
    }

    private void onSaved(int result) {
        dismissDialog();
        // Posted for success and failure alike, carrying the result code.
        if (getIntent().hasExtra("SCENE_PRESUPPOSITION_TYPE_KEY")) {
            // The preset scene screen closes once its scene is saved.
            EventBus.getDefault().post(new SavePresuppositionSceneEvent(result));
        }
        // Success returns RESULT_OK to the caller and closes the screen. Failure keeps the screen
        // open and shows an error toast.
        if (result == ErrorCode.SUCCESS) {
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtil.toastError(result);
        }
    }
}
