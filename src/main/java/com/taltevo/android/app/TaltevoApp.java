package com.taltevo.android.app;

import android.app.Application;
import android.content.Context;

import com.taltevo.android.manager.CrashMonitorManager;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.message.client.ClientController;
import com.taltevo.android.tools.NetHelper;

/**
 * The application: keeps the context, the net helper and the message client, and starts the
 * crash monitor and the app's root folders.
 */
public class TaltevoApp extends Application {
    private static Context sContext;
    private static NetHelper sNetHelper;
    private static ClientController sClientController;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        sNetHelper = new NetHelper(this);
        sClientController = new ClientController();
        CrashMonitorManager.init(this);
        FileManager.createRootFile();
    }

    public static Context getContext() {
        return sContext;
    }

    public static NetHelper getNetHelper() {
        return sNetHelper;
    }

    public static ClientController getClientController() {
        return sClientController;
    }
}
