/*
 * Tags each request with the service instance, so RestRequestManager.cancelAll(this) can cancel
 * them.
 */
package com.taltevo.android.services;

import android.app.IntentService;

import com.android.volley.Request;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;

/**
 * An IntentService whose requests are tagged with it.
 */
public abstract class IntentServiceBase extends IntentService {

    public IntentServiceBase(String name) {
        super(name);
    }

    public void executeRequest(Request request) {
        RestRequestManager.addRequest(request, this);
    }
}
