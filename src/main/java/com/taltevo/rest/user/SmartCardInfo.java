/*
 * Smart card settings as parsed from the server's JSON: the card id, its key, a description link
 * and the list of handlers. Each getter returns the parsed field unchanged, null when the JSON
 * omits it.
 */
package com.taltevo.rest.user;

import java.util.List;

public class SmartCardInfo {
    private Long smartCardId;
    /** hex TOTP key */
    private String smartCardKey;
    private String smartCardDescLink;
    /**
     * Null rather than empty when the answer has no handler list.
     */
    private List<SmartCardHandler> smartCardHandlers;

    public Long getSmartCardId() {
        return smartCardId;
    }

    public String getSmartCardKey() {
        return smartCardKey;
    }

    public String getSmartCardDescLink() {
        return smartCardDescLink;
    }

    public List<SmartCardHandler> getSmartCardHandlers() {
        return smartCardHandlers;
    }
}
