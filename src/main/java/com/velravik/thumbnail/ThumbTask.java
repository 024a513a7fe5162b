/*
 * Base for thumbnail jobs: equality and hash use only the id, so two tasks for the same id count
 * as duplicates in collections, while getPriority exposes the creation time for ordering. A null
 * id equals only another null id.
 */
package com.velravik.thumbnail;

/**
 * 取一张缩略图的任务；id相同即同一任务，优先级为建立时间（新的优先）
 */
public abstract class ThumbTask implements Runnable {
    protected final String id;
    protected final long createTime;

    protected ThumbTask(String id, long createTime) {
        this.id = id;
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public long getPriority() {
        return createTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ThumbTask)) {
            return false;
        }
        return id == null ? ((ThumbTask) o).id == null : id.equals(((ThumbTask) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
