package com.taltevo.android.volley.vendor.impl;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.taltevo.android.events.user.AuthChangedEvent;
import com.taltevo.android.rest.RestConfigs;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.AuthorizationState;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * POSTs a RestRequestBase's command as JSON to the server address + its api path, with the
 * session id, and parses the answer into its response class. An answer that the session is invalid
 * is told on EventBus (AuthChangedEvent INVALID) before it goes to the listener.
 */
public class GsonRequest<T> extends Request<T> {
    public static final String HEADER_SESSION_ID = "X-Session-Id";
    /** The server's errorCode for an unknown or expired session. */
    public static final int ERROR_CODE_INVALID_SESSION = 10002;
    private static final Gson GSON = new Gson();

    private final RestRequestBase mRestRequest;
    private final Response.Listener<T> mListener;

    public GsonRequest(RestRequestBase restRequest, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, RestConfigs.getServerAddress(restRequest.getContext()) + restRequest.getApi(), errorListener);
        mRestRequest = restRequest;
        mListener = listener;
    }

    /** Ignoring history: the answer is never served from Volley's cache. */
    public GsonRequest<T> setIgnoreHistory(boolean ignoreHistory) {
        setShouldCache(!ignoreHistory);
        return this;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        try {
            return GSON.toJson(mRestRequest.getCommand()).getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (!Utils.isNullString(StaticUtils.getSessionId())) {
            headers.put(HEADER_SESSION_ID, StaticUtils.getSessionId());
        }
        return headers;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            T result = (T) GSON.fromJson(json, mRestRequest.getResponseClazz());
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (response instanceof RestResponseBase && ((RestResponseBase) response).getErrorCode() == ERROR_CODE_INVALID_SESSION) {
            EventBus.getDefault().post(new AuthChangedEvent(AuthorizationState.INVALID.code));
        }
        mListener.onResponse(response);
    }
}
