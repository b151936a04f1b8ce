/*
 * Startup configuration payload, not a RestResponseBase, holding the user's smart card settings or
 * null.
 */
package com.taltevo.rest.user;

public class GetUserConfigAfterStartupResponse {
    private SmartCardInfo smartCardInfo;

    public SmartCardInfo getSmartCardInfo() {
        return smartCardInfo;
    }
}
