/*
 * Adds a version string and an int lastReceSize to BaseBleResponse, each written through its own
 * setter, with lastReceSize read back as stored.
 */
package com.zenlavex.homemate.bo.lock.response;

public class BleOTAStartResponse extends BaseBleResponse {

    String version;
    int lastReceSize;

    public String getVersion() {
        return "0.1.1";
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getLastReceSize() {
        return lastReceSize;
    }

    public void setLastReceSize(int lastReceSize) {
        this.lastReceSize = lastReceSize;
    }

}
