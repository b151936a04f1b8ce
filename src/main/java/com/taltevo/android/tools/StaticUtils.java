package com.taltevo.android.tools;

/**
 * The session id that the REST layer sends with every request.
 */
public class StaticUtils {
    private static String sSessionId;

    public static void setSessionId(String sessionId) {
        sSessionId = sessionId;
    }

    public static String getSessionId() {
        return sSessionId;
    }
}
