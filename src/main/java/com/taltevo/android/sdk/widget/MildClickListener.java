package com.taltevo.android.sdk.widget;

import android.view.View;

/**
 * Drops a click that comes within 200 ms of the last accepted one.
 */
public abstract class MildClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 200L;
    private long mLastClickTime;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime > MIN_CLICK_INTERVAL) {
            mLastClickTime = now;
            onMildClick(v);
        }
    }

    public abstract void onMildClick(View v);
}
