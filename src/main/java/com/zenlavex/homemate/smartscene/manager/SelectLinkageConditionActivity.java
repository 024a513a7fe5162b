/*
 * Lets the user pick one kind of linkage condition from a list and sends the resulting condition
 * list back to the caller. onCreate reads the caller's conditions, relation and complex-condition
 * flag from the Intent, derives per-condition result ids, a type-9 value and the priority-one
 * subset, and hands them to ConditionListAdapter. A tap routes by condition type either straight
 * to handleSelectedConditions or to a sub-screen started for result (timing editor, park, device
 * picker, family map or member list). Location types need a family address first and request
 * permissions when it is empty. onActivityResult turns each reply into a handleSelectedConditions
 * call, which builds the list, swaps in matching stored conditions and returns via returnResult;
 * selectedConditionType carries the tapped type across the permission callback and the map screen.
 */
package com.zenlavex.homemate.smartscene.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.MultiplePermissionsReport;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.model.bind.scene.LinkageConditionCounter;
import com.zenlavex.homemate.model.bind.scene.SceneConditionHelper;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.scenelinkage.ep.EPParkActivity;
import com.zenlavex.homemate.scenelinkage.familyMember.LinkageFamilyMemberListActivity;
import com.zenlavex.homemate.smartscene.adapter.ConditionListAdapter;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.util.LinkageConditionBuilder;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择联动条件页面
 */
