/*
 * Tests the three screens that list other users: blocked users, profiles the user bookmarked
 * ("liked"), and users who bookmarked the user's own profile. Each test registers users with
 * signUp, logs one of them in, and builds server state with direct RequestsCall calls before it
 * opens a screen. It then checks the rows, taps, long presses, spinners and popups, and often asks
 * the server through count to confirm that a UI action did or did not change the data. answering
 * swaps in canned backend replies for a block of code. longPress and rebound imitate touch and
 * scroll behaviour that a single tap cannot trigger.
 */
package com.tp.cuet.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.facebook.drawee.view.DraweeView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.tp.cuet.AppTestBase;
import com.tp.cuet.R;
import com.tp.cuet.activities.BlockedUsersActivity;
import com.tp.cuet.activities.LikedUsersActivity;
import com.tp.cuet.activities.MyProfileLikedActivity;
import com.tp.cuet.activities.UsersProfileActivity;
import com.tp.cuet.models.BlockModel;
import com.tp.cuet.models.PingUserModel;
import com.tp.cuet.retrofit.RequestsCall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.tp.cuet.jobs.LoginTest.str;
import static com.tp.cuet.jobs.PingTest.popup;
import static com.tp.cuet.jobs.PingTest.screenView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Blocked users, bookmarked ("liked") profiles and who liked my profile.
 */
