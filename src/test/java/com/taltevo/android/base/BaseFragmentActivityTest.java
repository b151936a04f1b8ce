/*
 * Robolectric checks of what LogonActivity inherits from BaseFragmentActivity: its reaction to
 * AuthChangedEvent posts on EventBus, the message client's connection across resume and pause,
 * progress dialogs, menu click throttling, fragment results, the title and font scale. Events are
 * posted through one helper and the main looper is moved on by virtual time, so debounce delays
 * are checked to the millisecond. The TestData rule opens each screen and closes it after the
 * test.
 */
package com.taltevo.android.base;

import static com.taltevo.android.TestData.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.TestData;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.card.SmartCardActivity;
import com.taltevo.android.events.user.AuthChangedEvent;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.message.client.ClientController;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.user.account.LogonActivity;
import com.taltevo.android.volley.AuthorizationState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {
    @Rule
    public final TestData screens = new TestData();

    /**
     * The app-wide message client; tests read its connected and logged-out flags after lifecycle
     * changes and auth events.
     */
    private final ClientController client = TaltevoApp.getClientController();

    /**
     * A null state posts code 99, which fromCode maps to no AuthorizationState, to check that
     * unknown codes are ignored.
     */
    private static void post(AuthorizationState state, String desc) {
        AuthChangedEvent event = new AuthChangedEvent(state == null ? 99 : state.code);
        event.desc = desc;
        EventBus.getDefault().post(event);
    }

    /**
     * Moves the main looper's clock on by the given time and runs everything that falls due, such
     * as debounced handlers.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private LogonActivity screen() {
        return screens.open(LogonActivity.class, null).get();
    }

    /**
     * Class name of the next started activity, or null; each call consumes one start, so a second
     * call only sees later starts.
     */
    private static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void authEventsAreDebouncedAndNeedFocus() {
        TestData.signIn(1, "t");
        ActivityController<LogonActivity> controller = screens.open(LogonActivity.class, null);
        LogonActivity screen = controller.get();
        // Two kick-offs 50 ms apart: no dialog exists at 200 ms, yet one with the text "last"
        // shows by 250 ms, so the wait counts from the last post and earlier posts are dropped.
        post(AuthorizationState.KICK_OFF, "first");
        idle(50);
        post(AuthorizationState.KICK_OFF, "last");
        idle(150);
        assertNull(ShadowDialog.getLatestDialog());
        idle(50);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("last", ShadowDialog.getLatestDialog().<TextView>findViewById(android.R.id.message).getText().toString());

        // Signed out and window unfocused: IDLE would otherwise open the logon screen, but without
        // focus it starts nothing.
        LocalPreferences.offLine(screen);
        controller.windowFocusChanged(false);
        post(AuthorizationState.IDLE, null);
        idle(300);
        assertNull(nextScreen(screen));
    }

    @Test
    public void idleOpensLogonOnlyWhenNobodyIsLoggedIn() {
        LogonActivity screen = screen();
        // Nobody is signed in, so IDLE opens the logon screen.
        post(AuthorizationState.IDLE, null);
        idle(200);
        assertEquals(LogonActivity.class.getName(), nextScreen(screen));
        // Once signed in, IDLE opens nothing, and the unknown code posted by post(null) is ignored
        // as well.
        TestData.signIn(1, "t");
        post(AuthorizationState.IDLE, null);
        post(null, null);
        idle(200);
        assertNull(nextScreen(screen));
    }

    @Test
    public void kickOffAsksThenLogsOut() {
        ActivityController<LogonActivity> controller = screens.open(LogonActivity.class, null);
        LogonActivity screen = controller.get();
        // Without a signed-in user a kick-off shows no dialog at all.
        post(AuthorizationState.KICK_OFF, "other device");
        idle(200);
        assertNull(ShadowDialog.getLatestDialog());

        TestData.signIn(1, "t");
        // Signed in, a kick-off shows a non-cancelable prompt with the event text and only a
        // confirm button.
        post(AuthorizationState.KICK_OFF, "other device");
        idle(200);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(app().getString(R.string.prompt_dialog_title), dialog.<TextView>findViewById(android.support.v7.appcompat.R.id.alertTitle).getText().toString());
        assertEquals("other device", dialog.<TextView>findViewById(android.R.id.message).getText().toString());
        assertEquals(app().getString(R.string.button_confirm), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        // Confirming clears the local login, logs the message client out and opens the logon
        // screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(LocalPreferences.isLoggedIn(screen));
        assertTrue(client.isLoggedOut());
        assertEquals(LogonActivity.class.getName(), nextScreen(screen));
        controller.pause();
        assertTrue("the pause after a logout doesn't disconnect again", client.isLoggedOut());
    }

    @Test
    public void exitLogsOutAndFinishes() {
        TestData.signIn(1, "t");
        // A session id is set so the check below can see that EXIT empties it to an empty string.
        StaticUtils.setSessionId("s");
        LogonActivity logon = screen();
        // A second screen opened on top; EXIT finishes it and starts logon.
        ConversationActivity screen = screens.open(ConversationActivity.class, null).get();
        assertTrue(client.isConnected());
        post(AuthorizationState.EXIT, null);
        idle(200);
        // the logon screen stays
        assertFalse(logon.isFinishing());
        assertEquals("", StaticUtils.getSessionId());
        assertFalse(LocalPreferences.isLoggedIn(screen));
        assertTrue(client.isLoggedOut());
        assertEquals(LogonActivity.class.getName(), nextScreen(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void messageClientFollowsResumeAndPause() {
        ActivityController<LogonActivity> controller = screens.open(LogonActivity.class, null);
        // setup() resumes the screen, which connects the client; pausing then disconnects without
        // logging out.
        assertTrue(client.isConnected());
        controller.pause();
        assertFalse(client.isConnected());
        assertFalse(client.isLoggedOut());
        // With connect-on-resume turned off, a resume leaves the client disconnected.
        controller.get().setConnectMessageClientOnResume(false);
        controller.resume();
        assertFalse(client.isConnected());
    }

    @Test
    public void progressDialogs() {
        ActivityController<LogonActivity> controller = screens.open(LogonActivity.class, null);
        LogonActivity screen = controller.get();
        // A null message shows no dialog.
        screen.showProgress(null);
        assertNull(ShadowDialog.getLatestDialog());
        // The no-argument form shows the waiting text.
        screen.showProgress();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.waiting), shadowOf(dialog).getMessage().toString());
        // A full Back press does not close the dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        // Pausing the screen dismisses the dialog.
        controller.pause();
        assertFalse(dialog.isShowing());

        // showWaitingDialog shows the same dialog instance again, with the waiting text.
        screen.showWaitingDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app().getString(R.string.waiting), shadowOf(dialog).getMessage().toString());
        screen.hideProgress();
        // After finish(), asking for the dialog shows nothing.
        screen.finish();
        screen.showWaitingDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuClicksAreThrottled() throws Exception {
        TestData.signIn(1, "t");
        SmartCardActivity card = screens.open(SmartCardActivity.class, null).get();
        // Two clicks in a row open one dialog; after a real 250 ms sleep, not a looper advance, a
        // third click opens a second one.
        shadowOf(card).clickMenuItem(R.id.menu_more);
        shadowOf(card).clickMenuItem(R.id.menu_more);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Thread.sleep(250);
        shadowOf(card).clickMenuItem(R.id.menu_more);
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        LogonActivity screen = screen();
        // The home button finishes the screen only while setSupportHomeButtonFinish is true.
        screen.setSupportHomeButtonFinish(false);
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertFalse(screen.isFinishing());
        screen.setSupportHomeButtonFinish(true);
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    /**
     * Counts onActivityResult calls so the test can check that a result reaches the fragment
     * exactly once.
     */
    public static class ResultFragment extends Fragment {
        int results;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            results++;
        }
    }

    @Test
    public void fragmentGetsTheResultOfItsRequestOnce() {
        LogonActivity screen = screen();
        ResultFragment fragment = new ResultFragment();
        screen.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        Intent request = new Intent(screen, SmartCardActivity.class);
        // The fragment asks with request code 5; the first result reaches it and a repeat of the
        // same result does not.
        screen.startActivityFromFragment(fragment, request, 5);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(1, fragment.results);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(1, fragment.results);
    }

    @Test
    public void titleAndFontScale() {
        LogonActivity screen = screen();
        // An empty title is ignored, so the earlier title stays.
        screen.setTitle("标题");
        screen.setTitle("");
        assertEquals("标题", screen.getSupportActionBar().getTitle());
        // The screen's resources keep font scale 1 even when the system scale is 1.5.
        RuntimeEnvironment.setFontScale(1.5f);
        assertEquals(1f, screen.getResources().getConfiguration().fontScale, 0f);
    }
}
