/*
 * Converts scene-bind, linkage-condition and linkage-output beans into org.json objects and arrays
 * for requests that add, modify or delete linkages. Each list method walks its list by index and
 * hands each element to a single-object builder, so an array keeps list order and an empty list
 * gives an empty array. The condition and output builders branch on a flag string matched against
 * the three constants. Add writes only the shared fields. Modify first writes the record id (and,
 * for conditions, a formatted create time) and then the shared fields. Delete writes only the id
 * and uid. A flag that matches none of the three gives an empty object, and a null flag throws
 * NullPointerException.
 */
package com.zenlavex.homemate.util;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联动设置工具类。
 */
public class LinkageTool {

    /**
     * Flag values accepted by the condition and output builders; they are compared with equals, so
     * callers must pass these exact strings.
     */
    public static final String ADD_LINKAGE = "add_linkage";
    public static final String MODIFY_LINKAGE = "modify_linkage";
    public static final String DELETE_LINKAGE = "delete_linkage";

    /**
     * Builds one object per scene bind in list order through getSceneJsonObject, passing isAdd
     * unchanged, so true leaves sceneBindId out of every element; a null list throws, an empty one
     * gives [].
     */
    public static JSONArray getSceneBindJsonArray(List<SceneBind> sceneBinds, boolean isAdd) throws JSONException {
        JSONArray jsonArray = new JSONArray();

        int sceneBindSize = sceneBinds.size();
        SceneBind sceneBind;
        for (int i = 0; i < sceneBindSize; i++) {
            sceneBind = sceneBinds.get(i);
            JSONObject jsonObject = getSceneJsonObject(sceneBind, isAdd);
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * 获取场景的JSONArray。
     *
     * @param sceneBinds 场景列表。
     * @return 场景的JSONArray。
     * @throws JSONException JSONException。
     */
    public static JSONArray getDeleteSceneBindJsonArray(List<SceneBind> sceneBinds) throws JSONException {
        // A delete request needs only the identifying pair, so each element carries just
        // sceneBindId and uid, unlike the full action that getSceneJsonObject writes.
        JSONArray jsonArray = new JSONArray();

        int sceneBindSize = sceneBinds.size();
        SceneBind sceneBind;
        for (int i = 0; i < sceneBindSize; i++) {
            sceneBind = sceneBinds.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sceneBindId", sceneBind.getSceneBindId());
            jsonObject.put("uid", sceneBind.getUid());
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }


    /**
     * 获取场景的JSONObject。
     *
     * @param sceneBind 场景。
     * @return 场景的JSONObject。
     * @throws JSONException JSONException。
     */
    public static JSONObject getSceneJsonObject(SceneBind sceneBind, boolean isAdd) throws JSONException {
        // Every field is written whatever its value; the command goes out under the key order, and
        // the pulse and delay settings follow the four value fields.
        JSONObject jsonObject = new JSONObject();
        // 设备ID
        jsonObject.put("deviceId", sceneBind.getDeviceId());

        if (!isAdd) {
            //更改删除时,加上sceneBindId
            jsonObject.put("sceneBindId", sceneBind.getSceneBindId());
        }
        // UID
        jsonObject.put("uid", sceneBind.getUid());

        // A non-empty name takes the actionName key ahead of getActionName(); TextUtils.isEmpty
        // treats null and "" alike, so a name of "" falls back to the action name.
        if (!TextUtils.isEmpty(sceneBind.getName())) {
            jsonObject.put("actionName", sceneBind.getName());
        } else {
            jsonObject.put("actionName", sceneBind.getActionName());
        }

        // 命令
        jsonObject.put("order", sceneBind.getCommand());

        // 参数1
        jsonObject.put("value1", sceneBind.getValue1());

        // 参数2
        jsonObject.put("value2", sceneBind.getValue2());

        // 参数3
        jsonObject.put("value3", sceneBind.getValue3());

        // 参数4
        jsonObject.put("value4", sceneBind.getValue4());

        // 脉冲频率
        jsonObject.put("freq", sceneBind.getFreq());

        // 脉冲个数
        jsonObject.put("pluseNum", sceneBind.getPluseNum());

        // 脉冲/间隔
        jsonObject.put("pluseData", sceneBind.getPluseData());

        // 延时时间
        jsonObject.put("delayTime", sceneBind.getDelayTime());
        return jsonObject;
    }

    /**
     * 获取联动条件的JSONArray。
     *
     * @param linkageConditions 联动条件列表。
     * @param flag              标识。
     * @return 联动条件的JSONArray。
     * @throws JSONException JSONException。
     */
    public static JSONArray getLinkageConditionJsonArray(List<LinkageCondition> linkageConditions, String flag) throws JSONException {
        // The same flag is applied to every element, so one array never mixes add, modify and
        // delete shapes.
        JSONArray jsonArray = new JSONArray();

        int linkageConditionSize = linkageConditions.size();
        for (int i = 0; i < linkageConditionSize; i++) {
            LinkageCondition linkageCondition = linkageConditions.get(i);
            JSONObject jsonObject = getLinkageConditionJsonObject(linkageCondition, flag);
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * 获取联动条件的JSONObject。
     *
     * @param linkageCondition 联动条件。
     * @param flag             标志。
     * @return 联动条件的JSONObject。
     * @throws JSONException JSONException。
     */
    public static JSONObject getLinkageConditionJsonObject(LinkageCondition linkageCondition, String flag) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        if (flag.equals(ADD_LINKAGE)) {
            setCommonLinkageCondition(jsonObject, linkageCondition);
        } else if (flag.equals(MODIFY_LINKAGE)) {
            // Modify also resends createTime, converted by DateUtil from stored milliseconds to a
            // date string, before the common fields are added.
            jsonObject.put("linkageConditionId", linkageCondition.getLinkageConditionId());
            jsonObject.put("createTime", DateUtil.millisecondToDateString(linkageCondition.getCreateTime()));
            setCommonLinkageCondition(jsonObject, linkageCondition);
        } else if (flag.equals(DELETE_LINKAGE)) {
            jsonObject.put("linkageConditionId", linkageCondition.getLinkageConditionId());
            // As in the common fields, uid goes out only when the condition has a non-empty
            // deviceId, so a condition without a device is deleted by linkageConditionId alone.
            if (!StringUtil.isEmpty(linkageCondition.getDeviceId())) {
                jsonObject.put("uid", linkageCondition.getUid());
            }
        }
        return jsonObject;
    }

    /**
     * 设置公共信息。
     *
     * @param jsonObject       JSONObject。
     * @param linkageCondition 联动条件。
     * @throws JSONException JSONException。
     */
    private static void setCommonLinkageCondition(JSONObject jsonObject, LinkageCondition linkageCondition) throws JSONException {
        // Writes the fields shared by add and modify; JSONObject.put replaces an existing key, so
        // the order relative to the caller's id and createTime puts does not matter as long as no
        // key repeats.
        int linkageType = linkageCondition.getLinkageType();

        jsonObject.put("linkageType", linkageType);
        jsonObject.put("condition", linkageCondition.getCondition());
        jsonObject.put("deviceId", linkageCondition.getDeviceId());
        jsonObject.put("statusType", linkageCondition.getStatusType());
        jsonObject.put("value", linkageCondition.getValue());
        jsonObject.put("authorizedId", linkageCondition.getAuthorizedId());
        // uid is tied to a device here: deviceId is always written, but uid only when deviceId is
        // non-empty according to StringUtil.isEmpty.
        if (!StringUtil.isEmpty(linkageCondition.getDeviceId())) {
            jsonObject.put("uid", linkageCondition.getUid());
        }

        jsonObject.put("keyNo", linkageCondition.getKeyNo());
        jsonObject.put("keyAction", linkageCondition.getKeyAction());
    }

    /**
     * 获取联动输出的JSONArray。
     *
     * @param linkageOutputs 联动输出列表。
     * @param flag           标识。
     * @return 联动输出的JSONArray。
     * @throws JSONException JSONException。
     */
    public static JSONArray getLinkageOutputJsonArray(List<LinkageOutput> linkageOutputs, String flag) throws JSONException {
        // Applies one flag to every output in list order, the same way the condition array is
        // built.
        JSONArray jsonArray = new JSONArray();

        int linkageOutputSize = linkageOutputs.size();
        for (int i = 0; i < linkageOutputSize; i++) {
            LinkageOutput linkageOutput = linkageOutputs.get(i);
            JSONObject jsonObject = getLinkageOutputJsonObject(linkageOutput, flag);
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * 获取联动输出的JSONObject。
     *
     * @param linkageOutput 联动输出。
     * @param flag          标识。
     * @return 联动输出的JSONObject。
     * @throws JSONException JSONException。
     */
    public static JSONObject getLinkageOutputJsonObject(LinkageOutput linkageOutput, String flag) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // The output branches follow the condition ones, except that modify sends no createTime
        // and delete always sends uid, with no deviceId check.
        if (flag.equals(ADD_LINKAGE)) {
            setCommonLinkageOutput(jsonObject, linkageOutput);
        } else if (flag.equals(MODIFY_LINKAGE)) {
            jsonObject.put("linkageOutputId", linkageOutput.getLinkageOutputId());
            setCommonLinkageOutput(jsonObject, linkageOutput);
        } else if (flag.equals(DELETE_LINKAGE)) {
            jsonObject.put("linkageOutputId", linkageOutput.getLinkageOutputId());
            jsonObject.put("uid", linkageOutput.getUid());
        }
        return jsonObject;
    }

    /**
     * 设置公共的联动输出信息。
     *
     * @param jsonObject 设置的JSONObject。
     * @param linkageOutput 联动输出信息。
     */
    private static void setCommonLinkageOutput(JSONObject jsonObject, LinkageOutput linkageOutput) throws JSONException {
        // Unlike conditions, uid is written unconditionally; the command again goes out under
        // order, and actionName uses the same name-over-actionName fallback as scene binds.
        jsonObject.put("uid", linkageOutput.getUid());
        jsonObject.put("deviceId", linkageOutput.getDeviceId());
        jsonObject.put("order", linkageOutput.getCommand());
        jsonObject.put("value1", linkageOutput.getValue1());
        jsonObject.put("value2", linkageOutput.getValue2());
        jsonObject.put("value3", linkageOutput.getValue3());
        jsonObject.put("value4", linkageOutput.getValue4());
        jsonObject.put("delayTime", linkageOutput.getDelayTime());
        jsonObject.put("outputType", linkageOutput.getOutputType());
        jsonObject.put("freq", linkageOutput.getFreq());
        jsonObject.put("pluseNum", linkageOutput.getPluseNum());
        jsonObject.put("pluseData", linkageOutput.getPluseData());

        if (!TextUtils.isEmpty(linkageOutput.getName())) {
            jsonObject.put("actionName", linkageOutput.getName());
        } else {
            jsonObject.put("actionName", linkageOutput.getActionName());
        }

    }
}
