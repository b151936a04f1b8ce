/*
 * Maps a command object to the request class for its endpoint and queues it. executeCommand builds
 * the request, stamps the caller's key and callback, then hands the built Volley request to
 * RestRequestManager under the caller's tag, so cancelling that tag drops it. The server address
 * comes from local preferences.
 */
package com.taltevo.android.rest;

import android.content.Context;

import com.taltevo.android.R;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.group.GetRequest;
import com.taltevo.android.rest.group.RequestToJoinGroupByQRCodeRequest;
import com.taltevo.android.rest.user.LogonByTokenRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.group.GetGroupCommand;
import com.taltevo.rest.group.RequestToJoinGroupCommand;
import com.taltevo.rest.user.LogonByTokenCommand;

/**
 * The server address, and the request class that serves each command.
 */
public class RestConfigs {
    /** 服务器地址, over the R.string.server_address default */
    public static final String PREF_KEY_SERVER_ADDRESS = "pref_key_server_address";

    public static String getServerAddress(Context context) {
        return LocalPreferences.getString(context, PREF_KEY_SERVER_ADDRESS, context.getString(R.string.server_address));
    }

    public static void executeCommand(Context context, Object command, RestCallback callback, int key, Object tag) {
        RestRequestBase request = createRequest(context, command);
        // The key and callback are set before call() builds the Volley request.
        request.setId(key);
        request.setRestCallback(callback);
        RestRequestManager.addRequest(request.call(), tag);
    }

    private static RestRequestBase createRequest(Context context, Object command) {
        if (command instanceof LogonByTokenCommand) {
            return new LogonByTokenRequest(context, (LogonByTokenCommand) command);
        } else if (command instanceof GetGroupCommand) {
            return new GetRequest(context, (GetGroupCommand) command);
        } else if (command instanceof RequestToJoinGroupCommand) {
            return new RequestToJoinGroupByQRCodeRequest(context, (RequestToJoinGroupCommand) command);
        }
        // Any other command type throws, so a new command needs its own branch here before
        // executeCommand can send it.
        throw new IllegalArgumentException("No request serves " + command);
    }
}
