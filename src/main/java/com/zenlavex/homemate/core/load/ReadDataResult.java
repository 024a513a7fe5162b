package com.zenlavex.homemate.core.load;

import com.zenlavex.homemate.model.base.BaseResult;

import java.util.List;

/**
 * The answer of reading a table (cmd 4): the table, the uid, the page read and the page count,
 * the kind of list ("all", "add", "modify", "delete"), its rows and the table's newest update time.
 * A failed read has -1 as pages and update time.
 */
public class ReadDataResult extends BaseResult {
    public String uid;
    public String tableName;
    public String dataType;
    public int pageIndex;
    public int tPage;
    public long latestTableUpdateTime;
    public List<?> datas;
}
