/*
 * Holds one lazily created Volley queue for the whole app and wraps adding requests, cancelling by
 * tag and cancelling a single request.
 */
package com.taltevo.android.volley.vendor.impl;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.taltevo.android.app.TaltevoApp;

/**
 * The app's one Volley queue.
 */
public class RestRequestManager {
    private static RequestQueue sRequestQueue;

    /**
     * Synchronized so that two threads asking first at the same moment cannot create two queues;
     * the queue is built on the application context.
     */
    private static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(TaltevoApp.getContext());
        }
        return sRequestQueue;
    }

    public static void addRequest(Request request, Object tag) {
        // A null tag leaves the request's existing tag as it is.
        if (tag != null) {
            request.setTag(tag);
        }
        getRequestQueue().add(request);
    }

    public static void cancelAll(Object tag) {
        getRequestQueue().cancelAll(tag);
    }

    public static void cancelRequest(Request request) {
        // Ignores null so callers can cancel a request that was never created.
        if (request != null) {
            request.cancel();
        }
    }
}
