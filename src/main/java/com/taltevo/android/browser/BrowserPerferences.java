/*
 * Holds the browser's preference key name for the disclaimer flag.
 */
package com.taltevo.android.browser;

public class BrowserPerferences {
    /** 是否已同意免责声明 */
    public static final String KEY_DISCLAIMER_ACCEPTED = "key_disclaimer_accepted";
}
