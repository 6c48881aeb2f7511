/*
 * Checks three background paths of the app under Robolectric, against the backend whose address is
 * in cuet.base.url: data pushes handed to the messaging service and the notifications they post,
 * the body sent to captureinfo after a login, and location fixes fed through the shadow
 * LocationManager. push, shown and report drive and observe the app, call and asOther reach the
 * backend directly as another signed-up user, and recordingProxy puts a local server between app
 * and backend that fills SENT and ANSWERED.
 */
package com.tp.cuet.jobs;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.tp.cuet.AppTestBase;
import com.tp.cuet.R;
import com.tp.cuet.activities.ChatActivity;
import com.tp.cuet.activities.ChatConversation;
import com.tp.cuet.activities.CommentActivity;
import com.tp.cuet.activities.EditProfileActivity;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.activities.SettingActivity;
import com.tp.cuet.activities.SignupScreenThree;
import com.tp.cuet.activities.SplashScreen;
import com.tp.cuet.activities.UsersProfileActivity;
import com.tp.cuet.activities.WelcomeScreen;
import com.tp.cuet.application.Socialapp;
import com.tp.cuet.fcm.MyFirebaseMessagingService;
import com.tp.cuet.service.LocationService;
import com.tp.cuet.service.ScheduledJobService;
import com.tp.cuet.utilities.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import static com.tp.cuet.jobs.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 7, jobs 12-14: push messages, what reaches captureinfo, and the location fixes.
 */
public class BackgroundTest extends AppTestBase {

    /**
     * Keyed by the path after /api/, such as captureinfo; a later request to the same path
     * overwrites the earlier entry. Concurrent maps because the proxy's handler thread writes
     * while the test thread polls.
     */
    private static final Map<String, String> SENT = new ConcurrentHashMap<>();
    private static final Map<String, String> ANSWERED = new ConcurrentHashMap<>();

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Hands a data message to the service the way the push host delivers it. */
    private static void push(String action, String userId, String feedId) {
        // A fresh google.message_id on every call gives each push its own id; the other extras are
        // the data fields action_code, user_id, feed_id, title and body, with gift always empty.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "push-host")
                .putExtra("google.message_id", unique()).putExtra("title", "Cuet").putExtra("body", "news: " + action)
                .putExtra("action_code", action).putExtra("user_id", userId).putExtra("feed_id", feedId).putExtra("gift", "");
        // Runs the service through create and onStartCommand on the test thread; callers read the
        // posted notifications right after this returns.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    private static List<Notification> shown() {
        // Posted notifications stay here until cancelled, which is why a test calls cancelAll
        // before counting only later pushes.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Another user's request straight to the stand-in. */
    private static void asOther(String[] other, String path, String json) throws Exception {
        // other[1] is the token from signUp; status and reply are dropped, so a failed request
        // shows up only as a later wait that times out.
        call(System.getProperty("cuet.base.url") + path, "POST", other[1], json, new int[1]);
    }

    private static byte[] call(String url, String method, String token, String body, int[] status) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        // Output is opened only for a non-empty body, since HttpURLConnection turns a GET into a
        // POST once output is requested, and the proxy forwards GETs with an empty body.
        if (body != null && !body.isEmpty()) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        status[0] = c.getResponseCode();
        // From 400 up getInputStream throws, so the error stream is read instead; read returns an
        // empty array if that stream is null.
        return read(status[0] < 400 ? c.getInputStream() : c.getErrorStream());
    }

