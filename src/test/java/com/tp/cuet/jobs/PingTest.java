/*
 * Tests the ping package screen, the editable ping message, received gifts, and how these screens
 * handle failed or unexpected replies. Each test builds activities with Robolectric and follows
 * the intents they start. popup and screenView are shared helpers: popup asserts that the next
 * started activity is PopupDialogActivity and returns its message, and screenView scans the hits
 * recorded on the GoogleAnalytics instance. Tests that check analytics clear those hits right
 * after logging in, so only screens opened later can match. Point totals and saved messages are
 * read back from the server to check what each purchase or change cost.
 */
package com.tp.cuet.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.tp.cuet.AppTestBase;
import com.tp.cuet.R;
import com.tp.cuet.activities.InternetDisconnectionActivity;
import com.tp.cuet.activities.Ping_priceActivity;
import com.tp.cuet.activities.PopupDialogActivity;
import com.tp.cuet.activities.RecievedGiftsActivity;
import com.tp.cuet.activities.RefferEarnActivity;
import com.tp.cuet.activities.SendGiftsActivity;
import com.tp.cuet.activities.SettingActivity;
import com.tp.cuet.activities.UpdatePing;
import com.tp.cuet.models.SendGiftModel;
import com.tp.cuet.retrofit.RequestsCall;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Ping packages and buying one, the ping message, received gifts. Also holds the popup and
 * analytics checks that SettingsTest and UserListsTest use.
 */
public class PingTest extends AppTestBase {

