/*
 * Lists the condition types one device can trigger a linkage with, lets the user pick one, and
 * returns the resulting condition list to the caller. The caller passes the current conditions,
 * their relation, a delay and a complex-mode flag. initData reloads the device, filters the
 * candidate types by relation, priority-condition and capability rules, builds one tagged row per
 * type, and marks rows as locked or selected. A click either builds the conditions here and
 * finishes, or passes the incoming intent on to EditConditionActivity and forwards its result. For
 * device type 118, row labels come from stored IR key names and are refreshed when the deviceIr
 * table load reports back.
 */
package com.zenlavex.homemate.smartscene.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.device.DeviceCapabilityChecker;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loader.LoadManager;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.model.bind.scene.LinkageConditionCounter;
import com.zenlavex.homemate.model.bind.scene.SceneConditionHelper;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.roomfloor.util.RoomFloorUtil;
import com.zenlavex.homemate.scenelinkage.EditConditionActivity;
import com.zenlavex.homemate.theme.manager.ThemeManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.KeyboardUtil;
import com.zenlavex.homemate.util.LinkageConditionBuilder;
import com.zenlavex.homemate.util.LinkageUtil;
import com.zenlavex.homemate.util.StringParseUtil;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.view.custom.LineView;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceSelectConditionActivity extends BaseActivity implements
        LoadManager.OnLoadListener {
    /**
     * Request code for the EditConditionActivity launch; onActivityResult forwards a result only
     * when it carries this code.
     */
    public static final int REQUEST_CODE_EDIT_CONDITION = 1;

    ImageView backIcon;
    TextView rightTitleText;
    TextView deviceNameView;
    TextView roomNameView;

    LinearLayout deviceRoomLayout;
    LinearLayout actionGroupLayout;

    private Device device;
    private List<LinkageCondition> linkageConditions;
    /**
     * Incoming conditions whose device id matches this device; the first one decides which row
     * starts selected.
     */
    private List<LinkageCondition> sameDeviceConditions;

    /**
     * Row types drawn locked, with the lock icon and disabled. updateItemStates gives this list
     * precedence over the selected type.
     */
    private List<Integer> selectedItemTypes;

    /**
     * Type of the row last clicked, or the one found at start-up; after an edit, onActivityResult
     * reports it as linkageConditionAction.
     */
    private int conditionType;
    /**
     * Incoming conditions with priority level 1. Their count decides whether the priority-related
     * rows get locked.
     */
    private List<LinkageCondition> priorityConditions;
    private boolean hasPriorityCondition;
    /**
     * Holds the linkage id of the first incoming condition that has one. It stays empty when none
     * do, and then replaceWithLocalConditions does nothing.
     */
    private String linkageId = "";
    private int delayTime;
    private String conditionRelation;
    private boolean complexConditionMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_select_condition);
        // Created before initData, because initData adds locked types to it.
        selectedItemTypes = new ArrayList<>();
        // The views must exist first, because initData adds its rows to actionGroupLayout.
        initViews();
        initData();
        // Runs after initData, so it receives the device reloaded there rather than the copy from
        // the intent.
        loadDeviceIrTable(device);
    }

    private void loadDeviceIrTable(Device device) {
        // Only for device type 118: registers with the shared LoadManager and requests the
        // family's deviceIr table. The result arrives in onLoadResult, and onDestroy unregisters.
        if (device != null && device.getDeviceType() == 118) {
            LoadManager.getInstance(mAppContext).addListener(this);
            LoadManager.getInstance(mAppContext).load(
                    LoadParam.getLoadFamilySingleTableParam(mAppContext,
                            familyId, "deviceIr"));
        }
    }

    private void initViews() {
        backIcon = (ImageView) findViewById(R.id.iv_title_left);
        rightTitleText = (TextView) findViewById(R.id.tv_title_right);
        deviceNameView = (TextView) findViewById(R.id.tv_device_name);
        roomNameView = (TextView) findViewById(R.id.tv_room_name);
        deviceRoomLayout = (LinearLayout) findViewById(R.id.ll_title_device_room);
        actionGroupLayout = (LinearLayout) findViewById(R.id.actionGroup);
        // Only the back icon is wired here; each condition row gets this listener as initData
        // builds it.
        backIcon.setOnClickListener(this);
    }

    private void initData() {
        Intent data = getIntent();
        if (data != null) {
            // Unchecked cast of the caller's list. This list is the one later rebuilt and returned
            // under the same key.
            linkageConditions = (List<LinkageCondition>) data
                    .getSerializableExtra("linkageConditions");
            conditionRelation = data.getStringExtra("condition_relation");
            device = (Device) data.getSerializableExtra("device");
            delayTime = data.getIntExtra("delayTime", 0);
            complexConditionMode = data.getBooleanExtra("select_complex_condition", false);
        }

        // The intent copy supplies only the id; the rows are built from the DeviceManager copy. If
        // that lookup fails, no rows are added, and onResume then finishes the screen.
        if (device != null) {
            // 跟设备相关系的条件
            device = DeviceManager.getInstance().getDevice(device.getDeviceId());
            if (device == null) {
                return;
            }
            sameDeviceConditions = new ArrayList<>();
            priorityConditions = new ArrayList<>();
            // Candidate row types for this device; every rule below removes types from this list,
            // trims it or replaces it.
            List<Integer> items = SceneConditionHelper.getConditionTypes(device);
            LinkageConditionCounter conditionCounter = new LinkageConditionCounter();
            if (!CollectionUtils.isEmpty(linkageConditions)) {
                for (int i = 0, len = linkageConditions.size(); i < len; i++) {
                    LinkageCondition linkageCondition = linkageConditions.get(i);
                    // Checked on every pass, so the first condition with a non-empty linkage id
                    // wins.
                    if (TextUtils.isEmpty(linkageId)) {
                        linkageId = linkageCondition.getLinkageId();
                    }
                    if (StringUtil2.isEqual(device.getDeviceId(), linkageCondition.getDeviceId())) {
                        sameDeviceConditions.add(linkageCondition);
                    }

                    if (linkageCondition.getPriorityLevel() == 1) {
                        //优先条件
                        priorityConditions.add(linkageCondition);
                    }
                }

                // The counter is given only the priority conditions, and is never given anything
                // when the incoming list is empty.
                conditionCounter.setConditions(priorityConditions);
                hasPriorityCondition = conditionCounter.getConditionCount() > 0;
            }

            if (device.getDeviceType() == DeviceType.XINFENG_PANEL) {
                String uid = device.getUid();
                List<String> uidList = LinkageUtil.getUidList();
                if (complexConditionMode || uidList.contains(uid) || "or".equals(conditionRelation)) {
                    // Wrapping the value in Integer selects remove(Object), which drops the
                    // matching value; a bare int would call remove(int) and drop by index.
                    items.remove(new Integer(43));
                    items.remove(new Integer(44));
                }

                // The count comes from priority conditions only. Example: relation "and",
                // delayTime 30 and one counted priority condition make both tests true, so rows 34
                // and 33 are locked.
                int onlyNodeCount = conditionCounter.getConditionCount() + conditionCounter.getExtraConditionCount();
                if ("and".equals(conditionRelation) && delayTime > 0 && onlyNodeCount > 0) {
                    selectedItemTypes.add(new Integer(34));
                    selectedItemTypes.add(new Integer(33));
                }

                if (DeviceCapabilityChecker.getInstance().isWithoutCo2Condition(device)) {
                    // Removing a value that is already gone is harmless, since remove just returns
                    // false; the next check may remove 34 a second time.
                    items.remove(new Integer(34));
                }

                if (DeviceCapabilityChecker.getInstance().isWithoutAirQualityCondition(device)) {
                    items.remove(new Integer(34));
                    items.remove(new Integer(33));
                }
            }

            // Under "or", row 47 is dropped. Under any other relation, an existing priority
            // condition locks rows 1, 36 and 46.
            if ("or".equals(conditionRelation)) {
                items.remove(new Integer(47));
            } else {
                if (hasPriorityCondition) {
                    selectedItemTypes.add(new Integer(1));
                    selectedItemTypes.add(new Integer(36));
                    selectedItemTypes.add(new Integer(46));
                }
            }


            // Complex mode locks the same three rows plus 47 whatever the relation. Duplicates in
            // selectedItemTypes do no harm, since it is only queried with contains.
            if(complexConditionMode) {
                selectedItemTypes.add(new Integer(1));
                selectedItemTypes.add(new Integer(36));
                selectedItemTypes.add(new Integer(46));
                selectedItemTypes.add(new Integer(47));
            }

            boolean isLowerVersionLock = DeviceCapabilityChecker.getInstance().isLowVersionLock(device);
            // && binds tighter than ||, so a low-version lock qualifies on its own, while a
            // limited lock qualifies only if its model is unsupported.
            if (isLowerVersionLock || DeviceCapabilityChecker.isLimitedLock(device) && !DeviceCapabilityChecker.getInstance().isSupportedModel(device.getModel())) {
                boolean isNewVersionHost = LinkageUtil.isNewVersionHost(device.getUid());
                // With an older host, the list is replaced outright by row 1, plus row 36 for a
                // limited lock, which discards every earlier filter.
                if (!isNewVersionHost) {
                    AppLogger.defaultLogger().info("低版本门锁主机版本只能添加两个之前的条件");
                    items.clear();
                    items.add(1);
                    if (DeviceCapabilityChecker.isLimitedLock(device)) {
                        items.add(36);
                    }
                } else {
                    // An empty uid makes getMessagePush search by family, device and property
                    // only. With no stored record the default has isPush 0, so rows 46 and 47
                    // stay.
                    MessagePush messagePush = getMessagePush("", familyId, device.getDeviceId(), 23);
                    if (messagePush.getIsPush() != 0) {
                        //开关门检测不处于打开状态
                        AppLogger.defaultLogger().info("开关门检测不处于打开状态");
                        items.remove(new Integer(46));
                        items.remove(new Integer(47));
                    }
                }
            }

            // Each type becomes a tappable row whose tag is the type itself; onClick,
            // updateItemStates and onLoadResult all read the type back from that tag.
            if (!CollectionUtils.isEmpty(items)) {
                for (int i = 0, len = items.size(); i < len; i++) {
                    int type = items.get(i);
                    TextView actionItemView = new TextView(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) getResources().getDimension(
                                    R.dimen.list_item_height));
                    actionItemView.setLayoutParams(layoutParams);
                    actionItemView.setGravity(Gravity.CENTER_VERTICAL);
                    actionItemView.setPadding((int) getResources().getDimension(
                            R.dimen.padding_x4), 0, (int) getResources()
                            .getDimension(R.dimen.padding_x4), 0);
                    actionItemView.setTextSize(16.0f);
                    actionItemView.setBackgroundColor(mContext.getResources()
                            .getColor(R.color.white));
                    actionItemView.setTextColor(mContext.getResources()
                            .getColor(R.color.black));
                    // For type 118 the label is the stored IR key name, looked up by key code: 66
                    // maps to "stop", 65 to "close" and every other type to "open". A missing
                    // record leaves the label blank, and onLoadResult repeats this lookup later.
                    if (device.getDeviceType() == 118) {
                        String keyCode = "open";
                        if (type == 66) {
                            keyCode = "stop";
                        } else if (type == 65) {
                            keyCode = "close";
                        }
                        DeviceIr deviceIr = DeviceIrDao.getInstance().getDeviceIr(device.getDeviceId(), keyCode);
                        actionItemView
                                .setText(deviceIr != null ? deviceIr.getKeyName() : "");
                    } else {
                        int actionResId = LinkageConditionBuilder.getConditionTextResId(type);
                        setItemText(actionItemView, actionResId, type);
                    }
                    actionItemView.setTag(type);
                    actionItemView.setOnClickListener(this);
                    actionGroupLayout.addView(actionItemView);
                    // Dividers go only between rows: three types give two LineViews.
                    if (i != len - 1) {
                        LineView lineView = new LineView(this);
                        actionGroupLayout.addView(lineView);
                    }
                }
            }

            // The first same-device condition's type is drawn selected, unless it is an edit
            // condition; in that case only the locks are drawn, with -1 passed as the selected
            // type.
            if (!CollectionUtils.isEmpty(sameDeviceConditions)) {
                conditionType = SceneConditionHelper.getConditionType(sameDeviceConditions.get(0), device, false);
                if (!SceneConditionHelper.isEditCondition(conditionType)) {
                    updateItemStates(conditionType, selectedItemTypes);
                } else if (!CollectionUtils.isEmpty(selectedItemTypes)) {
                    updateItemStates(-1, selectedItemTypes);
                }
            } else {
                // Without a same-device condition, the locks are drawn and the row tagged 6 is
                // marked selected. With no locks either, nothing is marked.
                if (!CollectionUtils.isEmpty(selectedItemTypes)) {
                    updateItemStates(new Integer(6), selectedItemTypes);
                }
            }
        }
    }

    private MessagePush getMessagePush(String uid, String familyId, String deviceId, int linkageProperty) {
        // Queries by family, device and property, and adds the uid to the query when one is given.
        // A missing record is replaced by an unsaved default with isPush 0, built from the current
        // device field rather than the deviceId argument, so the result is never null.
        MessagePush messagePush;
        MessagePushDao messagePushDao = new MessagePushDao();
        if (StringUtil2.isEmpty(uid)) {
            messagePush = messagePushDao.getMessagePush(familyId, deviceId, linkageProperty);
        } else {
            messagePush = messagePushDao.getMessagePushByUid(uid, familyId, deviceId, linkageProperty);
        }
        AppLogger.defaultLogger().debug("messagePush:" + messagePush);
        if (messagePush == null) {
            messagePush = new MessagePush();
            messagePush.setUid(device.getUid());
            messagePush.setTaskId(device.getDeviceId());
            messagePush.setIsPush(0);
            messagePush.setType(linkageProperty);
        }
        return messagePush;
    }

    private void setItemText(TextView actionItemView, int actionResId, int type) {
        // Types 8, 7, 34 and 33 are run through String.format with a second string resource; every
        // other type keeps the resource text as is.
        String text = getString(actionResId);
        if (type == 8) {
            text = String.format(text, getString(R.string.tem));
        } else if (type == 7) {
            text = String.format(text, getString(R.string.hum));
        } else if (type == 34) {
            text = String.format(text, getString(R.string.linkage_condition_co2));
        } else if (type == 33) {
            text = String.format(text, getString(R.string.smart_scene_condition_pm_title));
        }
        actionItemView.setText(text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the device each time the screen comes back, so the name and room show current
        // data. A device that has been removed, or never loaded, finishes the screen.
        if (device != null) {
            device = DeviceManager.getInstance().getDevice(device.getDeviceId());
        }
        if (device == null) {
            AppLogger.defaultLogger().error("device is null...");
            finish();
            return;
        }
        deviceRoomLayout.setVisibility(View.VISIBLE);
        deviceNameView.setText(device.getDeviceName());
        String roomName = RoomFloorUtil.getRoomName(device.getRoomId(), FamilyManager2.getCurrentFamilyId());
        roomNameView.setText(roomName);
        rightTitleText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_left:
                onBackPressed();
                break;
            default:
                // Rapid repeated taps are dropped before any condition is built.
                if (KeyboardUtil.isFastClick()) {
                    return;
                }
                if (v instanceof TextView) {
                    Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }

                    // Only the rows built in initData carry an Integer tag.
                    if (tag instanceof Integer) {
                        conditionType = StringParseUtil.toInt(tag);
                        // Edit-type conditions need more input. The activity's own intent, still
                        // holding every extra from the caller, is re-targeted to
                        // EditConditionActivity with the chosen type added.
                        if (SceneConditionHelper.isEditCondition(conditionType)) {
                            Intent intent = getIntent();
                            intent.putExtra("IntelligentSceneConditionType", conditionType);
                            intent.setClassName(getPackageName(), EditConditionActivity.class.getName());
                            startActivityForResult(intent, REQUEST_CODE_EDIT_CONDITION);
                            return;
                        }
                        // Any other type is built here from the current list, the device and the
                        // relation. The selection is then redrawn, stored equal conditions are
                        // swapped in, and the result returns at once.
                        linkageConditions = LinkageConditionBuilder.buildConditions(device, linkageConditions, conditionType, SceneConditionHelper.getRelationType(conditionRelation), conditionRelation);
                        updateItemStates(conditionType, selectedItemTypes);
                        replaceWithLocalConditions();
                        returnResult();
                    }
                }
                break;
        }
    }

    /**
     * 返回结果到主界面
     */
    private void returnResult() {
        // The key is the same one initData reads from the incoming intent.
        Intent data = new Intent();
        data.putExtra("linkageConditions",
                (Serializable) linkageConditions);
        setResult(RESULT_OK, data);
        finish();
    }

    private void updateItemStates(Integer actionType,
                                  List<Integer> selectedItemTypes) {
        // A null list counts as "nothing locked".
        if (selectedItemTypes == null) {
            selectedItemTypes = new ArrayList<>();
        }
        // Children that are not TextViews, or have no tag, are skipped. A lock takes precedence
        // over selection, so a type that is both selected and locked shows the lock. actionType
        // must not be null, because intValue is called on it.
        for (int i = 0, len = actionGroupLayout.getChildCount(); i < len; i++) {
            if (!(actionGroupLayout.getChildAt(i) instanceof TextView)) {
                continue;
            }
            TextView actionItem = (TextView) actionGroupLayout.getChildAt(i);
            if (actionItem.getTag() == null) {
                continue;
            }
            Object object = actionItem.getTag();
            int tag = -1;
            if (object != null && object instanceof Integer) {
                tag = StringParseUtil.toInt(object);
            }
            if (selectedItemTypes.contains(new Integer(tag))) {
                //锁定，不可点击
                setItemState(true, actionItem, true);
            } else if (tag == actionType.intValue()) {
                setItemState(true, actionItem, false);
            } else {
                setItemState(false, actionItem, false);
            }
        }
    }

    /**
     * @param lock       是否置灰
     */
    private void setItemState(boolean selected, TextView actionItem, boolean lock) {
        // A locked row gets the lock icon and is disabled, so taps no longer reach onClick. Any
        // other selected row gets a check icon, taken from the theme when fontColor is set.
        // setCompoundDrawables needs explicit bounds, so they are set to the drawable's minimum
        // size.
        if (selected) {
            Drawable drawable;
            if (lock) {
                drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.security_starting_condition_icon_lock);
                AppLogger.defaultLogger().info("该项不可点击");
                actionItem.setEnabled(false);
            } else {
                if (TextUtils.isEmpty(fontColor)) {
                    drawable = getResources().getDrawable(R.drawable.icon_choice);
                } else {
                    drawable = ThemeManager.getInstance().getChoiceDrawable(getApplicationContext());
                }
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            actionItem.setCompoundDrawables(null, null, drawable, null);
        } else {
            actionItem.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit that returns data is forwarded. The caller receives the edited
        // list plus conditionType, the row that opened the editor. A cancelled edit leaves this
        // screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_EDIT_CONDITION && data != null) {
            List<LinkageCondition> curLinkageConditions = (List<LinkageCondition>) data.getSerializableExtra("linkageConditions");
            Intent intent = new Intent();
            intent.putExtra("linkageConditions", (Serializable) curLinkageConditions);
            intent.putExtra("linkageConditionAction", conditionType);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters even when loadDeviceIrTable never registered.
        LoadManager.getInstance(mAppContext).removeListener(this);
    }

    @Override
    public void onLoadResult(LoadTarget loadTarget, List<?> result) {
        // Results that arrive after the screen is finishing are ignored.
        if (isFinishingOrDestroyed()) {
            AppLogger.defaultLogger().debug("activity is finish...");
            return;
        }
        // Reacts only to a non-empty deviceIr result, and only for IR devices. For every tagged
        // row it repeats the key-code label lookup from initData.
        if (loadTarget != null
                && StringUtil2.isEqual(loadTarget.tableName, "deviceIr")
                && !CollectionUtils.isEmpty(result)) {
            //更新名称
            if (DeviceCapabilityChecker.getInstance().isIrDevice(device)) {
                for (int i = 0, len = actionGroupLayout.getChildCount(); i < len; i++) {
                    if (!(actionGroupLayout.getChildAt(i) instanceof TextView)) {
                        continue;
                    }
                    TextView actionItem = (TextView) actionGroupLayout.getChildAt(i);
                    if (actionItem.getTag() == null) {
                        continue;
                    }
                    Object object = actionItem.getTag();
                    if (object == null || !(object instanceof Integer)) {
                        continue;
                    }
                    String keyCode = "open";
                    int type = StringParseUtil.toInt(object);
                    if (type == 66) {
                        keyCode = "stop";
                    } else if (type == 65) {
                        keyCode = "close";
                    }
                    DeviceIr deviceIr = DeviceIrDao.getInstance().getDeviceIr(device.getDeviceId(), keyCode);
                    actionItem
                            .setText(deviceIr != null ? deviceIr.getKeyName() : "");
                }
            }
        }
    }

    /**
     * 用本地已存在的相同条件替换新生成的条件。
     */
    private void replaceWithLocalConditions() {
        // Needs a linkage id taken from the incoming conditions, and loads the stored conditions
        // of that linkage once. Each condition whose linkage type is not 1, 2 or 9 is replaced in
        // place by the first stored condition that isEqualByLocal matches. The returned list keeps
        // its length and order but holds the stored objects.
        LinkageConditionDao linkageConditionDao = LinkageConditionDao.getInstance();
        if (!TextUtils.isEmpty(linkageId) && !CollectionUtils.isEmpty(linkageConditions)) {
            List<LinkageCondition> localConditions = linkageConditionDao.selLinkageConditionsByLinkageId(linkageId);
            LinkageCondition linkageCondition;
            LinkageCondition localLinkageCondition;
            for (int i = 0; i < linkageConditions.size(); i++) {
                linkageCondition = linkageConditions.get(i);
                if (linkageCondition.getLinkageType() != 1
                        && linkageCondition.getLinkageType() != 2
                        && linkageCondition.getLinkageType() != 9) {
                    for (int j = 0; j < localConditions.size(); j++) {
                        localLinkageCondition = localConditions.get(j);
                        if (LinkageCondition.isEqualByLocal(linkageCondition, localLinkageCondition)) {
                            AppLogger.defaultLogger().debug("新生成的linkageCondition：" + linkageCondition);
                            AppLogger.defaultLogger().debug("替换为本地的linkageCondition：" + localLinkageCondition);
                            linkageConditions.set(i, localLinkageCondition);
                            break;
                        }
                    }
                }
            }
        }
    }

}
