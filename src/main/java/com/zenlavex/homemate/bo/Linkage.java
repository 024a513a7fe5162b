/*
 * Describes one linkage: its id, name, owning user and family, pause flag, sort order and the
 * relation joining its conditions, all as plain fields with getters and setters. The class also
 * holds the JSON key names for a linkage and for its condition and output lists. These cover the
 * add, modify and delete lists and their failure lists, and the keys are grouped into three
 * arrays. toString lists the class's own fields and then appends the parent's text.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 联动
 */
public class Linkage extends BaseBo implements Serializable {
    private static final long serialVersionUID = -6977674424709188528L;

    /**
     * Keys for the linkage's own fields; userId and familyId have no key here.
     */
    public static final transient String LINKAGEID = "linkageId";//联动Id
    public static final transient String LINKAGENAME = "linkageName";//联动名字
    public static final transient String CONDITION_RELATION = "conditionRelation";//联动条件关系
    public static final transient String ISPAUSE = "isPause";//是否暂停联动

    /**
     * Keys for the full condition and output lists and for their failure lists.
     */
    public static final transient String LINKAGECONDITIONLIST = "linkageConditionList";//联动条件
    public static final transient String LINKAGECONDITIONLISTFAIL = "linkageConditionListFail";//联动条件失败列表
    public static final transient String LINKAGEOUTPUTLIST = "linkageOutputList";//联动输出列表
    public static final transient String LINKAGEOUTPUTLISTFAIL = "linkageOutputListFail";//联动输出失败列表
    public static final transient String LINKAGESEQUENCE = "linkageSequence";

    /**
     * Keys for the lists a set operation adds or modifies. Each has a matching failure key below
     * with the same name plus Fail.
     */
    public static final transient String SET_LINKAGE_CONDITION_ADDLIST = "linkageConditionAddList";
    public static final transient String SET_LINKAGE_CONDITION_MODIFYLIST = "linkageConditionModifyList";
    public static final transient String SET_LINKAGE_OUTPUT_ADDLIST = "linkageOutputAddList";
    public static final transient String SET_LINKAGE_OUTPUT_MODIFYLIST = "linkageOutputModifyList";
    //添加，修改，删除失败列表
    public static final transient String SET_LINKAGE_CONDITION_ADD_FAILLIST = "linkageConditionAddListFail";
    public static final transient String SET_LINKAGE_CONDITION_MODIFY_FAILLIST = "linkageConditionModifyListFail";
    public static final transient String SET_LINKAGE_OUTPUT_ADD_FAILLIST = "linkageOutputAddListFail";
    public static final transient String SET_LINKAGE_OUTPUT_MODIFY_FAILLIST = "linkageOutputModifyListFail";
    /**
     * Delete-list keys; each has a failure key that adds Fail to the same name.
     */
    public static final transient String SET_LINKAGE_CONDITION_DELETELIST = "linkageConditionDeleteList";
    public static final transient String SET_LINKAGE_OUTPUT_DELETELIST = "linkageOutputDeleteList";
    public static final transient String SET_LINKAGE_CONDITION_DELETE_FAILLIST = "linkageConditionDeleteListFail";
    public static final transient String SET_LINKAGE_OUTPUT_DELETE_FAILLIST = "linkageOutputDeleteListFail";

    /**
     * Holds four output keys in this order: add, modify, add failure, modify failure. The delete
     * keys are kept apart in SET_LINKAGE_DELETE_LIST.
     */
    public static final transient String[] SET_LINKAGE_OUTPUT_LIST = new String[]{
            SET_LINKAGE_OUTPUT_ADDLIST, SET_LINKAGE_OUTPUT_MODIFYLIST, SET_LINKAGE_OUTPUT_ADD_FAILLIST, SET_LINKAGE_OUTPUT_MODIFY_FAILLIST};

    /**
     * Same four-part order as the output array, for conditions: index 0 add, 1 modify, 2 add
     * failure, 3 modify failure.
     */
    public static final transient String[] SET_LINKAGE_CONDITION_LIST = new String[]{
            SET_LINKAGE_CONDITION_ADDLIST, SET_LINKAGE_CONDITION_MODIFYLIST, SET_LINKAGE_CONDITION_ADD_FAILLIST, SET_LINKAGE_CONDITION_MODIFY_FAILLIST};

    /**
     * Unlike the two arrays above, this one mixes kinds: condition delete, output delete, then the
     * condition and output delete failure keys.
     */
    public static final transient String[] SET_LINKAGE_DELETE_LIST = new String[]{
            SET_LINKAGE_CONDITION_DELETELIST, SET_LINKAGE_OUTPUT_DELETELIST, SET_LINKAGE_CONDITION_DELETE_FAILLIST, SET_LINKAGE_OUTPUT_DELETE_FAILLIST};

    /**
     * 联动Id
     */
    private String linkageId;

    /**
     * 联动名字
     */
    private String linkageName;

    /**
     * 用户Id
     */
    private String userId;

    /**
     * 家庭Id
     */
    private String familyId;

    /**
     * 是否暂停联动
     */
    private int isPause;

    /**
     * 联动排序
     */
    private int sequence;

    /**
     * 联动条件关系
     */
    private String conditionRelation;


    /**
     * 获取联动Id
     *
     * @return
     */
    public String getLinkageId() {
        return linkageId;
    }

    /**
     * 设置联动Id
     *
     * @param linkageId
     */
    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    /**
     * 获取联动名字
     *
     * @return
     */
    public String getLinkageName() {
        return linkageName;
    }

    /**
     * 设置联动名字
     *
     * @param linkageName
     */
    public void setLinkageName(String linkageName) {
        this.linkageName = linkageName;
    }

    /**
     * 获取用户Id
     *
     * @return
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 设置用户Id
     *
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 获取家庭Id
     *
     * @return
     */
    public String getFamilyId() {
        return familyId;
    }

    /**
     * 设置家庭Id
     *
     * @param familyId
     */
    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    /**
     * 获取是否暂停联动
     *
     * @return
     */
    public int getIsPause() {
        return isPause;
    }

    /**
     * 设置是否暂停联动
     *
     * @param isPause
     */
    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    /**
     * 获取联动排序
     *
     * @return
     */
    public int getSequence() {
        return sequence;
    }

    /**
     * 设置联动排序
     *
     * @param sequence
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getConditionRelation() {
        return conditionRelation;
    }

    public void setConditionRelation(String conditionRelation) {
        this.conditionRelation = conditionRelation;
    }

    @Override
    public String toString() {
        // Quotes the string fields, prints isPause and sequence as numbers, and leaves out
        // conditionRelation. super.toString() is appended after the closing brace and a space, so
        // the parent's text follows the Linkage{...} part.
        return "Linkage{" +
                "linkageId='" + linkageId + '\'' +
                ", linkageName='" + linkageName + '\'' +
                ", userId='" + userId + '\'' +
                ", familyId='" + familyId + '\'' +
                ", isPause=" + isPause +
                ", sequence=" + sequence +
                "} " + super.toString();
    }
}