    /**
     * nextStarted takes the next intent the activity started, so each popup call consumes one
     * start, and two popups in a row need two starts.
     */
    static String popup(android.app.Activity activity) throws Exception {
        Intent next = nextStarted(activity);
        assertEquals(PopupDialogActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("popup_msg");
    }

    /** True when the analytics stand-in got a screen view named so. */
    static boolean screenView(String name) {
        // A hit matches only when both its &cd name and its &t type of screenview agree; other hit
        // types with the same name are ignored.
        for (Map<String, String> hit : GoogleAnalytics.getInstance(null).hits) {
            if (name.equals(hit.get("&cd")) && "screenview".equals(hit.get("&t"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pingPackagesAndBuyingOne() throws Exception {
        String[] me = signUp("Pia", "MALE", "FEMALE", "1990-01-01");
        logIn(me);
        // Clearing here means only screens opened below can satisfy screenView.
        GoogleAnalytics.getInstance(null).hits.clear();
        RefferEarnActivity earn = Robolectric.buildActivity(RefferEarnActivity.class).setup().get();
        earn.findViewById(R.id.buyPingsTV).performClick();
        Ping_priceActivity screen = Robolectric.buildActivity(Ping_priceActivity.class, nextStarted(earn)).setup().get();
        RecyclerView list = screen.findViewById(R.id.pingPricesRV);
        TextView pointTV = screen.findViewById(R.id.pointTV);
        // The adapter and the point text come from separate replies, so both are awaited; a new
        // user starts with 100.
        waitFor(() -> list.getAdapter() != null && pointTV.getText().toString().endsWith(" 100"));
        assertEquals(me[2], ((TextView) screen.findViewById(R.id.userIdTV)).getText().toString());
        // Only the priced packages: the video's free ping is bought after a watched video.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(screenView("PingPrice Activity"));

        View tile = row(list, 0);
        // The first tile is 5 pings for 40, with the label quoted between the count and the word
        // Chances.
        assertEquals("5\"Say Hi!\"Chances", ((TextView) tile.findViewById(R.id.noPingTV)).getText().toString());
        assertEquals("40", ((TextView) tile.findViewById(R.id.pingpriceTV)).getText().toString());
        tile.findViewById(R.id.pingTileRL).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You got 5 more \"Say Hi!\" chance(s)", ShadowToast.getTextOfLatestToast());
        // 100 minus 40 leaves 60.
        assertEquals(60, points());

        // Resetting means the wait below sees only the second package's toast.
        ShadowToast.reset();
        // The second package costs 70, which is more than the 60 left, so it is refused and the
        // points stay at 60.
        row(list, 1).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You need 70 Cuet Cash for this package", ShadowToast.getTextOfLatestToast());
        assertEquals(60, points());
    }

    @Test
    public void editPingMessage() throws Exception {
        logIn(signUp("Hal", "MALE", "FEMALE", "1990-01-01"));
        GoogleAnalytics.getInstance(null).hits.clear();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.changePingContentTV).performClick();
        UpdatePing screen = Robolectric.buildActivity(UpdatePing.class, nextStarted(settings)).setup().get();
        EditText text = screen.findViewById(R.id.pingtextET);
        waitFor(() -> text.getText().length() > 0);
        // A new user's message starts at this default text.
        assertEquals("Hi! I would like to know you better.", text.getText().toString());
        assertTrue(screenView("UpdatePing Activity"));

        text.setText("Hello there");
        screen.findViewById(R.id.submitTV).performClick();
        // Saving shows a success popup and finishes the screen.
        assertEquals("Ping Content Updated Successfully", popup(screen));
        assertTrue(screen.isFinishing());
        JSONObject saved = body(new RequestsCall().pingcontent()).getJSONObject("response_obj");
        assertEquals("Hello there", saved.getString("ping_content"));
        // The change cost 10 of the new user's 100 points, leaving 90.
        assertEquals(90, saved.getInt("points"));
    }

    @Test
    public void pingMessageRefusedWhenEmptyOrTooPoor() throws Exception {
        String[] poor = signUp("Poe", "MALE", "FEMALE", "1990-01-01");
        String[] friend = signUp("Fay", "MALE", "FEMALE", "1990-01-01");
        logIn(poor);
        // Sending gift g6 first spends poor's points, so the change below cannot be paid for.
        body(new RequestsCall().sendgift(new SendGiftModel(friend[0], "g6")));
        UpdatePing screen = Robolectric.buildActivity(UpdatePing.class).setup().get();
        EditText text = screen.findViewById(R.id.pingtextET);
        waitFor(() -> text.getText().length() > 0);

        // Whitespace-only text counts as empty.
        text.setText("  ");
        screen.findViewById(R.id.submitTV).performClick();
        assertEquals("Please Enter some Text", popup(screen));

        text.setText("Hello there");
        screen.findViewById(R.id.submitTV).performClick();
        assertEquals("You does not have enough Cuet Cash", popup(screen));
        // The refused change leaves the server's message at the default.
        assertEquals("Hi! I would like to know you better.",
                body(new RequestsCall().pingcontent()).getJSONObject("response_obj").getString("ping_content"));
    }

    @Test
    public void pingMessageIsSentAfterAFailedFirstLoad() throws Exception {
        logIn(signUp("Lea", "MALE", "FEMALE", "1990-01-01"));
        UpdatePing screen;
        // The first load fails and opens InternetDisconnectionActivity; the try block closes
        // before submitting, and the screen can still save once replies work.
        try (AutoCloseable server = answering(0, "")) {
            screen = Robolectric.buildActivity(UpdatePing.class).setup().get();
            assertEquals(InternetDisconnectionActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        }
        ((EditText) screen.findViewById(R.id.pingtextET)).setText("Hello there");
        screen.findViewById(R.id.submitTV).performClick();
        assertEquals("Ping Content Updated Successfully", popup(screen));
    }

    @Test
    public void pricesAndGiftsShowAnErrorForAFailedOrUnknownReply() throws Exception {
        String[] friend = signUp("Flo", "MALE", "FEMALE", "1990-01-01");
        logIn(signUp("Vic", "MALE", "FEMALE", "1990-01-01"));
        Intent open = new Intent().putExtra(" _id", friend[0]).putExtra("name", "Flo");
        for (Class<? extends Activity> type : Arrays.asList(Ping_priceActivity.class, RecievedGiftsActivity.class,
                SendGiftsActivity.class, UpdatePing.class)) {
            // Each pair is a status and a body: a 500, and a 200 with response_code 2. Every
            // screen type must show the error popup for both and close its loading dialog.
            for (String[] reply : new String[][]{{"500", ""}, {"200", "{\"response_code\":2}"}}) {
                try (AutoCloseable server = answering(Integer.parseInt(reply[0]), reply[1])) {
                    Activity screen = Robolectric.buildActivity(type, open).setup().get();
                    assertEquals(screen.getString(R.string.error_occure), popup(screen));
                    assertFalse(ShadowDialog.getLatestDialog().isShowing());
                }
            }
        }
    }

    @Test
    public void pricesAndGiftsWithoutTheirListShowNone() throws Exception {
        String[] friend = signUp("Flo", "MALE", "FEMALE", "1990-01-01");
        logIn(signUp("Vic", "MALE", "FEMALE", "1990-01-01"));
        Intent open = new Intent().putExtra(" _id", friend[0]).putExtra("name", "Flo");
        // A response_code 1 reply with no list in it; the test passes if no screen throws while
        // handling it.
        try (AutoCloseable server = answering(200, "{\"response_code\":1}")) {
            for (Class<? extends Activity> type : Arrays.asList(Ping_priceActivity.class, SendGiftsActivity.class,
                    RecievedGiftsActivity.class)) {
                Activity screen = Robolectric.buildActivity(type, open).setup().get();
                Dialog loading = ShadowDialog.getLatestDialog();
                waitFor(() -> !loading.isShowing());
                // The sleep gives background work time to post back, and idleMainLooper runs what
                // it posted, so a crash surfaces before the next screen is built.
                Thread.sleep(300);
                ShadowLooper.idleMainLooper();
            }
        }
    }

    @Test
    public void receivedGifts() throws Exception {
        String[] me = signUp("Gus", "MALE", "FEMALE", "1990-01-01");
        logIn(signUp("Rita", "MALE", "FEMALE", "1990-01-01"));
        // Rita sends g1 to Gus, and it appears on Gus's screen as a Rose from Rita.
        body(new RequestsCall().sendgift(new SendGiftModel(me[0], "g1")));
        logIn(me);
        GoogleAnalytics.getInstance(null).hits.clear();
        RecievedGiftsActivity screen = Robolectric.buildActivity(RecievedGiftsActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.giftsGV);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getCount());
        // getView with no recycled view builds the first cell straight from the adapter.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("By: Rita", ((TextView) cell.findViewById(R.id.nameTV)).getText().toString());
        assertEquals("Rose", ((TextView) cell.findViewById(R.id.giftnameTV)).getText().toString());
        // Only the date's label and first two year digits are checked.
        assertTrue(((TextView) cell.findViewById(R.id.dateTV)).getText().toString().startsWith("Date: 20"));
        assertTrue(screenView("RecievedGift Activity"));

        // A new user with no gifts gets the empty view.
        logIn(signUp("Ned", "MALE", "FEMALE", "1990-01-01"));
        RecievedGiftsActivity empty = Robolectric.buildActivity(RecievedGiftsActivity.class).setup().get();
        waitFor(() -> empty.findViewById(R.id.empGiftTv).getVisibility() == View.VISIBLE);
    }
}
