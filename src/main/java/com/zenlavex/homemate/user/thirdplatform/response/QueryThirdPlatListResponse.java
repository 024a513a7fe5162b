/*
 * Wraps the oauth2Clients array of the platform list reply; getOauth2Clients returns the parsed
 * list as is, null when the reply has no such field.
 */
package com.zenlavex.homemate.user.thirdplatform.response;

import com.zenlavex.homemate.user.thirdplatform.bean.ThirdPlatList;

import java.io.Serializable;
import java.util.List;

/**
 * 第三方平台列表查询的回复（由Gson解析）
 */
public class QueryThirdPlatListResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ThirdPlatList> oauth2Clients;

    public List<ThirdPlatList> getOauth2Clients() {
        return oauth2Clients;
    }
}
