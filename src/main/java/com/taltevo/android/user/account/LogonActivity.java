/*
 * Sign-in screen built on BaseFragmentActivity; actionActivity starts it from any context through
 * an explicit intent.
 */
package com.taltevo.android.user.account;

import android.content.Context;
import android.content.Intent;

import com.taltevo.android.base.BaseFragmentActivity;

/**
 * 登录
 */
public class LogonActivity extends BaseFragmentActivity {

    public static void actionActivity(Context context) {
        context.startActivity(new Intent(context, LogonActivity.class));
    }
}
