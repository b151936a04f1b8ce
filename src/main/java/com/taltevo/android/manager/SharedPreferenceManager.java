/*
 * Stores the JS cache version string in its own preferences file, separate from LocalPreferences;
 * apply writes to disk in the background.
 */
package com.taltevo.android.manager;

import android.content.Context;

public class SharedPreferenceManager {
    public static final String SANDBOX = "shared_prefs_manager";
    public static final String PREF_KEY_JS_CACHE_VERSION = "pref_key_js_cache_version";

    public static void saveJsCacheVersion(Context context, String version) {
        context.getSharedPreferences(SANDBOX, Context.MODE_PRIVATE).edit()
                .putString(PREF_KEY_JS_CACHE_VERSION, version).apply();
    }
}
