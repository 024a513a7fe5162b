/*
 * Wraps the result of saving a linkage: two maps of outputs and conditions, plus a map of delete
 * results, each keyed by fixed string names. Each typed getter pulls one named list out of one of
 * those maps through getLinkageByKey, so callers always get a list and never null, even when the
 * map or key is absent. The linkage itself is not set by either constructor and must be supplied
 * through setLinkage.
 */
package com.zenlavex.homemate.model.bind.scene;

import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageFail;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 情景关联结果。
 */
public class LinkageBindResult implements Serializable {

    /**
     * Keys read from this map are linkageOutputAddList, linkageOutputModifyList and their variants
     * with a Fail suffix.
     */
    private Map<String, List<LinkageOutput>> linkageOutputMap;
    private Map<String, List<LinkageCondition>> linkageConditionMap;

    /**
     * Holds delete results for both outputs and conditions; conditions live under
     * linkageConditionDeleteList and outputs under linkageOutputDeleteList, each with a Fail
     * variant.
     */
    private Map<String, List<LinkageFail>> deleteMap;

    private Linkage linkage;

    public LinkageBindResult() {
    }

    public LinkageBindResult(Map<String, List<LinkageOutput>> linkageOutputMap, Map<String, List<LinkageCondition>> linkageConditionMap,
                             Map<String, List<LinkageFail>> deleteMap) {
        this.linkageOutputMap = linkageOutputMap;
        this.linkageConditionMap = linkageConditionMap;
        this.deleteMap = deleteMap;
    }

    public List<LinkageFail> getLinkageConditionDeleteList() {
        return getLinkageByKey("linkageConditionDeleteList", deleteMap);
    }

    public List<LinkageFail> getLinkageOutputDeleteList() {
        return getLinkageByKey("linkageOutputDeleteList", deleteMap);
    }

    public List<LinkageFail> getLinkageConditionDeleteFailList() {
        return getLinkageByKey("linkageConditionDeleteListFail", deleteMap);
    }

    /**
     * Falls back to a new empty list when the map is null or empty, the key is missing, or the
     * stored value is null. The fallback is not put back into the map, so adding to it changes
     * nothing stored here.
     */
    public <T> List<T> getLinkageByKey(String key, Map<String, List<T>> map) {
        List<T> list = null;
        if (!CollectionUtils.isEmpty(map) && map.containsKey(key)) {
            list = map.get(key);
        }
        if (list == null) {
            list = new ArrayList<>(1);
        }
        return list;
    }

    public List<LinkageFail> getLinkageOutputDeleteFailList() {
        // Output delete failures are read from deleteMap under linkageOutputDeleteListFail, next
        // to the condition delete lists.
        return getLinkageByKey("linkageOutputDeleteListFail", deleteMap);
    }

    public Map<String, List<LinkageOutput>> getLinkageOutputMap() {
        return linkageOutputMap;
    }

    public void setLinkageOutputMap(Map<String, List<LinkageOutput>> linkageOutputMap) {
        this.linkageOutputMap = linkageOutputMap;
    }

    public Map<String, List<LinkageCondition>> getLinkageConditionMap() {
        return linkageConditionMap;
    }

    public void setLinkageConditionMap(Map<String, List<LinkageCondition>> linkageConditionMap) {
        this.linkageConditionMap = linkageConditionMap;
    }

    /**
     * Condition add and modify lists come from linkageConditionMap, while condition delete lists
     * come from deleteMap.
     */
    public List<LinkageCondition> getLinkageConditionAddList() {
        return getLinkageByKey("linkageConditionAddList", linkageConditionMap);
    }

    public List<LinkageCondition> getLinkageConditionAddFailList() {
        return getLinkageByKey("linkageConditionAddListFail", linkageConditionMap);
    }

    public List<LinkageCondition> getLinkageConditionModifyList() {
        return getLinkageByKey("linkageConditionModifyList", linkageConditionMap);
    }

    public List<LinkageCondition> getLinkageConditionModifyFailList() {
        return getLinkageByKey("linkageConditionModifyListFail", linkageConditionMap);
    }

    public List<LinkageOutput> getLinkageOutputAddList() {
        return getLinkageByKey("linkageOutputAddList", linkageOutputMap);
    }

    public List<LinkageOutput> getLinkageOutputAddFailList() {
        return getLinkageByKey("linkageOutputAddListFail", linkageOutputMap);
    }

    public List<LinkageOutput> getLinkageOutputModifyList() {
        return getLinkageByKey("linkageOutputModifyList", linkageOutputMap);
    }

    public List<LinkageOutput> getLinkageOutputModifyFailList() {
        return getLinkageByKey("linkageOutputModifyListFail", linkageOutputMap);
    }

    public void setDeleteMap(Map<String, List<LinkageFail>> deleteMap) {
        this.deleteMap = deleteMap;
    }

    public Linkage getLinkage() {
        return linkage;
    }

    public void setLinkage(Linkage linkage) {
        this.linkage = linkage;
    }
}
