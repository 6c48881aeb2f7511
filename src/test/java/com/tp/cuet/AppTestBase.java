package com.tp.cuet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.models.LoginModel;
import com.tp.cuet.models.RegisterModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Prefs;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import retrofit2.Call;

/**
 * Base of the job tests: the app under Robolectric against the backend stand-in, with a wait that
 * runs the main looper until the replies have been handled, and the helpers the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final AtomicInteger N = new AtomicInteger();

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /** Lets the replies still on their way land in this test, before its screens are torn down. */
    @After
    public void settleReplies() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (callsRunning() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** OkHttp names the thread of a call under way after the call's host (the chat socket's stay open). */
    private static boolean callsRunning() {
        String api = "OkHttp " + System.getProperty("cuet.base.url", "").replace("api/", "");
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith(api)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper (advancing its clock) until the condition holds; fails after 15 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Waits for the next activity that the given one starts, and returns its intent. */
    protected static Intent nextStarted(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Points the app's next requests at a server on this machine that answers every one with this
     * status and body (status 0: nothing listens, so the request fails in transport), until closed.
     */
    protected static AutoCloseable answering(int status, String body) throws Exception {
        String real = System.getProperty("cuet.base.url");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] data = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            exchange.getResponseBody().write(data);
            exchange.close();
        });
        int port = server.getAddress().getPort();
        if (status == 0) {
            server = null;
            try (ServerSocket probe = new ServerSocket(0)) {
                port = probe.getLocalPort();
            }
        } else {
            server.start();
        }
        System.setProperty("cuet.base.url", "http://127.0.0.1:" + port + "/api/");
        HttpServer started = server;
        return () -> {
            System.setProperty("cuet.base.url", real);
            if (started != null) {
                started.stop(0);
            }
        };
    }

    protected static String unique() {
        return "u" + System.nanoTime() % 1000000000 + "x" + N.incrementAndGet();
    }

    /**
     * Signs a user up through the app's RequestsCall (unique username, email username@mail.test,
     * password secret1; a null name is the username) and logs in: returns {id, token, username, email}.
     */
    protected static String[] signUp(String name, String gender, String preference, String dob, String... interests)
            throws Exception {
        return signUp(name, gender, preference, dob, "APP", "", interests);
    }

    /** The same with the account linked to a social login (via FACEBOOK or GOOGLE, that account id). */
    protected static String[] signUp(String name, String gender, String preference, String dob, String via,
                                     String socialId, String[] interests) throws Exception {
        String username = unique(), email = username + "@mail.test";
        JsonArray list = new JsonArray();
        for (String interest : interests) {
            list.add(interest);
        }
        RequestsCall calls = new RequestsCall();
        calls.signup(new RegisterModel(name == null ? username : name, email, "secret1", gender, preference, dob,
                via, username, list, socialId, "")).execute();
        JsonObject session = calls.loginRequest(new LoginModel(email, "secret1")).execute().body()
                .getAsJsonObject("response_obj");
        return new String[]{session.get("user_id").getAsString(), session.get("token").getAsString(), username, email};
    }

    /** Stores the session and filter defaults as WelcomeScreen does after a login. */
    protected static void logIn(String[] user) {
        Prefs.putString("token", user[1]);
        Prefs.putString("userid", user[0]);
        Prefs.putString("feed_preference", "FEMALE");
        Prefs.putString("age_group", "[0]");
        Prefs.putString("area", "COUNTRY");
        Prefs.putString("intersted", "[CHATTING,FRIENDSHIP,DATING,MINGLE]");
        Prefs.putString("preference", "FEMALE");
    }

    protected static JSONObject body(Call<JsonObject> call) throws Exception {
        return new JSONObject(String.valueOf(call.execute().body()));
    }

    /** The logged-in user's points as the stand-in has them. */
    protected static int points() throws Exception {
        return body(new RequestsCall().profile()).getJSONObject("response_obj").getInt("points");
    }

    protected static void grant(String... permissions) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    protected static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A new 64x48 PNG file in the app's cache. */
    protected static File image() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), unique() + ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    protected static String error(TextInputLayout layout) {
        return layout.getError() == null ? null : layout.getError().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static int icon(ImageView view) {
        return Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    protected static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The laid-out view of a list row, scrolled into sight once the reply has filled the list. */
    protected static View row(RecyclerView list, int position) throws Exception {
        waitFor(() -> rows(list) > position && list.getLayoutManager() != null);
        list.scrollToPosition(position);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    protected static TextView badge(HomeActivity home, int tab) {
        return (TextView) home.tabLayout.getTabAt(tab).getCustomView().findViewById(R.id.badgeTV);
    }
}
