/*
 * Carries the result of a family-member authority change: BaseEvent keeps command, serial and
 * error code, while this class holds the authority type plus the changed devices, scenes and
 * rooms, each list set separately after construction. No getter exposes authroityType, so it is
 * readable only inside the class.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.authority.AuthorityDevice;
import com.zenlavex.homemate.bo.authority.AuthorityRoom;
import com.zenlavex.homemate.bo.authority.AuthoritySceneChange;

import java.util.List;

public class ModifyFamilyUserAuthroityEvent extends BaseEvent {
    private int authroityType;
    private List<AuthorityDevice> changeDeviceList;
    private List<AuthoritySceneChange> changeSceneList;
    private List<AuthorityRoom> authorityRoomList;

    public ModifyFamilyUserAuthroityEvent(int cmd, long serial, int errorCode) {
        super(cmd, serial, errorCode);
    }

    /**
     * The three-argument constructor leaves authroityType at its default 0; this one records the
     * type passed in.
     */
    public ModifyFamilyUserAuthroityEvent(int cmd, long serial, int errorCode, int authroityType) {
        super(cmd, serial, errorCode);
        this.authroityType = authroityType;
    }

    public List<AuthorityDevice> getChangeDeviceList() {
        return changeDeviceList;
    }

    public void setChangeDeviceList(List<AuthorityDevice> changeDeviceList) {
        this.changeDeviceList = changeDeviceList;
    }

    public List<AuthoritySceneChange> getChangeSceneList() {
        return changeSceneList;
    }

    public void setChangeSceneList(List<AuthoritySceneChange> changeSceneList) {
        this.changeSceneList = changeSceneList;
    }

    public List<AuthorityRoom> getAuthorityRoomList() {
        return authorityRoomList;
    }

    public void setAuthorityRoomList(List<AuthorityRoom> authorityRoomList) {
        this.authorityRoomList = authorityRoomList;
    }
}
