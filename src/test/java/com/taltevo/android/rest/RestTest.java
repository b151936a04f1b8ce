/*
 * Runs the app's REST stack against RestServer on a free loopback port. setUp seeds token tok-1 as
 * uid 101 and group 301 named "G", stores the server's address as a preference and signs in with
 * tok-1. The tests drive JoinGroupByQRCodeService, ConversationActivity.executeRequest and
 * AuthChangedEvent handling, and then check toasts, started intents, the group cache and the
 * server's membership set. Auth events reach authEvents only after a test registers this object on
 * the default EventBus, which tearDown undoes along with stopping the server.
 */
package com.taltevo.android.rest;

import static com.taltevo.android.TestData.app;
import static com.taltevo.android.TestData.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.taltevo.android.R;
import com.taltevo.android.TestData;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.events.user.AuthChangedEvent;
import com.taltevo.android.group.services.JoinGroupByQRCodeService;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.user.account.LogonActivity;
import com.taltevo.android.volley.AuthorizationState;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GetGroupCommand;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.server.RestServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class RestTest {
    /**
     * Matches the uid seeded for tok-1, so the server's sessions and memberships are keyed by the
     * same id the app signs in with.
     */
    private static final long UID = 101;
    @Rule
    public final TestData screens = new TestData();
    private RestServer server;
    private final List<Integer> authEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Properties data = new Properties();
        data.setProperty("user.tok-1", String.valueOf(UID));
        data.setProperty("group.301", "G");
        server = new RestServer(0, data);
        // The app sends every command to this address, so it must be saved before any request
        // runs.
        TestData.savePreference(RestConfigs.PREF_KEY_SERVER_ADDRESS, "http://localhost:" + server.getPort());
        TestData.signIn(UID, "tok-1");
    }

    @After
    public void tearDown() {
        server.stop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Records each event's status in posting order. The list fills only in tests that registered
     * this object.
     */
    @Subscribe
    public void onAuthChanged(AuthChangedEvent event) {
        authEvents.add(event.status);
    }

    /**
     * Robolectric only records the service intent, so the test builds the service from it and
     * delivers the start command itself.
     */
    private void join(long groupId) {
        JoinGroupByQRCodeService.startService(app(), groupId, 5);
        Intent intent = shadowOf(app()).getNextStartedService();
        Robolectric.buildService(JoinGroupByQRCodeService.class, intent).create().startCommand(0, 1);
    }

    private void awaitToast(int resId) throws Exception {
        final String text = app().getString(resId);
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The conversation is started from the application context, which Android allows only with
     * FLAG_ACTIVITY_NEW_TASK. Type 2 is the value the service passes for this conversation.
     */
    private void assertConversationStarted(long groupId) {
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra(ConversationActivity.KEY_CONVERSATION_TYPE, 0));
        assertEquals(groupId, started.getLongExtra(ConversationActivity.KEY_CONVERSATION_ID, 0));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void joinGroupByQRCode() throws Exception {
        // Logs on directly at the server and installs the session, so the service's requests are
        // accepted without a re-logon.
        StaticUtils.setSessionId(server.logon("tok-1"));
        // Group id 0 gives the invalid-group toast.
        join(0);
        awaitToast(R.string.toast_invalid_group);

        join(301);
        await(() -> GroupCacheSupport.getByGroupId(app(), 301) != null);
        // The server recorded uid 101 as a member of 301, so it received the join.
        assertTrue(server.isMember(301, UID));
        assertConversationStarted(301);
        // memberStatus 3 matches what the server's /group/get returns once the user is a member.
        assertEquals("{\"id\":301,\"name\":\"G\",\"memberStatus\":3}", new Gson().toJson(GroupCacheSupport.getByGroupId(app(), 301)));

        // 404 is not seeded, so the server answers ERROR_GROUP_NOT_FOUND, and the service shows
        // the join-failed toast and opens no conversation.
        join(404);
        awaitToast(R.string.ng_join_fail);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void activeMemberInCacheOpensTheConversationWithoutJoining() throws Exception {
        // A cached active membership is enough: the conversation opens, and the server never
        // records a join for 302.
        GroupCacheSupport.update(app(), new Gson().fromJson("{id:302,memberStatus:3}", GroupDTO.class));
        join(302);
        // peek, not get, so the awaited intent is still there for assertConversationStarted to
        // consume.
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertConversationStarted(302);
        assertFalse(server.isMember(302, UID));
    }

    @Test
    public void invalidAuthWithAnUnknownTokenLogsOut() throws Exception {
        // "stolen" isn't seeded, so re-logon by token fails at the server.
        TestData.signIn(UID, "stolen");
        final ConversationActivity screen = screens.open(ConversationActivity.class, null).get();
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new AuthChangedEvent(AuthorizationState.INVALID.code));
        // Advances the main looper clock so delayed posts from the INVALID handling run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        await(screen::isFinishing);
        // After the failed re-logon the app has cleared the session, the logged-in flag and the
        // client connection, and sent the user to LogonActivity.
        assertEquals("", StaticUtils.getSessionId());
        assertFalse(LocalPreferences.isLoggedIn(app()));
        assertTrue(TaltevoApp.getClientController().isLoggedOut());
        assertEquals(LogonActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(authEvents.contains(AuthorizationState.SUCCESS.code));
    }

    private static GetGroupCommand groupCommand(long groupId) {
        GetGroupCommand command = new GetGroupCommand();
        command.setGroupId(groupId);
        return command;
    }

    /** Keeps each answer as "id:answer as JSON", an error as "id:code description". */
    private static class Callback implements RestCallback {
        final List<String> answers = new ArrayList<>();

        @Override
        public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
            // ArrayList.add returns true, so every answer is reported back as handled.
            return answers.add(request.getId() + ":" + new Gson().toJson(response));
        }

        @Override
        public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        }

        @Override
        public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
            return answers.add(request.getId() + ":" + errorCode + " " + errorDescription);
        }
    }

    @Test
    public void commandsFromAScreenLogOnAgainOnAnInvalidSession() throws Exception {
        // signed in, with no session in this run yet
        EventBus.getDefault().register(this);
        // No session has been set in this run, so the first command is rejected.
        ConversationActivity screen = screens.open(ConversationActivity.class, null).get();
        final Callback callback = new Callback();
        screen.executeRequest(groupCommand(301), callback, 16);
        await(() -> callback.answers.size() == 1);
        // The answer carries request id 16, and the server's code and text pass through as
        // errorCode and errorDescription.
        assertEquals("16:" + RestServer.ERROR_INVALID_SESSION + " unknown session", callback.answers.get(0));
        // The invalid session makes the app post INVALID and log on again with tok-1, which posts
        // SUCCESS once it succeeds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        await(() -> authEvents.contains(AuthorizationState.SUCCESS.code));
        assertEquals(AuthorizationState.INVALID.code, (int) authEvents.get(0));

        // Requests 17 and 18 may answer in either order, so the checks use contains.
        screen.executeRequest(groupCommand(301), callback, 17);
        screen.executeRequest(groupCommand(9), callback, 18);
        await(() -> callback.answers.size() == 3);
        // No memberStatus appears, because uid 101 hasn't joined 301 in this test.
        assertTrue(callback.answers.contains("17:{\"response\":{\"id\":301,\"name\":\"G\"},\"errorCode\":200,\"errorDescription\":\"OK\"}"));
        assertTrue(callback.answers.contains("18:" + RestServer.ERROR_GROUP_NOT_FOUND + " unknown group 9"));
        assertFalse(screen.isFinishing());

        // no server: a network error
        server.stop();
        // With the server stopped, the request fails at the network level and reaches onRestError
        // with code -1.
        screen.executeRequest(groupCommand(301), callback, 19);
        await(() -> callback.answers.size() == 4);
        assertTrue(callback.answers.get(3).startsWith("19:-1 "));
    }
}
