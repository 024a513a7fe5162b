/*
 * Holds the reply to a controller data query. It reuses another event's cmd, serial, uid and
 * result through the copy constructor and adds a list of ControllerData records. The source
 * event's baseResult and payloadJson are not carried over.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.ControllerData;

import java.util.List;

public class ControllerDataQueryEvent extends BaseEvent {

    private List<ControllerData> controllerDataList;

    public ControllerDataQueryEvent(BaseEvent baseEvent, List<ControllerData> controllerDataList) {
        super(baseEvent);
        this.controllerDataList = controllerDataList;
    }

    public List<ControllerData> getControllerDataList() {
        return controllerDataList;
    }

    public void setControllerDataList(List<ControllerData> controllerDataList) {
        this.controllerDataList = controllerDataList;
    }

}
