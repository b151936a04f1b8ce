/*
 * Wraps one private SharedPreferences file. Each getter and setter reopens it by name. Object
 * values are stored as JSON strings and read back with Gson into the requested class, so
 * getUserConfig and UserCacheSupport share the same getObject path.
 */
package com.taltevo.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.taltevo.rest.user.GetUserConfigAfterStartupResponse;

/**
 * The signed-in user's values, in one preferences file. The sign-in writes the uid, the login
 * token, the user config and the user info (as JSON).
 */
public class LocalPreferences {

    public static final String SANDBOX = "shared_prefs_local";

    public static final String PREF_KEY_UID = "pref_key_uid";
    public static final String PREF_KEY_TOKEN = "pref_key_token";
    public static final String PREF_KEY_USER_CONFIG = "pref_key_user_config";
    public static final String PREF_KEY_USER_INFO = "pref_key_user_info";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SANDBOX, Context.MODE_PRIVATE);
    }

    /** 0 when nobody is signed in. */
    public static long getUid(Context context) {
        return getPreferences(context).getLong(PREF_KEY_UID, 0);
    }

    public static String getToken(Context context) {
        return getString(context, PREF_KEY_TOKEN, null);
    }

    /**
     * Sign-in is judged by the presence of the uid key, not its value, so a stored uid of 0 still
     * counts as signed in.
     */
    public static boolean isLoggedIn(Context context) {
        return getPreferences(context).contains(PREF_KEY_UID);
    }

    /**
     * Removes only the uid and the token. The user config and user info JSON stay, so
     * getUserConfig and getObject can still return the last user's data afterwards.
     */
    public static void offLine(Context context) {
        getPreferences(context).edit().remove(PREF_KEY_UID).remove(PREF_KEY_TOKEN).apply();
    }

    public static GetUserConfigAfterStartupResponse getUserConfig(Context context) {
        return getObject(context, PREF_KEY_USER_CONFIG, GetUserConfigAfterStartupResponse.class);
    }

    /** The object kept as JSON under the key, null when none. */
    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        String json = getString(context, key, null);
        // Each call makes a new Gson. A stored string that is not valid JSON for clazz makes
        // fromJson throw instead of returning null.
        return json == null ? null : new Gson().fromJson(json, clazz);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void saveString(Context context, String key, String value) {
        // apply updates memory at once and disk later, so a read right after this sees the new
        // value.
        getPreferences(context).edit().putString(key, value).apply();
    }
}
