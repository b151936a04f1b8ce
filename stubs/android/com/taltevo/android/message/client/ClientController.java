package com.taltevo.android.message.client;

/**
 * STAND-IN for the message client, whose server can't be had here. It opens no connection: it
 * keeps its state, connected or not, and whether the last disconnect was a logout.
 */
public class ClientController {
    private boolean mConnected;
    private boolean mLoggedOut;

    public void connect() {
        mConnected = true;
        mLoggedOut = false;
    }

    public void disconnect(boolean logout) {
        mConnected = false;
        mLoggedOut = logout;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean isLoggedOut() {
        return mLoggedOut;
    }
}
