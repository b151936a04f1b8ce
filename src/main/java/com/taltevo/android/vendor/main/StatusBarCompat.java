/*
 * Toggles the light-status-bar flag on an activity's decor view so status-bar text draws dark or
 * light, keeping every other system UI flag as it was.
 */
package com.taltevo.android.vendor.main;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarCompat {

    /**
     * Dark status-bar text on (dark) or off.
     */
    public static void setStatusTextColor(Activity activity, boolean dark) {
        // The light-status-bar flag exists only from API 23 (M), so older versions are left
        // untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(flags);
    }
}
