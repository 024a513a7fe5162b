/*
 * Carries scene authority query results, copying command data from an existing BaseEvent; the
 * scene list is read and written through accessors named getAuthorityList and setAuthorityList.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.bo.authority.AuthorityScene;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

public class QuerySceneAuthorityEvent extends BaseEvent {
    private List<AuthorityScene> sceneList;

    public QuerySceneAuthorityEvent(BaseEvent baseEvent) {
        super(baseEvent);
    }

    public List<AuthorityScene> getAuthorityList() {
        return sceneList;
    }

    public void setAuthorityList(List<AuthorityScene> sceneList) {
        this.sceneList = sceneList;
    }
}
