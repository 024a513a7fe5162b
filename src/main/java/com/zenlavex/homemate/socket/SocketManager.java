package com.zenlavex.homemate.socket;

/**
 * The connections to the server and the gateways ({@link MinaSocket}) as one object.
 */
public class SocketManager {
    private static final SocketManager sInstance = new SocketManager();

    private SocketManager() {
    }

    public static SocketManager getInstance() {
        return sInstance;
    }

    /**
     * Closes every connection (server and gateways), e.g. when the account logs out.
     */
    public void disconnect() {
        MinaSocket.disConnectConnectors();
    }
}
