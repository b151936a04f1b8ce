/*
 * Request body for signing in with a stored login token within a namespace id.
 */
package com.taltevo.rest.user;

public class LogonByTokenCommand {
    private String loginToken;
    private Integer namespaceId;

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }
}
