/*
 * Describes one REST call and turns it into a GsonRequest whose listeners translate the answer
 * into RestCallback notifications. call() reports EXECUTING; an answer with errorCode 200 then
 * runs onComplete, reports DONE and calls onRestComplete, while any other errorCode or a Volley
 * failure reports QUIT and calls onRestError. Subclasses must set the api path before call(),
 * because the GsonRequest constructor builds its URL from it then; the response class is read
 * later, when the answer is parsed. The callback should be set before call() too, or the EXECUTING
 * notification is lost.
 */
package com.taltevo.android.volley.vendor;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.taltevo.android.volley.vendor.impl.GsonRequest;
import com.taltevo.rest.RestResponseBase;

/**
 * A REST command: its api path, the class of its answer, and the callback that gets the answer.
 */
public abstract class RestRequestBase {
    /**
     * Reported as the errorCode when the VolleyError carries no HTTP response at all, as when the
     * connection fails.
     */
    private static final int ERROR_CODE_NETWORK = -1;

    public enum RestState {
        EXECUTING, DONE, QUIT
    }

    private final Context mContext;
    private final Object mCommand;
    private String mApi;
    /**
     * Defaults to the base class, so without setResponseClazz only errorCode and errorDescription
     * are parsed.
     */
    private Class<? extends RestResponseBase> mResponseClazz = RestResponseBase.class;
    /**
     * Optional: every notification checks it for null, so a request without a callback runs
     * silently.
     */
    private RestCallback mRestCallback;
    /**
     * Caller-chosen id; this class only stores and returns it.
     */
    private int mId;

    public RestRequestBase(Context context, Object command) {
        mContext = context;
        mCommand = command;
    }

    /**
     * A request of this command whose answer goes to the callback.
     */
    public GsonRequest<RestResponseBase> call() {
        // EXECUTING is reported when the request object is built, not when it is sent; the
        // returned request still has to be added to a queue.
        notifyState(RestState.EXECUTING);
        return new GsonRequest<>(this, new Response.Listener<RestResponseBase>() {
            @Override
            public void onResponse(RestResponseBase response) {
                // A parsed answer can still be a failure: only errorCode 200 counts, so for
                // example the invalid-session code 10002 goes to notifyError.
                if (response.getErrorCode() == 200) {
                    // onComplete runs before DONE and before the callback, so a subclass can store
                    // data that the callback then reads.
                    onComplete(response);
                    notifyState(RestState.DONE);
                    if (mRestCallback != null) {
                        mRestCallback.onRestComplete(RestRequestBase.this, response);
                    }
                } else {
                    notifyError(response.getErrorCode(), response.getErrorDescription());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An HTTP failure reports its status code, for example 500; a failure without a
                // response reports -1, with the error's text as description.
                notifyError(error.networkResponse == null ? ERROR_CODE_NETWORK : error.networkResponse.statusCode,
                        error.toString());
            }
        });
    }

    /** Called with a successful answer before the callback. */
    protected void onComplete(RestResponseBase response) {
    }

    private void notifyState(RestState state) {
        if (mRestCallback != null) {
            mRestCallback.onRestStateChanged(this, state);
        }
    }

    /**
     * QUIT is reported before onRestError, as DONE comes before onRestComplete on success.
     */
    private void notifyError(int errorCode, String errorDescription) {
        notifyState(RestState.QUIT);
        if (mRestCallback != null) {
            mRestCallback.onRestError(this, errorCode, errorDescription);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public Object getCommand() {
        return mCommand;
    }

    public String getApi() {
        return mApi;
    }

    protected void setApi(String api) {
        mApi = api;
    }

    public Class<? extends RestResponseBase> getResponseClazz() {
        return mResponseClazz;
    }

    protected void setResponseClazz(Class<? extends RestResponseBase> responseClazz) {
        mResponseClazz = responseClazz;
    }

    public void setRestCallback(RestCallback restCallback) {
        mRestCallback = restCallback;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }
}
