/*
 * Result of deleting a floor: BaseEvent gets cmd, serial and result without a uid, and the floor
 * id passed in is kept so subscribers can tell which floor the result concerns.
 */
package com.zenlavex.homemate.event;

/**
 * 删除楼层的结果，带被删除的楼层id
 */
public class DeleteFloorEvent extends BaseEvent {

    private String floorId;

    public DeleteFloorEvent(int cmd, long serial, int result, String floorId) {
        super(cmd, serial, result);
        this.floorId = floorId;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    @Override
    public String toString() {
        return "DeleteFloorEvent{" + "floorId=" + floorId + "}" + super.toString();
    }
}
