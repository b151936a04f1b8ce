package com.taltevo.android.cache;

import android.content.Context;

import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.rest.user.UserInfo;

public class UserCacheSupport {
    /** The signed-in user's info, null when none is kept. */
    public static UserInfo get(Context context) {
        return LocalPreferences.getObject(context, LocalPreferences.PREF_KEY_USER_INFO, UserInfo.class);
    }
}