    /** A proxy in front of the stand-in that keeps what the app sent to each endpoint and the reply. */
    private static String recordingProxy() throws IOException {
        // Read once, so the proxy forwards to the backend set before the test swaps cuet.base.url
        // for the proxy's own address.
        String target = System.getProperty("cuet.base.url");
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/api/", ex -> {
            // Stripping the /api/ prefix makes both the keys and the forwarded path the bare
            // endpoint names.
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            String body = new String(read(ex.getRequestBody()), "UTF-8");
            int[] status = new int[1];
            byte[] reply = call(target + path, ex.getRequestMethod(), ex.getRequestHeaders().getFirst("token"), body, status);
            // SENT is written before ANSWERED, so once a test sees a key in ANSWERED the matching
            // body is already in SENT.
            SENT.put(path, body);
            ANSWERED.put(path, new String(reply, "UTF-8"));
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(status[0], reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        });
        proxy.start();
        return "http://127.0.0.1:" + proxy.getAddress().getPort() + "/api/";
    }

    /** Rows in the list with that id, -1 while it has no adapter or is not there yet. */
    private static int rows(HomeActivity home, int id) {
        RecyclerView list = home.findViewById(id);
        // -1 keeps a list that isn't created yet apart from one that loaded zero rows.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static Location fix(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        // Advances the main looper clock 3 s before stamping elapsed realtime, so each fix carries
        // an elapsed time at least 3 s after the previous one.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static void report(Location location) throws Exception {
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Exact == on doubles holds because Prefs keeps a double's bits; if the app never stores
        // this fix, waitFor fails after 15 s.
        waitFor(() -> Prefs.getDouble("lat", 0) == location.getLatitude() && Prefs.getDouble("lng", 0) == location.getLongitude());
    }

    @Test
    public void pushShowsANotificationWhoseTapOpensItsScreenThroughHome() throws Exception {
        String[] me = signUp(null, "MALE", "FEMALE", "1995-03-14", "CHATTING");
        String[] other = signUp(null, "MALE", "FEMALE", "1995-03-14", "CHATTING");
        logIn(me);
        Prefs.putBoolean("IS_NOTIFICATION_CHECK", true);
        // Each row holds the action code, the screen Home should open, the extra to check on that
        // screen's intent (null: none) and its expected value; the key " _id" is used as written.
        Object[][] cases = {{"CHAT_MESSAGE", ChatActivity.class, " _id", other[0]},
                {"FRIEND_PING", UsersProfileActivity.class, " _id", other[0]},
                {"FEED_COMMENT", CommentActivity.class, "post_id", "p42"},
                {"EDIT_PROFILE_PICTURE", EditProfileActivity.class, null, null},
                {"CHAT_SCREEN", ChatConversation.class, null, null}};
        for (Object[] c : cases) {
            push((String) c[0], other[0], "p42");
            Notification n = shown().get(0);
            assertEquals("Cuet", n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("news: " + c[0], n.extras.getString(Notification.EXTRA_TEXT));
            // The tap always goes to HomeActivity first; building Home with that saved intent is
            // what must start the case's screen.
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, tap).setup();
            Intent screen = nextStarted(home.get());
            assertEquals(((Class<?>) c[1]).getName(), screen.getComponent().getClassName());
            if (c[2] != null) {
                assertEquals(c[3], screen.getStringExtra((String) c[2]));
            }
            // Pausing leaves no Home resumed when the next case's push arrives.
            home.pause();
        }
    }

    @Test
    public void withHomeInFrontAPushRefreshesTheChatAndNotificationLists() throws Exception {
        String[] me = signUp(null, "MALE", "FEMALE", "1995-03-14", "CHATTING");
        String[] other = signUp(null, "MALE", "FEMALE", "1995-03-14", "CHATTING");
        logIn(me);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Starting state: no chat rows and the blockedTV text visible, so the counts below come
        // only from the pushes.
        waitFor(() -> rows(home, R.id.allChatRV) == 0 && home.findViewById(R.id.blockedTV).getVisibility() == View.VISIBLE);

        asOther(other, "sendmessage", "{\"user_id\":\"" + me[0] + "\",\"msg\":\"hello\"}");
        // With Home resumed, this push must both refresh the chat list from the backend and still
        // post one notification.
        push("CHAT_MESSAGE", other[0], "");
        waitFor(() -> rows(home, R.id.allChatRV) == 1);
        // Only the chat list reloads; blockedRV still has no adapter or view.
        assertEquals(-1, rows(home, R.id.blockedRV));
        assertEquals(1, shown().size());

        asOther(other, "bookmarkuser", "{\"user_id\":\"" + me[0] + "\"}");
        push("FRIEND_BOOKMARK", other[0], "");
        // The bookmark push is what fills blockedRV; the wait fails if it stays below 2 rows.
        waitFor(() -> rows(home, R.id.blockedRV) == 2);
    }

    @Test
    public void theSettingsSwitchDecidesWhetherPushesShow() throws Exception {
        logIn(signUp(null, "MALE", "FEMALE", "1995-03-14", "CHATTING"));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Paused, so Home is not in front and the push is expected to post a notification.
        home.pause();
        push("POINTS", "", "");
        assertEquals(1, shown().size());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch notifications = settings.findViewById(R.id.switchNotification);
        assertTrue(notifications.isChecked());
        notifications.performClick();
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        push("POINTS", "", "");
        assertEquals(0, shown().size());
        notifications.performClick();
        push("POINTS", "", "");
        assertEquals(1, shown().size());
    }

    @Test
    public void aPushLackingAFieldIsStillMutedBySettings() throws Exception {
        logIn(signUp(null, "MALE", "FEMALE", "1995-03-14", "CHATTING"));
        // Home is set up and paused first, the same state as in the previous test before the
        // switch is turned off.
        Robolectric.buildActivity(HomeActivity.class).setup().pause();
        ((Switch) Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.switchNotification)).performClick();
        // Unlike push(), this intent has no from, message id, user_id or feed_id extras; it must
        // still be muted.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra("title", "Cuet")
                .putExtra("body", "points").putExtra("action_code", "POINTS")).create().startCommand(0, 1);
        assertEquals(0, shown().size());
    }

    @Test
    public void aTokenLookupFailingAtLaunchIsTriedAgainLater() throws Exception {
        // Only SplashScreen's start runs with initialized false; finally sets it back even if
        // setup throws, so a later lookup can succeed.
        FirebaseInstanceId.initialized = false;
        try {
            Robolectric.buildActivity(SplashScreen.class).setup();
        } finally {
            FirebaseInstanceId.initialized = true;
        }
        // Twenty seconds of looper time give the app room to look the token up again after the
        // launch attempt.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), Prefs.getString("fcm_token", ""));
    }

    @Test
    public void tokenDeviceIdAndLastLocationReachCaptureinfoWhenHomeOpens() throws Exception {
        String[] user = signUp(null, "MALE", "FEMALE", "1995-03-14", "CHATTING");
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // A fixed IMEI, so device_id in the captureinfo body can be checked exactly.
        shadowOf(phone).setImei("356938035643809");
        // onStartJob with null parameters starts the location work directly, so report can wait
        // for the fix to land in Prefs.
        Robolectric.buildService(ScheduledJobService.class).create().get().onStartJob(null);
        report(fix(LocationManager.GPS_PROVIDER, 48.85, 2.35));

        String standIn = System.getProperty("cuet.base.url");
        // From here the app's requests go through the proxy, which records the captureinfo request
        // and reply.
        System.setProperty("cuet.base.url", recordingProxy());
        try {
            WelcomeScreen w = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
            type(w.findViewById(R.id.input_emailid), user[3]);
            type(w.findViewById(R.id.input_password), "secret1");
            w.findViewById(R.id.loginTV).performClick();
            // Login asks for READ_PHONE_STATE before Home opens; the grant is then fed back by
            // hand with request code 1.
            assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(w).getLastRequestedPermission().requestedPermissions[0]);
            // Drops any activity started so far, so nextStarted below returns the one started
            // after the permission result.
            shadowOf(w).getNextStartedActivity();
            grant(Manifest.permission.READ_PHONE_STATE);
            w.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            Intent home = nextStarted(w);
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            Robolectric.buildActivity(HomeActivity.class, home).setup();
            // Home sends captureinfo on opening; waiting on the reply means both maps hold that
            // endpoint.
            waitFor(() -> ANSWERED.containsKey("captureinfo"));
        } finally {
            System.setProperty("cuet.base.url", standIn);
        }
        JsonObject sent = new JsonParser().parse(SENT.get("captureinfo")).getAsJsonObject();
        assertEquals("356938035643809", sent.get("device_id").getAsString());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), sent.get("fcm_token").getAsString());
        assertEquals(48.85, sent.get("lat").getAsDouble(), 0);
        assertEquals(2.35, sent.get("lng").getAsDouble(), 0);
        assertEquals(1, new JsonParser().parse(ANSWERED.get("captureinfo")).getAsJsonObject().get("response_code").getAsInt());
    }

    @Test
    public void locationWorkStoresEachFixTheSystemReports() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Job id 1 must be the one SplashScreen scheduled for ScheduledJobService.
        JobInfo job = ((JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertEquals(ScheduledJobService.class.getName(), job.getService().getClassName());
        // true from onStartJob means the work goes on after the call returns; each report below
        // waits until Prefs hold that fix.
        assertTrue(Robolectric.buildService(ScheduledJobService.class).create().get().onStartJob(null));
        report(fix(LocationManager.GPS_PROVIDER, 23.81, 90.41));
        report(fix(LocationManager.GPS_PROVIDER, 22.36, 91.78));

        // LocationService is started as well; the newest fix must then reach
        // Socialapp.mLastLocation, not only Prefs.
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        Location latest = fix(LocationManager.GPS_PROVIDER, 24.90, 91.87);
        report(latest);
        assertEquals(24.90, Socialapp.mLastLocation.getLatitude(), 0);
    }

    @Test
    public void locationFixesGoToThisAppOnlyAndAVaguerOneKeepsTheBest() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        report(fix(LocationManager.GPS_PROVIDER, 23.81, 90.41));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast carries this app's package, which limits delivery to this app.
        assertEquals(app().getPackageName(), sent.get(sent.size() - 1).getPackage());

        Location vague = fix(LocationManager.GPS_PROVIDER, 22.36, 91.78);
        vague.setAccuracy(5000);
        // Sent without report, which would wait for Prefs to change and time out; idling then lets
        // the app handle the fix.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(vague);
        ShadowLooper.idleMainLooper();
        assertEquals(23.81, Prefs.getDouble("lat", 0), 0);
    }

    @Test
    public void locationServiceStartedTwiceStopsListeningOnDestroy() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Two starts must not leave a listener registered after destroy.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    /** Keeps the services started with startForegroundService, which must then call startForeground. */
    @Implements(className = "android.app.ContextImpl")
    public static class ForegroundStarts extends ShadowContextImpl {
        /**
         * Static because Robolectric creates the shadow itself; the test that installs it clears
         * the list first.
         */
        static final List<Intent> STARTED = new ArrayList<>();

        @Implementation
        @Override
        protected ComponentName startForegroundService(Intent service) {
            STARTED.add(service);
            return super.startForegroundService(service);
        }
    }

    @Test
    @Config(shadows = ForegroundStarts.class)
    public void locationServiceGrantedOnTheUsersTabOrAtSignUpRunsAsItWasStarted() throws Exception {
        ForegroundStarts.STARTED.clear();
        HomeActivity home = UsersFilterTest.usersTab(signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING"));
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        home.onRequestPermissionsResult(3, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, granted);
        SignupScreenThree three = Robolectric.buildActivity(SignupScreenThree.class).setup().get();
        for (int box : new int[]{R.id.chatingCB, R.id.friendshipCB, R.id.newfriendsCB, R.id.mingleCB}) {
            ((CheckBox) three.findViewById(box)).setChecked(false);
        }
        three.onRequestPermissionsResult(3, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, granted);
        int starts = 0;
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            starts += LocationService.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
        }
        // One start from Home and one from SignupScreenThree.
        assertEquals(2, starts);
        for (Intent started : ForegroundStarts.STARTED) {
            // Running each foreground-started intent must end in startForeground, or no foreground
            // notification is recorded.
            LocationService service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1).get();
            assertNotNull(shadowOf(service).getLastForegroundNotification());
        }
    }
}
