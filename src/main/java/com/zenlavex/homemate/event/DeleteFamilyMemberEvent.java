/*
 * Holds the reply to deleting a family member, with a user token given at construction and no
 * setter.
 */
package com.zenlavex.homemate.event;

public class DeleteFamilyMemberEvent extends BaseEvent {
    private String userToken;

    public String getUserToken() {
        return userToken;
    }

    public DeleteFamilyMemberEvent(int cmd, long serial, int result, String userToken) {
        super(cmd, serial, result);
        this.userToken = userToken;
    }
}
