/*
 * Immutable EventBus message carrying the id of the user whose families changed.
 */
package com.zenlavex.homemate.model.family;

public class FamilyChangedEvent {
    private String userId;

    public FamilyChangedEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
