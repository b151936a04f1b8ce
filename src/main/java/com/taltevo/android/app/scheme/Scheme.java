/*
 * Maps a URI-like string to the strategy class that handles it, by matching the string's start
 * against a fixed prefix for each enum entry.
 */
package com.taltevo.android.app.scheme;

import com.taltevo.android.app.scheme.impl.ActivityScheme;
import com.taltevo.android.app.scheme.impl.BrowserScheme;
import com.taltevo.android.app.scheme.impl.MessageScheme;
import com.taltevo.android.app.scheme.impl.RouterScheme;
import com.taltevo.android.app.scheme.impl.UnsupportScheme;
import com.taltevo.android.tools.Utils;

public enum Scheme {

    UNSUPPORT(0x1, "--", UnsupportScheme.class, true),

    ZL_BROWSER(0x4, "zl://browser", BrowserScheme.class, true),

    ZL_ACTIVITY(0x6, "zl-999950://activity/", ActivityScheme.class, true),

    ZL_MESSAGE(0x7, "zl-999950://message/", MessageScheme.class, true),

    ZL_ENTERPRISE_BULLETIN(0x8, "zl-999950://enterprise-bulletin/", RouterScheme.class, true),

    ;

    private String scheme;
    private boolean switcher = false;
    private Class<? extends SchemeStrategyBase> schemeImpl;

    Scheme(int key, String scheme, Class<? extends SchemeStrategyBase> schemeImpl, boolean switcher) {
        this.scheme = scheme;
        this.schemeImpl = schemeImpl;
        this.switcher = switcher;
    }

    public static Class<? extends SchemeStrategyBase> fromScheme(String scheme) {
        if (!Utils.isNullString(scheme)) {
            for (Scheme entry : Scheme.values()) {
                if (scheme.startsWith(entry.getScheme())) {
                    if (entry.switcher) {
                        return entry.schemeImpl;
                    }
                }
            }
            return UnsupportScheme.class; // undefined scheme
        }
        return UnsupportScheme.class; // blank scheme
    }

    public String getScheme() {
        return scheme;
    }

}
