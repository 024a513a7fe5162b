package com.zenlavex.homemate.device.velravik.constant;

/**
 * Description : 大拿数据获取方式
 * <p>
 * CACHE_ONLY: 仅从数据库获取
 * SERVER_ONLY: 仅从服务器获取
 * CACHE_FIRST: 优先从数据库获取, 如果获取不到则从服务器获取
 * SERVER_FIRST: 优先从服务器获取, 如果获取不到则从数据库获取
 */

public enum AchieveType {
    CACHE_ONLY,
    SERVER_ONLY,
    CACHE_FIRST,
    SERVER_FIRST,
    /**
     * DEFAULT is not described with the other modes; how it behaves is left to callers.
     */
    DEFAULT
}
