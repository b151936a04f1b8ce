package com.taltevo.android.events.user;

/**
 * Posted on EventBus when the authorization state changes; status is an AuthorizationState code.
 */
public class AuthChangedEvent {
    public int status;
    public String desc;

    public AuthChangedEvent(int status) {
        this.status = status;
    }
}
