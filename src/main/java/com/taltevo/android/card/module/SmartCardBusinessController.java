package com.taltevo.android.card.module;

/**
 * The business part that a card handler adds to the QR content.
 */
public class SmartCardBusinessController {
    /** The handler's data, "" when it has none. */
    public static String getBusiness(Long moduleId, Long appOriginId, String data) {
        return data == null ? "" : data;
    }
}
