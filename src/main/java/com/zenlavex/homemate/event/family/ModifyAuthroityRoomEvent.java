/*
 * Carries an isAuthorized int and a roomId together with the cmd, serial and result passed to
 * BaseEvent. The constructor sets both values, and the setters can replace them afterwards.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.event.BaseEvent;

public class ModifyAuthroityRoomEvent extends BaseEvent {

    /**
     * Protected, so subclasses and classes in the same package can read or change it directly
     * without going through the setters.
     */
    protected int isAuthorized;
    protected String roomId;
    public int getIsAuthorized() {
        return isAuthorized;
    }

    public void setIsAuthorized(int isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * The BaseEvent part is set first through super, then the two room fields are assigned from
     * the last two arguments.
     */
    public ModifyAuthroityRoomEvent(int cmd, long serial, int result,int isAuthorized,String roomId) {
        super(cmd, serial, result);
        this.isAuthorized=isAuthorized;
        this.roomId=roomId;
    }
}
