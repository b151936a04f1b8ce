/*
 * Stores per-user boolean flags for the smart card screen in the private SharedPreferences file
 * named by SANDBOX. The flag accessors append LocalPreferences.getUid to a fixed key, so each
 * signed-in user gets separate values. All reads and writes go through getBoolean and saveBoolean,
 * which open the file on each call.
 */
package com.taltevo.android.card;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltevo.android.preferences.LocalPreferences;

public class CardPreferences {

    public static final String SANDBOX = "shared_prefs_card";

    /** 启动app后自动打开一卡通 */
    private static final String PREF_KEY_AUTO_OPEN = "pref_key_auto_open";
    /** 用户是否查看过更多选项 */
    private static final String PREF_KEY_CLICKED_MORE = "pref_key_clicked_more";

    public static boolean getBoolean(Context context, String key, boolean defaultValue){
        boolean result;
        // When context is null this returns false, not defaultValue.
        if(context != null){
            SharedPreferences sp = context.getSharedPreferences(SANDBOX, Context.MODE_PRIVATE);
            result = sp.getBoolean(key, defaultValue);
        }else{
            result = false;
        }
        return result;
    }

    public static void saveBoolean(Context context, String key, boolean value){
        if(context != null){
            SharedPreferences sp = context.getSharedPreferences(SANDBOX, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, value);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, without reporting a failure to the caller.
            editor.apply();
        }
    }

    public static boolean isAutoOpen(Context context){
        boolean result = false;
        if(context != null) {
            // For uid 42 the key read is "pref_key_auto_open42", and an unset key yields false.
            result = getBoolean(context, PREF_KEY_AUTO_OPEN + LocalPreferences.getUid(context), false);
        }
        return result;
    }

    public static void saveAutoOpen(Context context, boolean auto){
        if(context != null){
            saveBoolean(context, PREF_KEY_AUTO_OPEN + LocalPreferences.getUid(context), auto);
        }
    }

    public static boolean isClickedMore(Context context){
        boolean result = false;
        if(context != null) {
            result = getBoolean(context, PREF_KEY_CLICKED_MORE + LocalPreferences.getUid(context), false);
        }
        return result;
    }

    public static void saveClickedMore(Context context, boolean clicked){
        if(context != null){
            saveBoolean(context, PREF_KEY_CLICKED_MORE + LocalPreferences.getUid(context), clicked);
        }
    }

}
