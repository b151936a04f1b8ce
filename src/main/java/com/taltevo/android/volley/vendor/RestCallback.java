/*
 * Receives a RestRequestBase's progress: state changes, then completion for errorCode 200 or an
 * error with code and description.
 */
package com.taltevo.android.volley.vendor;

import com.taltevo.rest.RestResponseBase;

public interface RestCallback {
    /** errorCode 200 */
    boolean onRestComplete(RestRequestBase request, RestResponseBase response);

    void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state);

    /** another errorCode, or a network error */
    boolean onRestError(RestRequestBase request, int errorCode, String errorDescription);
}