public class SelectLinkageConditionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request codes that onActivityResult dispatches on; REQUEST_FAMILY_MEMBER_LIST and
     * REQUEST_FAMILY_MAP are shared by the member list and the domestic map screen, so their
     * replies are told apart by the "activityName" extra.
     */
    private static final int REQUEST_TIMING = 1;
    private static final int REQUEST_EP_PARK = 2;
    private static final int REQUEST_FAMILY_MEMBER_LIST = 3;
    private static final int REQUEST_FAMILY_MAP = 4;
    private static final int REQUEST_SELECT_DEVICE = 5;
    private static final int REQUEST_OVERSEA_FAMILY_MAP = 6;
    private static final int REQUEST_FAMILY_LOCATION = 7;
    /**
     * Filled by buildConditionTypes and handed to the adapter as its row source.
     */
    private List<Integer> conditionTypeList = new ArrayList<>();
    /**
     * One result id per incoming condition, computed by SceneConditionHelper and given to the
     * adapter.
     */
    private List<Integer> conditionResultIds;
    /**
     * Working list: starts as the caller's list (null when none was passed), is replaced by
     * handleSelectedConditions or by the device picker's reply, and is what gets returned.
     */
    private List<LinkageCondition> linkageConditions;

    private ConditionListAdapter conditionAdapter;
    /**
     * Value of the last incoming condition whose linkage type is 9; stays 0 when there is none.
     */
    private int linkageValue;
    private String conditionRelation;
    /**
     * Set in onCreate: 0 when the relation is "or", 1 for anything else, including a missing
     * extra.
     */
    private int priorityLevel;//条件的优先级
    /**
     * 当前选中的条件类型
     */
    private int selectedConditionType;
    /**
     * Taken from the first incoming condition; stays empty when none were passed, which makes
     * replaceWithLocalConditions do nothing.
     */
    private String linkageId = "";
    /**
     * Only the incoming conditions whose priority level is 1.
     */
    private List<LinkageCondition> priorityOneConditions;
    private boolean hasPriorityOneConditions = false;
    private boolean hasPriorityTwoConditions = false;
    /**
     * Created only when the Intent carries "linkageConditions"; otherwise both has-flags stay
     * false.
     */
    private LinkageConditionCounter conditionCounter;
    private boolean selectComplexCondition = false;
    private NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_select_condition);
        navigationBar = (NavigationBar) findViewById(R.id.nb);
        Intent intent = getIntent();
        conditionResultIds = new ArrayList<>();
        priorityOneConditions = new ArrayList<>();
        conditionRelation = intent.getStringExtra("condition_relation");
        // "or".equals is null-safe: "and" gives 1, a null relation also gives 1.
        priorityLevel = "or".equals(conditionRelation) ? 0 : 1;
        selectComplexCondition = intent.getBooleanExtra("select_complex_condition", false);
        // Without this extra the whole block is skipped, so linkageConditions stays null and no
        // result ids are collected.
        if (intent.hasExtra("linkageConditions")) {
            linkageConditions = (List<LinkageCondition>) intent.getSerializableExtra("linkageConditions");
            if (!CollectionUtils.isEmpty(linkageConditions)) {
                // The linkage id is read from the first element only; the other conditions are
                // taken to share it.
                linkageId = linkageConditions.get(0).getLinkageId();
                for (LinkageCondition linkageCondition : linkageConditions) {
                    conditionResultIds.add(SceneConditionHelper.getConditionResultId(linkageCondition));
                    // The loop overwrites linkageValue, so with two type-9 conditions the later
                    // one's value is kept.
                    if (linkageCondition.getLinkageType() == 9) {
                        linkageValue = linkageCondition.getValue();
                    }
                    if (linkageCondition.getPriorityLevel() == 1) {
                        priorityOneConditions.add(linkageCondition);
                    }
                }
            }
            // The counter is fed the priority-one subset, not the full list; its two counts become
            // the adapter's has-priority flags.
            conditionCounter = new LinkageConditionCounter();
            conditionCounter.setConditions(priorityOneConditions);
            hasPriorityOneConditions = conditionCounter.getPriorityOneCount() > 0;
            hasPriorityTwoConditions = conditionCounter.getPriorityTwoCount() > 0;
        }
        AppLogger.common().debug("onCreate()-linkageConditions:" + linkageConditions);

        ListView conditionListView = (ListView) findViewById(R.id.conditionListView);
        conditionListView.setOnItemClickListener(this);
        // buildConditionTypes appends to the field, so the adapter and the field hold the same
        // list object.
        List<Integer> typeList = buildConditionTypes();
        conditionAdapter = new ConditionListAdapter(getApplicationContext(), typeList);
        conditionAdapter.setConditionResultIds(conditionResultIds);
        conditionAdapter.setConditionRelation(conditionRelation);
        conditionAdapter.setHasPriorityOneConditions(hasPriorityOneConditions);
        conditionAdapter.setLinkageValue(linkageValue);
        conditionAdapter.setSelectComplexCondition(selectComplexCondition);
        conditionAdapter.setHasPriorityTwoConditions(hasPriorityTwoConditions);
        conditionListView.setAdapter(conditionAdapter);
        // The left bar button is forwarded to onBarLeftClick from the base class.
        navigationBar.setBarLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBarLeftClick(view);
            }
        });
    }

    /**
     * Appends every type from SceneConditionHelper to conditionTypeList and returns that same
     * list; a second call would append them again.
     */
    private List<Integer> buildConditionTypes() {
        if (conditionTypeList == null) {
            conditionTypeList = new ArrayList<>();
        }

        List<Integer> allConditionTypes = SceneConditionHelper.getAllConditionTypes();
        conditionTypeList.addAll(allConditionTypes);

        return conditionTypeList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps within ClickUtil's fast-click window are dropped before any state changes.
        if (ClickUtil.isFastDoubleClick()) {
            AppLogger.scene().warn("\u6761\u4ef6\u5217\u8868\u4e0d\u80fd\u77ed\u65f6\u95f4\u5185\u591a\u6b21\u70b9\u51fb");
            return;
        }
        // This local shadows the field, which is only assigned once the header and -10/-11 rows
        // have been filtered out.
        int selectedConditionType = conditionAdapter.getConditionType(position);
        if (selectedConditionType == -1) { //标题
            return;
        }

        if (selectedConditionType == -10 || selectedConditionType == -11) {
            AppLogger.scene().debug("\u975e\u771f\u5b9e\u6761\u4ef6\uff0c\u4e0d\u5904\u7406.conditionType:" + selectedConditionType);
            return;
        }

        // Stored so that onPermissionsChecked and startFamilyMap, which run later, know which type
        // was tapped.
        this.selectedConditionType = selectedConditionType;
        // A visible lock icon in the tapped row blocks the choice; the field has already been set
        // to the locked type at this point.
        View lockView = view.findViewById(R.id.img_condition_locked);
        int lockViewVisibility = lockView.getVisibility();
        if (lockViewVisibility == View.VISIBLE) { //锁标志
            AppLogger.linkage().debug("\u6b64\u6761\u4ef6\u4e0d\u53ef\u5317\u91cd\u590d\u9009\u62e9");
            return;
        }

        // Types not listed fall through to default and do nothing.
        switch (selectedConditionType) {
            // Opens the timing editor with no existing condition; its reply comes back under
            // REQUEST_TIMING.
            case 35:
                openConditionEditor(null);
                break;

            // The device picker's reply is passed straight back to the caller in onActivityResult.
            case 51:
                startDeviceSelect();

                break;
            // 需要家庭位置的条件，没有位置时先申请权限
            case 38:
            case 39:
            case 41:
            case 42:
                // Without a family address the permission request runs and the flow continues in
                // onPermissionsChecked; with one, 41 and 42 finish at once with no JSON, while 38
                // and 39 go to the member list. A missing family is only logged.
                Family family = FamilyManager.getInstance().getFamily(familyId);
                if (family != null) {
                    String homeAddress = FamilyManager2.getFamilyAddress(family);
                    if (TextUtils.isEmpty(homeAddress)) {
                        mHMPermissionRequester.request();
                    } else {
                        if (selectedConditionType == 42 ||
                                selectedConditionType == 41) {
                            handleSelectedConditions(null, selectedConditionType, "");
                        } else {
                            startFamilyMemberList();
                        }
                    }
                } else {
                    AppLogger.scene().error("\u83b7\u53d6\u4e0d\u5230\u5f53\u524d\u5bb6\u5ead\u4fe1\u606f.familyId" + familyId);
                }
                break;

            // The park screen's JSON reply is handled as type 37.
            case 37:   //公园
                startEpPark();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report, boolean isFromCache) {
        if (report != null && CollectionUtils.isNotEmpty(report.getGrantedPermissionResponses())) {
            AppLogger.scene().debug("mSelectConditionType:" + selectedConditionType);
            if (selectedConditionType == 38 ||
                    selectedConditionType == 39 ||
                    selectedConditionType == 41 ||
                    selectedConditionType == 42) {
                startFamilyMap();
            }
        }
    }

    /**
     * 前往地图获取坐标位置
     */
    private void startFamilyMap() {
        // The map Activity class is loaded by name, switching to the overseas class when
        // DisplayUtil.isDomestic() is false; any exception, including a class not found, is
        // printed and nothing opens.
        Family family = FamilyManager.getInstance().getFamily(familyId);
        try {
            Class clazz = Class.forName("com.zenlavex.homemate.user.family.position.FamilyMapActivity");
            if (!DisplayUtil.isDomestic()) {
                clazz = Class.forName("com.zenlavex.homemate.user.family.location.OverseaFamilyMapActivity");
            }
            Intent intent = new Intent(this, clazz);
            if (null != family) {
                intent.putExtra("family", family);
            }
            // Maps the tapped type to the code onActivityResult reads back: 38 keeps
            // REQUEST_FAMILY_MEMBER_LIST, 39 gives REQUEST_FAMILY_MAP, 41
            // REQUEST_OVERSEA_FAMILY_MAP, 42 REQUEST_FAMILY_LOCATION.
            int requestCode = REQUEST_FAMILY_MEMBER_LIST;
            if (selectedConditionType == 39) {
                requestCode = REQUEST_FAMILY_MAP;
            } else if (selectedConditionType == 41) {
                requestCode = REQUEST_OVERSEA_FAMILY_MAP;
            } else if (selectedConditionType == 42) {
                requestCode = REQUEST_FAMILY_LOCATION;
            }
            ActivityJumpUtil.jumpConditionActForResult(this, intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Passes the current conditions, priority, relation and tapped type; type 38 uses
     * REQUEST_FAMILY_MEMBER_LIST and any other uses REQUEST_FAMILY_MAP, which onActivityResult
     * turns back into 38 or 39.
     */
    private void startFamilyMemberList() {
        Intent intent = new Intent(this, LinkageFamilyMemberListActivity.class);
        intent.putExtra("linkageConditions", (Serializable) linkageConditions);
        intent.putExtra("priority_level", priorityLevel);
        intent.putExtra("condition_relation", conditionRelation);
        intent.putExtra("IntelligentSceneConditionType", selectedConditionType);

        int requestCode = selectedConditionType == 38 ? REQUEST_FAMILY_MEMBER_LIST : REQUEST_FAMILY_MAP;
        startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到选择设备
     */
    private void startDeviceSelect() {
        // The picker receives the current conditions, relation and complex-condition flag; its
        // reply skips replaceWithLocalConditions.
        Intent intent = new Intent(this, SelectConditionDeviceActivity.class);
        intent.putExtra("linkageConditions", (Serializable) linkageConditions);
        intent.putExtra("condition_relation", conditionRelation);
        intent.putExtra("select_complex_condition", selectComplexCondition);
        startActivityForResult(intent, REQUEST_SELECT_DEVICE);
    }

    /**
     * 使用本地的LinkageCondition替换传回来的。
     */
    private void replaceWithLocalConditions() {
        LinkageConditionDao manager = LinkageConditionDao.getInstance();

        // Nothing is swapped for a linkage with no id or an empty list.
        if (TextUtils.isEmpty(linkageId) || CollectionUtils.isEmpty(linkageConditions)) {
            return;
        }

        List<LinkageCondition> localLinkageConditions = manager.selLinkageConditionsByLinkageId(linkageId);
        // The labelled continue means each position is replaced by at most the first stored
        // condition that matches it.
        loop:
        for (int i = 0; i < linkageConditions.size(); i++) {
            LinkageCondition condition = linkageConditions.get(i);

            // Conditions of linkage types 1, 2 and 9 keep their newly built instances.
            if (condition.getLinkageType() == 1 ||
                    condition.getLinkageType() == 2 ||
                    condition.getLinkageType() == 9) {
                continue loop;
            }

            for (LinkageCondition localCondition : localLinkageConditions) {
                if (LinkageCondition.isEqualByLocal(condition, localCondition)) {
                    AppLogger.linkage().info("\u65b0\u751f\u6210\u7684linkageCondition\uff1a" + condition);
                    AppLogger.linkage().info("\u66ff\u6362\u4e3a\u672c\u5730\u7684linkageCondition\uff1a" + localCondition);
                    // Replaces the element in place, so the returned list keeps its order and
                    // size.
                    linkageConditions.set(i, localCondition);
                    continue loop;
                }

            }
        }
    }

    /**
     * 处理选中的设备条件列表
     *
     * @param conditionType 条件类型
     */
    public void handleSelectedConditions(Device device, int conditionType, String jsonString, int... types) {
        // An empty or unparsable jsonString leaves object null; a parse error is only logged.
        JSONObject object = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                object = new JSONObject(jsonString);
            } catch (JSONException e) {
                AppLogger.linkage().exception(e);
            }
        }

        // Types 38 and 39 take the whole list from the reply's "jsonData" array, replacing the
        // previous list; other types go through LinkageConditionBuilder with the current list,
        // priority, relation, JSON and extra ints, e.g. a timing reply passes week, hour and
        // minute.
        if (conditionType == 38 || conditionType == 39){
            JSONArray array = object.optJSONArray("jsonData");
            linkageConditions = new Gson().fromJson(array.toString(), new TypeToken<List<LinkageCondition>>(){}.getType());
        }else {
            linkageConditions = LinkageConditionBuilder.buildConditions(device, linkageConditions, conditionType, priorityLevel,
                    conditionRelation, object, types);
        }

        AppLogger.device().info("select likageCondition Device result = " + linkageConditions + "\njsonObject:" + object);

        /**
         * 使用LinkageCondition中已存在的条件替换新生成的LinkageCondition。
         */
        replaceWithLocalConditions();
        // Runs after the swap, so the caller receives stored instances wherever a match was found.
        returnResult(device, conditionType);

    }

    /**
     * The result carries the list, the condition type under "linkageConditionAction" and the
     * device uid only when a device was given, then closes this screen.
     */
    private void returnResult(Device device, int conditionType) {
        Intent intent = new Intent();
        intent.putExtra("linkageConditions", (Serializable) linkageConditions);
        intent.putExtra("linkageConditionAction", conditionType);
        if (null != device) {
            intent.putExtra("uid", device.getUid());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 打开定时条件设置界面
     *
     * @param condition 联动条件
     */
    private void openConditionEditor(LinkageCondition condition) {
        // A null condition opens the timing screen with nothing prefilled.
        ActivityJumpUtil.jumpTimingActForResult(this, condition, REQUEST_TIMING);
    }

    /**
     * 公园
     */
    private void startEpPark() {
        Intent intent = new Intent(this, EPParkActivity.class);
        ActivityJumpUtil.jumpConditionActForResult(this, intent, REQUEST_EP_PARK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed sub-screens are ignored and this list stays open.
        if (RESULT_OK == resultCode) {
            if (REQUEST_TIMING == requestCode) { //定时
                if (data != null) {
                    // A missing Timing object ends the flow without a result.
                    Timing timing = (Timing) data.getSerializableExtra("timing");
                    if (timing != null) {
                        handleSelectedConditions(null, 35, "", timing.getWeek(), timing.getHour(), timing.getMinute());
                    }
                }
            } else if (REQUEST_EP_PARK == requestCode) { //公园
                if (data != null) {
                    String jsonString = data.getStringExtra("linkage_condition");
                    if (!TextUtils.isEmpty(jsonString)) {
                        handleSelectedConditions(null, 37, jsonString);
                    }
                }
            } else if (REQUEST_FAMILY_MEMBER_LIST == requestCode ||
                    REQUEST_FAMILY_MAP == requestCode) {
                // Under these codes either screen can reply: if "activityName" names the map
                // screen, status 0 with an address now set opens the member list, whose reply
                // returns under the same code.
                String shortActivityName = data.getStringExtra("activityName");
                int status = data.getIntExtra("status", -1);

                if (StringUtil.isEqual(shortActivityName, "com.zenlavex.homemate.user.family.position.FamilyMapActivity")) {
                    if (status == 0) {
                        Family family = FamilyManager.getInstance().getFamily(familyId);
                        if (family != null) {
                            if (!TextUtils.isEmpty(FamilyManager2.getFamilyAddress(family))) {
                                startFamilyMemberList();
                            } else {
                                AppLogger.scene().error("\u6ca1\u6709\u8bbe\u7f6e\u5bb6\u5ead\u4f4d\u7f6e\u4fe1\u606f.familyId:" + familyId);
                            }
                        } else {
                            AppLogger.scene().error("\u83b7\u53d6\u4e0d\u5230\u5bb6\u5ead\u4fe1\u606f.familyId:" + familyId);
                        }
                    } else {
                        AppLogger.scene().debug("\u6ca1\u6709\u8bbe\u7f6e\u5bb6\u5ead\u4f4d\u7f6e\u4fe1\u606f\uff0c\u4e0d\u505a\u4efb\u4f55\u5904\u7406");
                    }
                } else {
                    // Otherwise the reply is the member list's; the request code selects type 38
                    // or 39.
                    String jsonString = data.getStringExtra("jsonData");
                    if (!TextUtils.isEmpty(jsonString)) {
                        handleSelectedConditions(null, REQUEST_FAMILY_MEMBER_LIST == requestCode ?
                                38 : 39, jsonString);
                    }
                }
            } else if (REQUEST_SELECT_DEVICE == requestCode) {
                // The picker's list is returned as-is, without "linkageConditionAction" or the
                // local swap.
                Intent intent = new Intent();
                linkageConditions = (List<LinkageCondition>) data.getSerializableExtra("linkageConditions");
                intent.putExtra("linkageConditions", (Serializable) linkageConditions);
                setResult(RESULT_OK, intent);
                finish();
            } else if (REQUEST_OVERSEA_FAMILY_MAP == requestCode || REQUEST_FAMILY_LOCATION == requestCode) {
                // Status 0 plus an address now present builds type 41 or 42, chosen by request
                // code, with no JSON.
                int status = data.getIntExtra("status", -1);
                if (status == 0) {
                    Family family = FamilyManager.getInstance().getFamily(familyId);
                    if (family != null) {
                        String address = FamilyManager2.getFamilyAddress(family);
                        if (!TextUtils.isEmpty(address)) {
                            handleSelectedConditions(null,
                                    REQUEST_OVERSEA_FAMILY_MAP == requestCode ? 41 : 42, "");
                        } else {
                            AppLogger.scene().error("\u6ca1\u6709\u8bbe\u7f6e\u5bb6\u5ead\u4f4d\u7f6e\u4fe1\u606f.familyId:" + familyId);
                        }
                    } else {
                        AppLogger.scene().error("\u83b7\u53d6\u4e0d\u5230\u5bb6\u5ead\u4fe1\u606f.familyId:" + familyId);
                    }
                } else {
                    AppLogger.scene().debug("\u6ca1\u6709\u8bbe\u7f6e\u5bb6\u5ead\u4f4d\u7f6e\u4fe1\u606f\uff0c\u4e0d\u505a\u4efb\u4f55\u5904\u7406");
                }
            }
        }

    }
}
