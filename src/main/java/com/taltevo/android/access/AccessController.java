package com.taltevo.android.access;

import android.content.Context;

import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.user.account.LogonActivity;

public class AccessController {

    /**
     * For AUTH, opens the logon screen and returns false when nobody is signed in.
     */
    public static boolean verify(Context context, Access access) {
        if (access == Access.AUTH && !LocalPreferences.isLoggedIn(context)) {
            LogonActivity.actionActivity(context);
            return false;
        }
        return true;
    }
}
