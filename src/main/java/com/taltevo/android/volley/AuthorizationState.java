/*
 * Authorization outcomes with the integer codes that AuthChangedEvent carries; fromCode maps a
 * code back to its constant.
 */
package com.taltevo.android.volley;

public enum AuthorizationState {
    IDLE(0), INVALID(1), KICK_OFF(2), EXIT(3), SUCCESS(4);

    public final int code;

    AuthorizationState(int code) {
        this.code = code;
    }

    /** null for an unknown code */
    public static AuthorizationState fromCode(int code) {
        // Linear scan over the constants, so 2 gives KICK_OFF and 99 gives null.
        for (AuthorizationState state : values()) {
            if (state.code == code) {
                return state;
            }
        }
        return null;
    }
}
