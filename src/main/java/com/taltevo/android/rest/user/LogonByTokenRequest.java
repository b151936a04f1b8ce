/*
 * RestConfigs builds this for a LogonByTokenCommand, and the reply is parsed as a
 * StringRestResponse.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.user.LogonByTokenCommand;

/**
 * Logs on again with the login token; the answer is the new session id.
 */
public class LogonByTokenRequest extends RestRequestBase {

    public LogonByTokenRequest(Context context, LogonByTokenCommand command) {
        super(context, command);
        setApi("/user/logonByToken");
        setResponseClazz(StringRestResponse.class);
    }

    @Override
    protected void onComplete(RestResponseBase response) {
        // The cast holds because the constructor chose StringRestResponse; choosing any other
        // response class there would make this line throw ClassCastException.
        StaticUtils.setSessionId(((StringRestResponse) response).getResponse());
    }
}
