package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Queries the members of a family ({@link QueryFamilyUsers}); the answer event goes to onResult
 * and onQueryResult, a screen overrides the one it uses.
 */
public abstract class FamilyUsersListener extends QueryFamilyUsers {

    public void query(String userId, String familyId) {
        queryFamilyUsers(userId, familyId);
    }

    @Override
    public final void onQueryFamilysResult(BaseEvent event) {
        onResult(event);
        onQueryResult(event);
    }

    public void onResult(BaseEvent event) {
    }

    public void onQueryResult(BaseEvent event) {
    }
}
