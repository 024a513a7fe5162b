/*
 * Built from an existing BaseEvent, with authorityDevices left null until setAuthorityDevices is
 * called. The class also declares Serializable.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.bo.AuthorityDevice;
import com.zenlavex.homemate.event.BaseEvent;

import java.io.Serializable;
import java.util.List;

public class QueryFamilyDeviceAuthroityEvent extends BaseEvent implements Serializable{
    /**
     * Null until the setter runs; the setter stores the caller's list reference, not a copy.
     */
    private List<AuthorityDevice> authorityDevices;

    public QueryFamilyDeviceAuthroityEvent(BaseEvent baseEvent){
        super(baseEvent);
    }

    public List<AuthorityDevice> getAuthorityDevices() {
        return authorityDevices;
    }

    public void setAuthorityDevices(List<AuthorityDevice> authorityDevice) {
        this.authorityDevices = authorityDevice;
    }

    /**
     * Prints the list through its own toString, then appends the output of BaseEvent's toString.
     */
    @Override
    public String toString() {
        return "QueryFamilyRoomAuthroityEvent{" +
                "authorityDevices=" + authorityDevices +
                "} " + super.toString();
    }
}
