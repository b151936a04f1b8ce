/*
 * Caches the connection state: isConnected reports what the last updateState saw, and it is false
 * before the first call.
 */
package com.taltevo.android.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps whether the active network is connected.
 */
public class NetHelper {
    private final Context mContext;
    private boolean mConnected;

    public NetHelper(Context context) {
        // Keeps the application context, because TaltevoApp holds this helper for the app's whole
        // lifetime.
        mContext = context.getApplicationContext();
    }

    public void updateState() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        mConnected = info != null && info.isConnected();
    }

    public boolean isConnected() {
        return mConnected;
    }
}
