/*
 * Built from an existing BaseEvent, with authorityRooms left null until setAuthorityRooms is
 * called afterwards.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.bo.AuthorityRoom;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

public class QueryFamilyRoomAuthroityEvent extends BaseEvent{

    /**
     * Holds whatever list reference the setter received, so a null or later-modified list is
     * returned as is.
     */
    private List<AuthorityRoom> authorityRooms;

    public QueryFamilyRoomAuthroityEvent(BaseEvent baseEvent){
        super(baseEvent);
    }

    public List<AuthorityRoom> getAuthorityRooms() {
        return authorityRooms;
    }

    public void setAuthorityRooms(List<AuthorityRoom> authorityRooms) {
        this.authorityRooms = authorityRooms;
    }

    /**
     * Renders the room list through its own toString, followed by BaseEvent's toString output.
     */
    @Override
    public String toString() {
        return "QueryFamilyRoomAuthroityEvent{" +
                "authorityRooms=" + authorityRooms +
                "} " + super.toString();
    }
}