public class UserListsTest extends AppTestBase {

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.nameTV)).getText().toString();
    }

    /**
     * Asks the backend for the logged-in user's list and returns the number of entries in
     * response_obj. Any name other than "blockedusers" reads the bookmarked list.
     */
    private static int count(String list) throws Exception {
        RequestsCall calls = new RequestsCall();
        return body("blockedusers".equals(list) ? calls.blockedusers() : calls.bookmarkedusers())
                .getJSONArray("response_obj").length();
    }

    /** Taps the row and checks that the profile it starts shows that user. */
    private static void tapOpensProfile(android.app.Activity screen, View row, String userId, String name) throws Exception {
        row.performClick();
        Intent profile = nextStarted(screen);
        // The user id is read under the key " _id", with its leading space, just as it is written
        // here.
        assertEquals(userId, profile.getStringExtra(" _id"));
        UsersProfileActivity opened = Robolectric.buildActivity(UsersProfileActivity.class, profile).setup().get();
        TextView title = opened.findViewById(R.id.toolbar_title);
        // The profile title loads asynchronously. It is expected to begin with the name followed
        // by a comma.
        waitFor(() -> title.getText().toString().startsWith(name + ","));
    }

    @Test
    public void blockedUsersAndUnblocking() throws Exception {
        String[] bob = signUp("Bob", "MALE", "FEMALE", "1990-01-01");
        logIn(signUp("Amy", "MALE", "FEMALE", "1990-01-01"));
        // Amy blocks Bob through the API before the screen opens, so the list starts with one row.
        body(new RequestsCall().blockaction(new BlockModel(bob[0], "BLOCK")));
        // Clears the analytics hits so that screenView only sees what this screen sends.
        GoogleAnalytics.getInstance(null).hits.clear();
        BlockedUsersActivity screen = Robolectric.buildActivity(BlockedUsersActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.blockedRV);
        View row = row(list, 0);
        assertEquals("Bob", name(row));
        assertTrue(screenView("BlockedUsers Activity"));

        row.findViewById(R.id.unblockTV).performClick();
        // Unblocking is asynchronous, so the test waits for the adapter to empty before asking the
        // server.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, count("blockedusers"));

        // A screen opened on an empty list must show the blockedTV message instead of rows.
        BlockedUsersActivity empty = Robolectric.buildActivity(BlockedUsersActivity.class).setup().get();
        waitFor(() -> empty.findViewById(R.id.blockedTV).getVisibility() == View.VISIBLE);
    }

    @Test
    public void blockedUsersServerErrorTakesTheSpinnerDownWithAPopup() throws Exception {
        logIn(signUp("Amy", "MALE", "FEMALE", "1990-01-01"));
        try (AutoCloseable server = answering(500, "")) {
            BlockedUsersActivity screen = Robolectric.buildActivity(BlockedUsersActivity.class).setup().get();
            // The latest dialog right after setup is the loading spinner that the failing request
            // has to close.
            Dialog spinner = ShadowDialog.getLatestDialog();
            assertEquals(str(R.string.error_occure), popup(screen));
            assertFalse(spinner.isShowing());
        }
    }

    @Test
    public void unblockThatFailsClosesTheSpinner() throws Exception {
        String[] bob = signUp("Bob", "MALE", "FEMALE", "1990-01-01");
        logIn(signUp("Amy", "MALE", "FEMALE", "1990-01-01"));
        body(new RequestsCall().blockaction(new BlockModel(bob[0], "BLOCK")));
        BlockedUsersActivity screen = Robolectric.buildActivity(BlockedUsersActivity.class).setup().get();
        View unblock = row(screen.findViewById(R.id.blockedRV), 0).findViewById(R.id.unblockTV);
        // no connection, an expired session, an error code, a reply without a body
        String[][] replies = {{"0", ""}, {"401", ""}, {"200", "{\"response_code\":-1}"}, {"500", ""}};
        // The replies are tried one at a time on the same row. Each failure has to close the
        // spinner that the tap opened.
        for (String[] reply : replies) {
            try (AutoCloseable server = answering(Integer.parseInt(reply[0]), reply[1])) {
                unblock.performClick();
                Dialog spinner = ShadowDialog.getLatestDialog();
                waitFor(() -> !spinner.isShowing());
            }
        }
        // Bob is still blocked after the four failed attempts.
        assertEquals(1, count("blockedusers"));
    }

    @Test
    public void bookmarkedProfiles() throws Exception {
        String[] kim = signUp("Kim", "MALE", "FEMALE", "1990-01-01");
        String[] lou = signUp("Lou", "MALE", "FEMALE", "1990-01-01");
        logIn(signUp("Max", "MALE", "FEMALE", "1990-01-01"));
        // Kim is bookmarked before Lou, and the rows below are expected in that same order.
        body(new RequestsCall().bookmarkuser(new PingUserModel(kim[0])));
        body(new RequestsCall().bookmarkuser(new PingUserModel(lou[0])));
        GoogleAnalytics.getInstance(null).hits.clear();
        LikedUsersActivity screen = Robolectric.buildActivity(LikedUsersActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.blockedRV);
        assertEquals("Kim", name(row(list, 0)));
        assertEquals("Lou", name(row(list, 1)));
        assertTrue(screenView("BookmarkedUsers Activity"));
        tapOpensProfile(screen, row(list, 0), kim[0], "Kim");

        // A long press on Lou must open the remove dialog and must not start a profile.
        longPress(row(list, 1));
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
        Dialog remove = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Remove Lou From Liked Profiles",
                ((TextView) remove.findViewById(R.id.headTV)).getText().toString());
        remove.findViewById(R.id.removeTV).performClick();
        assertEquals("Lou has been removed from your liked profiles", popup(screen));
        // After removal both the adapter and the server hold only Kim.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, count("bookmarkedusers"));
    }

    @Test
    public void removalThatFailsClosesItsDialogs() throws Exception {
        String[] kim = signUp("Kim", "MALE", "FEMALE", "1990-01-01");
        logIn(signUp("Max", "MALE", "FEMALE", "1990-01-01"));
        body(new RequestsCall().bookmarkuser(new PingUserModel(kim[0])));
        LikedUsersActivity screen = Robolectric.buildActivity(LikedUsersActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.blockedRV);
        // an error code, then no connection
        String[][] replies = {{"200", "{\"response_code\":-1,\"response_message\":\"Try later\"}"}, {"0", ""}};
        for (String[] reply : replies) {
            // Each round presses again because the previous round's failure closed the remove
            // dialog.
            longPress(row(list, 0));
            Dialog remove = ShadowDialog.getLatestDialog();
            try (AutoCloseable server = answering(Integer.parseInt(reply[0]), reply[1])) {
                remove.findViewById(R.id.removeTV).performClick();
                Dialog spinner = ShadowDialog.getLatestDialog();
                // Both the spinner and the remove dialog have to close after each failure.
                waitFor(() -> !spinner.isShowing() && !remove.isShowing());
            }
        }
        // Kim is still bookmarked after both failures.
        assertEquals(1, count("bookmarkedusers"));
    }

    @Test
    public void recycledRowDropsThePreviousPhoto() throws Exception {
        logIn(signUp("Max", "MALE", "FEMALE", "1990-01-01"));
        // A canned list of two users, where Kim has an image URL and Lou has an empty one.
        String users = "{\"response_code\":1,\"response_obj\":[{\"user_id\":\"k1\",\"name\":\"Kim\","
                + "\"user_image\":\"http://127.0.0.1:1/kim.png\"},{\"user_id\":\"l1\",\"name\":\"Lou\",\"user_image\":\"\"}]}";
        LikedUsersActivity screen;
        try (AutoCloseable server = answering(200, users)) {
            screen = Robolectric.buildActivity(LikedUsersActivity.class).setup().get();
            // The reply is only served inside the try block, so the test waits there until both
            // rows are laid out.
            waitFor(() -> rows(screen.findViewById(R.id.blockedRV)) == 2);
        }
        // The holder that showed Kim is rebound to Lou, who has no image, so the view must no
        // longer point at kim.png.
        assertFalse(rebound(screen.findViewById(R.id.blockedRV), 0, 1, R.id.userIV).contains("kim.png"));
    }

    /**
     * Binds the holder of one row to another item of the screen's adapter, as scrolling does, and
     * returns what its image view is now set to show.
     */
    static String rebound(RecyclerView list, int from, int to, int imageId) throws Exception {
        // Takes the holder of the row at position from and binds it directly to item to, as
        // RecyclerView does when it recycles a row during scrolling.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, from));
        list.getAdapter().bindViewHolder(holder, to);
        // String.valueOf turns a null controller into "null", so the caller's contains check works
        // when the view is left with no controller.
        return String.valueOf(((DraweeView<?>) holder.itemView.findViewById(imageId)).getController());
    }

    @Test
    public void whoLikedMyProfile() throws Exception {
        String[] me = signUp("Zoe", "MALE", "FEMALE", "1990-01-01");
        String[] fan = signUp("Fan", "MALE", "FEMALE", "1990-01-01");
        logIn(fan);
        // Fan bookmarks Zoe. Zoe then logs in, so her own "who liked me" list holds Fan alone.
        body(new RequestsCall().bookmarkuser(new PingUserModel(me[0])));
        logIn(me);
        MyProfileLikedActivity screen = Robolectric.buildActivity(MyProfileLikedActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.blockedRV);
        View row = row(list, 0);
        assertEquals("Fan", name(row));
        assertEquals(1, list.getAdapter().getItemCount());
        tapOpensProfile(screen, row, fan[0], "Fan");

        longPress(row);
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
        Dialog latest = ShadowDialog.getLatestDialog();
        // On this list a long press offers no removal. Either no dialog appears, or the latest one
        // has no removeTV.
        assertTrue(latest == null || latest.findViewById(R.id.removeTV) == null);
    }

    @Test
    public void likedListsAnswerAFailedOrEmptyReply() throws Exception {
        logIn(signUp("Ida", "MALE", "FEMALE", "1990-01-01"));
        // Both liked lists go through the same two checks, one after the other.
        for (Class<? extends android.app.Activity> list : Arrays.asList(LikedUsersActivity.class, MyProfileLikedActivity.class)) {
            try (AutoCloseable server = answering(500, "")) {
                android.app.Activity screen = Robolectric.buildActivity(list).setup().get();
                assertEquals(screen.getString(R.string.error_occure), popup(screen));
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }
            // A success code with no response_obj counts as an empty list, so the blockedTV
            // message has to appear.
            try (AutoCloseable server = answering(200, "{\"response_code\":1}")) {
                android.app.Activity screen = Robolectric.buildActivity(list).setup().get();
                waitFor(() -> screen.findViewById(R.id.blockedTV).getVisibility() == View.VISIBLE);
            }
        }
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private static void longPress(View view) {
        // Presses the view at (5, 5). down is both the gesture's start time and the time of the
        // down event.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Running the main looper forward for three long-press timeouts lets the long-press
        // callback posted on the down event fire.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() * 3, TimeUnit.MILLISECONDS);
        long up = SystemClock.uptimeMillis();
        // The up event keeps the down time so it belongs to the same gesture, then lifts the
        // finger.
        view.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs whatever the up event posted, such as a dialog the long press opened.
        ShadowLooper.idleMainLooper();
    }
}
