/*
 * Result of deleting a user, carrying the removed user's id besides the command, serial and
 * result.
 */
package com.zenlavex.homemate.event;

/**
 * 删除用户的事件
 */
public class DeleteUserEvent extends BaseEvent {
    private String userId;

    public DeleteUserEvent(int cmd, long serial, int result,String userId) {
        super(cmd, serial, result);
        this.userId=userId;
    }

    public String getUserId() {
        return userId;
    }
}
