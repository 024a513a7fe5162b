/*
 * Holds the outcome of a linkage change as three string-keyed maps of lists: deletions, conditions
 * and outputs. Each map has a key like "linkageConditionAddList" and a "...Fail" twin. Each typed
 * getter looks up one fixed key through getLinkageByKey. Neither constructor fills the maps, so
 * they stay null until a setter or subclass assigns them; the getters still return empty lists
 * then.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageFail;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LinkageEvent extends BaseEvent {
    /**
     * 成功,失败场景分开
     */
    protected Map<String, List<LinkageFail>> deleteMap;
    protected Map<String, List<LinkageCondition>> linkageConditionMap;
    protected Map<String, List<LinkageOutput>> linkageOutputMap;

    public LinkageEvent(BaseEvent baseEvent) {
        super(baseEvent);
    }

    public LinkageEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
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
     * The emptiness check runs first, so containsKey is reached only on a map that passed it. On a
     * miss the method returns a new ArrayList of capacity 1, giving callers a fresh mutable list
     * each time. On a hit it returns the map's own list, so edits show in the map. Example: the
     * map {"linkageOutputAddList" -> [a]} asked for "linkageOutputAddListFail" yields a new empty
     * list.
     */
    public <T> List<T> getLinkageByKey(String key, Map<String, List<T>> map) {
        return CollectionUtils.isEmpty(map) || !map.containsKey(key) ? new ArrayList<T>(1) :
                map.get(key);
    }

    public List<LinkageFail> getLinkageOutputDeleteFailList() {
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
     * Condition getters read linkageConditionMap and output getters read linkageOutputMap, both
     * with the same empty-list fallback.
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

    /**
     * print collection info
     *
     * @param collection
     * @param <T>
     */
    public <T> void println(Map<String, List<T>> collection) {
        // Writes one debug line per entry, "Key = k, Value = v", using the list's own toString; a
        // map that CollectionUtils judges empty logs nothing.
        if (!CollectionUtils.isEmpty(collection)) {
            for (Map.Entry<String, List<T>> entry : collection.entrySet()) {
                MyLogger.hlog().d("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            }
        }
    }

    public Map<String, List<LinkageFail>> getDeleteMap() {
        return deleteMap;
    }

    public void setDeleteMap(Map<String, List<LinkageFail>> deleteMap) {
        this.deleteMap = deleteMap;
    }

    /**
     * Every string conversion of this event writes debug log lines as a side effect, yet the
     * returned text contains only BaseEvent's part.
     */
    @Override
    public String toString() {
        println(linkageConditionMap);
        println(deleteMap);
        println(linkageOutputMap);
        return super.toString();
    }
}
