/*
 * Funnels every toast through one handler on the main looper, so the calling thread does not
 * matter.
 */
package com.taltevo.android.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts on the main thread, so that services may call it from their worker threads.
 */
public class ToastManager {
    /**
     * Bound to the main looper when the class loads, so it works even if a worker thread is the
     * first to use it.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void show(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context, String text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    public static void showToastShort(Context context, int resId) {
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    private static void showToast(final Context context, final String text, final int duration) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Using the application context means the toast does not depend on the caller,
                // e.g. a service that finishes before the posted runnable runs.
                Toast.makeText(context.getApplicationContext(), text, duration).show();
            }
        });
    }
}
