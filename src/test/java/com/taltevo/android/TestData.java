package com.taltevo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.taltevo.android.preferences.LocalPreferences;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Seeds what the sign-in (not part of this code) would write, and waits for asynchronous work. As
 * a rule, it closes the screens that a test opened, so that none of them is left on EventBus.
 */
public class TestData extends ExternalResource {
    private final List<ActivityController<?>> controllers = new ArrayList<>();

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

    /** A shown, focused screen. */
    public <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true);
        controllers.add(controller);
        return controller;
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }
}
