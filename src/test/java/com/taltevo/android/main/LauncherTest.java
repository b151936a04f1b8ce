/*
 * Starts MainActivity with the package's launcher intent through the TestData rule and checks the
 * effects of starting the app. These are the crash report scene tag and files folder from
 * TaltevoApp.onCreate, a main screen without an up button, and whether SmartCardActivity is
 * started: by the main button, or directly when auto-open is saved for the signed-in user.
 * Robolectric doesn't start recorded intents, so the test opens SmartCardActivity itself from the
 * captured intent.
 */
package com.taltevo.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.card.CardPreferences;
import com.taltevo.android.card.SmartCardActivity;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.TestData;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Rule
    public final TestData screens = new TestData();

    private MainActivity launch() {
        // Uses the same intent the home screen sends, so MainActivity runs its launch path.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return screens.open(MainActivity.class, launcher).get();
    }

    @Test
    public void appStartsAndButtonOpensSmartCard() {
        // the app as started on a device with mounted storage, for a user with a card
        TestData.savePreference(LocalPreferences.PREF_KEY_USER_CONFIG, "{smartCardInfo:{smartCardKey:'3132'}}");
        // Storage must be mounted before onCreate runs again, because FileManager creates no
        // folders otherwise, as FilesTest shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TaltevoApp app = (TaltevoApp) RuntimeEnvironment.getApplication();
        app.onCreate();
        MainActivity main = launch();
        // Zero after masking means the main screen shows no up arrow.
        assertEquals(0, main.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(71752, CrashReport.getUserSceneTagId(app));
        assertTrue(new File(Environment.getExternalStorageDirectory(), FileManager.PATH_FILES).isDirectory());
        // No auto-open was saved, so launching starts nothing by itself.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.btn_smart_card).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SmartCardActivity.class.getName(), next.getComponent().getClassName());
        // The captured intent is fed back into the rule so the card screen opens with exactly what
        // MainActivity sent.
        SmartCardActivity card = screens.open(SmartCardActivity.class, next).get();
        assertNotNull(card.<Toolbar>findViewById(R.id.tool_bar));
        assertNotNull(card.<ImageView>findViewById(R.id.img_avatar));
        assertNotNull(card.<TextView>findViewById(R.id.tv_name));
        // A config with only a key is enough for a QR drawable to be present once the screen is
        // open.
        assertNotNull(card.<ImageView>findViewById(R.id.img_qr).getDrawable());
        assertNotNull(card.<TextView>findViewById(R.id.tv_available_rang));
    }

    @Test
    public void autoOpenSetForTheSignedInUserOpensSmartCard() {
        TestData.signIn(7, "token");
        // Saved after signIn, so the flag belongs to uid 7, and the launch itself then starts
        // SmartCardActivity.
        CardPreferences.saveAutoOpen(RuntimeEnvironment.getApplication(), true);
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(SmartCardActivity.class.getName(), next.getComponent().getClassName());
    }
}
