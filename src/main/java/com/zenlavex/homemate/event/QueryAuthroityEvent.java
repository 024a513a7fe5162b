/*
 * Carries a paged authority query result, copying command data from an existing BaseEvent: type,
 * start and limit describe the query window, total the full count, and authorityObjectList the
 * returned items. The TYPE and AUTHORITY_TYPE constants hold key names matching the type and
 * authorityType fields.
 */
package com.zenlavex.homemate.event;

import java.io.Serializable;
import java.util.List;

public class QueryAuthroityEvent extends BaseEvent implements Serializable {
    private int type;
    private int start;
    private int limit;
    private int total;
    public static final String TYPE = "type";
    private int authorityType;
    /**
     * The element type is a wildcard, so readers must cast each item themselves.
     */
    private List<?> authorityObjectList;
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getAuthorityType() {
        return authorityType;
    }

    public static final String AUTHORITY_TYPE = "authorityType";

    public void setAuthorityType(int authorityType) {
        this.authorityType = authorityType;
    }
    public QueryAuthroityEvent(BaseEvent baseEvent) {
        super(baseEvent);
    }

    public List<?> getAuthorityObjectList() {
        return authorityObjectList;
    }

    public void setAuthorityObjectList(List<?> authorityObjectList) {
        this.authorityObjectList = authorityObjectList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
