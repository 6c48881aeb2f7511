/*
 * Launches SplashScreen under Robolectric and checks where its start-up version check leads. A new
 * user goes to WelcomeScreen and a user with the IsLogedIn flag goes to HomeActivity. A backend
 * that asks for a higher version brings up an update dialog, and a backend that cannot be reached
 * opens the no-network screen. withBaseUrl points the app at another backend by setting the
 * cuet.base.url system property for the length of one body and then restoring it.
 */
package com.tp.cuet.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.tp.cuet.AppTestBase;
import com.tp.cuet.Backend;
import com.tp.cuet.R;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.activities.InternetDisconnectionActivity;
import com.tp.cuet.activities.SplashScreen;
import com.tp.cuet.activities.WelcomeScreen;
import com.tp.cuet.utilities.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Issue 7, job 1 (launch): SplashScreen's version check and where it leads.
 */
public class StartTest extends AppTestBase {

    /**
     * Builds and sets up a fresh SplashScreen and returns the first intent it starts.
     */
    private static Intent launch() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        return nextStarted(splash);
    }

    /** Runs the body with the app pointed at another base URL, then points it back. */
    private static <T> T withBaseUrl(String url, Callable<T> body) throws Exception {
        String old = System.getProperty("cuet.base.url");
        System.setProperty("cuet.base.url", url);
        try {
            // The value in finally is restored even when the body throws, so a failing test does
            // not leave later tests on the wrong backend.
            return body.call();
        } finally {
            System.setProperty("cuet.base.url", old);
        }
    }

    @Test
    public void newUserReachesWelcomeScreen() throws Exception {
        assertEquals(WelcomeScreen.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void loggedInUserReachesHome() throws Exception {
        Prefs.putBoolean("IsLogedIn", true);
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void oldVersionGetsTheUpdateDialog() throws Exception {
        // Starts a second backend that demands at least version 31, and uses the first capture
        // group of what launch returns as its base URL.
        String url = Backend.launch("-Dbackend.min.version=31").group(1);
        SplashScreen splash = withBaseUrl(url, () -> {
            SplashScreen s = Robolectric.buildActivity(SplashScreen.class).setup().get();
            // The version check answers asynchronously. Waiting for the dialog inside the body
            // keeps the app on the redirected URL until the reply has arrived.
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            return s;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("A new version of the app is available. Please update to continue.",
                ((TextView) dialog.findViewById(R.id.tvInfo)).getText().toString());
        TextView update = dialog.findViewById(R.id.tvYes);
        assertEquals("Update Now", update.getText().toString());
        update.performClick();
        Intent market = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.tp.cuet", market.getDataString());
        // Tapping Update Now opens the store page but leaves the dialog on screen.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void standInDownShowsTheNoNetworkScreenThatClosesOnDone() throws Exception {
        int port;
        // Binding to port 0 gets a free port, and closing the socket straight away leaves nothing
        // listening there, so connections to that port are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        Intent next = withBaseUrl("http://127.0.0.1:" + port + "/api/", StartTest::launch);
        assertEquals(InternetDisconnectionActivity.class.getName(), next.getComponent().getClassName());
        InternetDisconnectionActivity screen = Robolectric.buildActivity(InternetDisconnectionActivity.class, next).setup().get();
        screen.findViewById(R.id.doneTV).performClick();
        assertTrue(screen.isFinishing());
    }
}
