package com.taltevo.android;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.taltevo.android.preferences.LocalPreferences;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Seeds what the sign-in (not part of this code) would write, and waits for asynchronous work.
 */
public class TestData {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void signIn(long uid, String loginToken) {
        app().getSharedPreferences(LocalPreferences.SANDBOX, Context.MODE_PRIVATE).edit()
                .putLong(LocalPreferences.PREF_KEY_UID, uid).putString(LocalPreferences.PREF_KEY_TOKEN, loginToken).commit();
    }

    public static void savePreference(String key, String value) {
        LocalPreferences.saveString(app(), key, value);
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
