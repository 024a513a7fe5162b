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
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;

import java.io.Serializable;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates or edits a scene ("scene_type" 1, or the "scene" extra) or an automation ("scene_type"
 * 2, or the "linkage" extra): its name, and for an automation its conditions (picked in
 * SelectLinkageConditionActivity). Save sends it to the server and closes the screen when the
 * server took it; a preset scene ("SCENE_PRESUPPOSITION_TYPE_KEY") also tells the preset screen.
 */
public class IntelligentSceneManagerActivity extends BaseActivity {
    public static final int SCENE_TYPE_SCENE = 1;
    public static final int SCENE_TYPE_AUTOMATION = 2;
    public static final int MAX_NAME_LENGTH = 32;
    static final int REQUEST_CODE_CONDITION = 1;

    /**
     * Why a name cannot be saved.
     */
    public static final int NAME_OK = 0;
    public static final int NAME_EMPTY = 1;
    public static final int NAME_TOO_LONG = 2;
    public static final int NAME_USED = 3;

    private int sceneType = SCENE_TYPE_SCENE;
    private Scene scene;
    private Linkage linkage;
    private List<String> usedNames = new ArrayList<>();
    private List<LinkageCondition> linkageConditions = new ArrayList<>();
    private String conditionRelation = "or";
    private EditTextWithCompound nameEditText;
    private TextView conditionsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        scene = (Scene) intent.getSerializableExtra("scene");
        linkage = (Linkage) intent.getSerializableExtra("linkage");
        sceneType = intent.getIntExtra("scene_type", linkage != null ? SCENE_TYPE_AUTOMATION : SCENE_TYPE_SCENE);
        List<String> names = intent.getStringArrayListExtra("scene_linkage_name");
        if (names != null) {
            usedNames = names;
        }
        if (linkage != null) {
            if (!TextUtils.isEmpty(linkage.getConditionRelation())) {
                conditionRelation = linkage.getConditionRelation();
            }
            List<LinkageCondition> stored = LinkageConditionDao.getInstance().selLinkageConditionsByLinkageId(linkage.getLinkageId());
            if (stored != null) {
                linkageConditions = new ArrayList<>(stored);
            }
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
        nameEditText.setMaxLength(MAX_NAME_LENGTH);
        nameEditText.setHint(sceneType == SCENE_TYPE_AUTOMATION ? R.string.intelligent_scene_automation_name : R.string.intelligent_scene_scene_name);
        String oldName = scene != null ? scene.getSceneName() : linkage != null ? linkage.getLinkageName() : null;
        if (oldName != null) {
            nameEditText.setText(oldName);
            nameEditText.setSelection(nameEditText.getText().length());
        }
        root.addView(nameEditText);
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
            conditionsView.setText(getString(R.string.intelligent_scene_condition_count, linkageConditions.size()));
        }
    }

    private void selectConditions() {
        Intent intent = new Intent(this, SelectLinkageConditionActivity.class);
        intent.putExtra("linkageConditions", (Serializable) linkageConditions);
        intent.putExtra("condition_relation", conditionRelation);
        startActivityForResult(intent, REQUEST_CODE_CONDITION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CONDITION && resultCode == RESULT_OK && data != null) {
            List<LinkageCondition> conditions = (List<LinkageCondition>) data.getSerializableExtra("linkageConditions");
            if (conditions != null) {
                linkageConditions = new ArrayList<>(conditions);
            }
            String relation = data.getStringExtra("condition_relation");
            if (!TextUtils.isEmpty(relation)) {
                conditionRelation = relation;
            }
            showConditions();
        }
    }

    /**
     * @param oldName the name before editing (it may stay), null for a new one
     * @return NAME_OK, or why name cannot be used
     */
    public static int checkName(String name, String oldName, List<String> usedNames) {
        String trimmed = name == null ? "" : name.trim();
        if (trimmed.isEmpty()) {
            return NAME_EMPTY;
        }
        if (trimmed.length() > MAX_NAME_LENGTH) {
            return NAME_TOO_LONG;
        }
        if (usedNames != null && usedNames.contains(trimmed) && !trimmed.equals(oldName)) {
            return NAME_USED;
        }
        return NAME_OK;
    }

    private void save() {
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
        if (sceneType == SCENE_TYPE_AUTOMATION && linkageConditions.isEmpty()) {
            ToastUtil.showToast(R.string.intelligent_scene_condition_empty);
            return;
        }
        showDialogNow();
        if (sceneType == SCENE_TYPE_AUTOMATION) {
            saveAutomation(name);
        } else {
            saveScene(name);
        }
    }

    private void saveScene(String name) {
        if (scene == null) {
            SmartSceneApi.createScene(userName, familyId, name, 0, new BaseResultListener.DataListener() {
                @Override
                public void onResultReturn(BaseEvent baseEvent, Object data) {
                    onSaved(baseEvent);
                }
            });
        } else {
            SmartSceneApi.modifyScene(userName, scene.getSceneNo(), name, scene.getPic(), (int) (scene.getUpdateTime() / 1000),
                    new BaseResultListener() {
                        @Override
                        public void onResultReturn(BaseEvent baseEvent) {
                            onSaved(baseEvent);
                        }
                    });
        }
    }

    private void saveAutomation(String name) {
        if (linkage == null) {
            SmartSceneApi.addLinkageTask(userName, familyId, name, conditionRelation, linkageConditions,
                    new ArrayList<LinkageOutput>(), new BaseResultListener.DataListListener() {
                        @Override
                        public void onResultReturn(BaseEvent baseEvent, Object[] datas) {
                            onSaved(baseEvent);
                        }
                    });
        } else {
            linkage.setLinkageName(name);
            List<LinkageCondition> stored = LinkageConditionDao.getInstance().selLinkageConditionsByLinkageId(linkage.getLinkageId());
            List<LinkageCondition> added = new ArrayList<>();
            List<LinkageCondition> deleted = new ArrayList<>();
            for (LinkageCondition condition : linkageConditions) {
                if (TextUtils.isEmpty(condition.getLinkageConditionId())) {
                    added.add(condition);
                }
            }
            if (stored != null) {
                for (LinkageCondition condition : stored) {
                    if (!containsConditionId(linkageConditions, condition.getLinkageConditionId())) {
                        deleted.add(condition);
                    }
                }
            }
            SmartSceneApi.setLinkageTask(linkage, null, added, new ArrayList<LinkageOutput>(), new ArrayList<LinkageCondition>(),
                    new ArrayList<LinkageOutput>(), deleted, new ArrayList<LinkageOutput>(), new AddLinkageListener() {
                        @Override
                        public void onResultReturn(BaseEvent baseEvent, String linkageId, String linkageName,
                                                   List<LinkageCondition> linkageConditionAddList, List<LinkageOutput> linkageOutputAddList,
                                                   List<LinkageCondition> linkageConditionModifyList, List<LinkageOutput> linkageOutputModifyList,
                                                   List<String> linkageConditionDeleteList, List<String> linkageOutputDeleteList) {
                            onSaved(baseEvent);
                        }
                    });
        }
    }

    private static boolean containsConditionId(List<LinkageCondition> conditions, String id) {
        for (LinkageCondition condition : conditions) {
            if (id != null && id.equals(condition.getLinkageConditionId())) {
                return true;
            }
        }
        return false;
    }

    private void onSaved(BaseEvent baseEvent) {
        dismissDialog();
        int result = baseEvent == null ? -1 : baseEvent.getResult();
        if (getIntent().hasExtra("SCENE_PRESUPPOSITION_TYPE_KEY")) {
            // The preset scene screen closes once its scene is saved.
            EventBus.getDefault().post(new SavePresuppositionSceneEvent(result));
        }
        if (result == 0) {
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtil.toastError(result);
        }
    }
}
