package com.zenlavex.homemate.model.base;

/**
 * request server or hub key action.
 */
public interface IRequestKey {
    /**
     * Request server key.
     *
     * @param reconnectSocketFirst true:request key after socket has been reconnected.
     */
    void requestServerKey(String userName, boolean reconnectSocketFirst);

    /**
     * Request hub key.
     *
     * @param reconnectSocketFirst true:request key after socket has been reconnected.
     */
    void requestHubKey(String uid, boolean reconnectSocketFirst);

    /**
     * Is doing request server key.
     */
    boolean isDoingRequestServerKey();

    /**
     * Is doing request {$uid} hub key.
     */
    boolean isDoingRequestHubKey(String uid);
}
