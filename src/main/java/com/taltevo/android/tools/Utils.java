package com.taltevo.android.tools;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;

public class Utils {
    /** 进度框：请稍候 */
    public static final int PROGRESS_FLAG_WAITING = 7;

    public static boolean isNullString(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * The progress message for a flag, null for a flag that has none.
     */
    public static String getProgressDialogMsg(int flag) {
        return flag == PROGRESS_FLAG_WAITING ? TaltevoApp.getContext().getString(R.string.waiting) : null;
    }
}
