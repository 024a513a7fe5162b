package com.zenlavex.homemate.model;

/**
 * Stops requests that a screen started, so their answers are no longer processed.
 */
public class RequestManager {

    /**
     * Null entries are skipped.
     */
    public static void stopRequests(BaseRequest... requests) {
        if (requests == null) {
            return;
        }
        for (BaseRequest request : requests) {
            if (request != null) {
                request.stopProcessResult();
            }
        }
    }
}
