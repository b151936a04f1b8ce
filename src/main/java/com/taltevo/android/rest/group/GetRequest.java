/*
 * Binds GetGroupCommand to the /group/get endpoint and expects a GetRestResponse reply;
 * RestConfigs picks it for that command.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.group.GetGroupCommand;
import com.taltevo.rest.group.GetRestResponse;

public class GetRequest extends RestRequestBase {

    public GetRequest(Context context, GetGroupCommand command) {
        super(context, command);
        setApi("/group/get");
        setResponseClazz(GetRestResponse.class);
    }
}
