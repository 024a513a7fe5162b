package com.zenlavex.homemate.view.custom.charview;

/**
 * Values around one point of a line chart: the one before, the point itself and the one after
 * (null where there is none), so that each item draws its piece of the line.
 */
public class DataBean {
    private Float preData;
    private Float currentData;
    private Float nextData;

    public Float getPreData() {
        return preData;
    }

    public void setPreData(Float preData) {
        this.preData = preData;
    }

    public Float getCurrentData() {
        return currentData;
    }

    public void setCurrentData(Float currentData) {
        this.currentData = currentData;
    }

    public Float getNextData() {
        return nextData;
    }

    public void setNextData(Float nextData) {
        this.nextData = nextData;
    }
}
