/*
 * Drives UsersProfileActivity under Robolectric against the backend reached through RequestsCall.
 * Each test signs up fresh users and sets up their photos, posts, gifts or pings with direct
 * synchronous requests while logged in as them. It then logs in as the viewer and opens the other
 * user's profile through profile(), clicks views, and reads the resulting dialogs, popup windows,
 * toasts and started intents through Robolectric shadows. The session is shared state: the latest
 * logIn decides whose account every later request and screen uses, so the order of logIn calls
 * matters. Replies arrive asynchronously, so most checks poll with waitFor instead of asserting at
 * once.
 */
package com.tp.cuet.jobs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tp.cuet.AppTestBase;
import com.tp.cuet.R;
import com.tp.cuet.activities.ChatActivity;
import com.tp.cuet.activities.FullScreenImageView;
import com.tp.cuet.activities.LikedUsersActivity;
import com.tp.cuet.activities.PopupDialogActivity;
import com.tp.cuet.activities.RecievedGiftsActivity;
import com.tp.cuet.activities.RefferEarnActivity;
import com.tp.cuet.activities.SendGiftsActivity;
import com.tp.cuet.activities.UsersProfileActivity;
import com.tp.cuet.models.PingUserModel;
import com.tp.cuet.models.SendGiftModel;
import com.tp.cuet.models.StatusContentModel;
import com.tp.cuet.retrofit.RequestsCall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.tp.cuet.jobs.ProfileTest.post;
import static com.tp.cuet.jobs.ProfileTest.started;
import static com.tp.cuet.jobs.ProfileTest.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another user's profile (issue 11, job 6), with pings (7), unlocking private photos (8), gifts (9)
 * and pings earned by a rewarded video (10).
 */
public class UsersProfileTest extends AppTestBase {

    /** Opens the profile as a tap on that user's post does. */
    private static UsersProfileActivity open(String[] user) throws Exception {
        // Only the activity is returned and its controller is dropped, so lifecycle steps such as
        // pause and resume cannot be driven later; a test that needs them calls profile directly.
        return profile(user).get();
    }

    private static ActivityController<UsersProfileActivity> profile(String[] user) throws Exception {
        // user[0] goes out as the id under the key " _id", which starts with a space, and user[2]
        // as the display name; the tests read a user's id and name from the same two slots.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsersProfileActivity.class)
                .putExtra("p_img", "").putExtra("name", user[2]).putExtra(" _id", user[0]);
        // setup() takes the activity through create, start and resume, so the profile request is
        // already under way when the wait below begins.
        ActivityController<UsersProfileActivity> screen = Robolectric.buildActivity(UsersProfileActivity.class, intent).setup();
        // The title reads "name,null" until the profile reply brings the age.
        waitFor(() -> !text(screen.get(), R.id.toolbar_title).equals(user[2] + ",null"));
        // The controller is returned, so a test can later drive this same screen through pause and
        // resume.
        return screen;
    }

    /** The user, logged in, pings so many new users. */
    private static void pingNewUsers(String[] me, int count) throws Exception {
        // Each round adds one new user and spends one of me's pings on her, so count is also the
        // number of pings used.
        for (int i = 0; i < count; i++) {
            // A sign-up can leave the session on the new user, so logIn(me) follows to put the
            // session back before the ping.
            String[] other = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
            logIn(me);
            // execute() runs the request synchronously, so each ping has reached the server before
            // the next round or the caller's next step.
            new RequestsCall().pinguser(new PingUserModel(other[0])).execute();
        }
    }

    /** The tile of a gift on the gift screen, found by its name. */
    private static View tile(View root, String name) {
        // A tile is identified by its nameTV label; its parent, the whole tile, is returned so
        // callers can click it or read its pointTV.
        if (root.getId() == R.id.nameTV && ((TextView) root).getText().toString().equals(name)) {
            return (View) root.getParent();
        }
        // Depth first in child order: the first matching label found wins, and null comes back
        // when no label has that text, which lets callers poll until the gift list has loaded.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tile(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void profileShowsDetailsPhotoPagerPagedPostsAndOpensChat() throws Exception {
        String[] her = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(her);
        // One profile picture, one public and two private uploads give the four pager pages and
        // the two private rows asserted below.
        upload("PROFILE_PIC");
        upload("PUBLIC");
        upload("PRIVATE");
        upload("PRIVATE");
        new RequestsCall().updatestatus(new StatusContentModel("hello there")).execute();
        for (int i = 0; i < 12; i++) {
            post("her post " + i);
        }
        // The viewer is a new account, so the profile is seen as a visitor's and not as the
        // owner's.
        logIn(signUp(null, "MALE", "BOTH", "1995-07-04", "CHATTING"));
        UsersProfileActivity screen = open(her);
        assertEquals("hello there", text(screen, R.id.statusTV));
        assertEquals("(@ " + her[2] + ")", text(screen, R.id.usernameTV));
        assertTrue(text(screen, R.id.timeTV).startsWith("Member Since "));
        // 1 profile picture + 1 public + 2 private = 4 pages, and the counter starts on the first,
        // hence "1/4".
        assertEquals(4, ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("1/4", text(screen, R.id.imagecountTV));
        assertEquals(2, rows((RecyclerView) screen.findViewById(R.id.privateRV)));

        // 10 posts and 2 ad rows, then the last 2 posts after the scroll.
        RecyclerView feed = (RecyclerView) screen.findViewById(R.id.eventsLV);
        waitFor(() -> rows(feed) == 12);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activityfeedTV).getVisibility());
        ProfileTest.scrollToBottom((NestedScrollView) screen.findViewById(R.id.nestedScrollview));
        waitFor(() -> rows(feed) == 14);

        // The chat intent must carry her id, and the blocked flag must be false; the default of
        // true makes a missing extra fail the check.
        screen.findViewById(R.id.chatTV).performClick();
        Intent chat = started(screen, ChatActivity.class);
        assertEquals(her[0], chat.getStringExtra(" _id"));
        assertFalse(chat.getBooleanExtra("blocked", true));
    }

    @Test
    public void statusLikeBookmarkBlockAndReport() throws Exception {
        String[] her = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(signUp(null, "MALE", "BOTH", "1995-07-04", "CHATTING"));
        UsersProfileActivity screen = open(her);
        // An empty feed is shown for a user without posts; waiting for it makes sure the profile
        // reply has been applied before the like icon is read.
        waitFor(() -> screen.findViewById(R.id.noFeedTV).getVisibility() == View.VISIBLE);
        ImageView like = (ImageView) screen.findViewById(R.id.likeIV);
        assertEquals(R.mipmap.ic_unliked, icon(like));
        like.performClick();
        // The icon changes only after the like reply, so it is polled and not asserted right after
        // the click.
        waitFor(() -> icon(like) == R.mipmap.ic_like1);

        // likeTV adds her to liked profiles and then toggles its label; a second click must turn
        // it back to "Like Profile".
        screen.findViewById(R.id.likeTV).performClick();
        Intent popup = started(screen, PopupDialogActivity.class);
        assertEquals(her[2] + " has been added to your liked profiles", popup.getStringExtra("popup_msg"));
        waitFor(() -> text(screen, R.id.likeTV).equals("Unlike Profile"));
        screen.findViewById(R.id.likeTV).performClick();
        waitFor(() -> text(screen, R.id.likeTV).equals("Like Profile"));

        // The first pass blocks her and the second unblocks her, so the menu label must read each
        // label in turn before its click.
        for (String label : new String[]{"Block User", "Unblock User"}) {
            screen.findViewById(R.id.moreTV).performClick();
            TextView block = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.blockTV);
            assertEquals(label, block.getText().toString());
            block.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Each poll opens the overflow menu, dismisses it at once so menus don't pile up, and
            // checks whether the label has moved on from the one just clicked.
            waitFor(() -> {
                screen.findViewById(R.id.moreTV).performClick();
                PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                menu.dismiss();
                return !((TextView) menu.getContentView().findViewById(R.id.blockTV)).getText().toString().equals(label);
            });
        }

        screen.findViewById(R.id.moreTV).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.reportTV).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // Confirming with no reason chosen keeps the dialog open and only toasts; a reason must be
        // checked before the report is sent.
        report.findViewById(R.id.okTV).performClick();
        assertEquals(screen.getString(R.string.atlest1_intersted), ShadowToast.getTextOfLatestToast());
        ((RadioButton) report.findViewById(R.id.spamRB)).setChecked(true);
        report.findViewById(R.id.okTV).performClick();
        assertEquals("Thank you. We will review this profile.",
                started(screen, PopupDialogActivity.class).getStringExtra("popup_msg"));
    }

    @Test
    public void pingSaysHiUntilFreePingsRunOutThenAVideoEarnsOneMore() throws Exception {
        String[] her = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        String[] me = signUp(null, "MALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(me);
        UsersProfileActivity screen = open(her);
        // Her first ping opens the "Said Hi" dialog with an OK button.
        screen.findViewById(R.id.pingTV).performClick();
        Dialog hi = ShadowDialog.getLatestDialog();
        assertEquals("You just Said Hi to " + her[2], ((TextView) hi.findViewById(R.id.msgTV)).getText().toString());
        hi.findViewById(R.id.okTV).performClick();
        // Once the reply reloads the profile, the dialog only tells that she was pinged.
        waitFor(() -> {
            // Each poll clicks ping again and dismisses the dialog; once the reloaded profile
            // marks her as pinged, the dialog comes without the OK button.
            screen.findViewById(R.id.pingTV).performClick();
            Dialog again = ShadowDialog.getLatestDialog();
            again.dismiss();
            return again.findViewById(R.id.okTV).getVisibility() == View.GONE;
        });
        assertEquals("You have already pinged  " + her[2],
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msgTV)).getText().toString());

        // The other four of the five free pings go to other users.
        pingNewUsers(me, 4);
        String[] last = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(me);
        UsersProfileActivity out = open(last);
        out.findViewById(R.id.pingTV).performClick();
        Dialog earn = ShadowDialog.getLatestDialog();
        // The earn dialog shows buyTV; a click grants one ping, shows the popup and finishes this
        // screen.
        assertTrue(earn.findViewById(R.id.buyTV).isShown());
        earn.findViewById(R.id.buyTV).performClick();
        Intent bought = started(out, PopupDialogActivity.class);
        assertEquals("You got 1 more \"Say Hi!\" chance(s)", bought.getStringExtra("popup_msg"));
        assertTrue(out.isFinishing());

        // A screen opened afresh reloads the ping count, so the earned ping lets Say Hi go through
        // to the last user.
        UsersProfileActivity back = open(last);
        back.findViewById(R.id.pingTV).performClick();
        Dialog hiLast = ShadowDialog.getLatestDialog();
        assertEquals("You just Said Hi to " + last[2], ((TextView) hiLast.findViewById(R.id.msgTV)).getText().toString());
    }

    @Test
    public void privatePhotosAreUnlockedForPointsOrTheEarnDialogOpens() throws Exception {
        String[] her = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(her);
        upload("PRIVATE");
        upload("PRIVATE");
        String[] poor = signUp(null, "MALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(poor);
        // Gift g6 spends all of this viewer's points, so the "0" below follows; by the double-tap
        // test a new user has 100 points, so g6 costs 100.
        new RequestsCall().sendgift(new SendGiftModel(her[0], "g6")).execute();
        UsersProfileActivity screen = open(her);
        RecyclerView privates = (RecyclerView) screen.findViewById(R.id.privateRV);
        waitFor(() -> privates.getChildCount() == 2);
        privates.getChildAt(0).findViewById(R.id.profileIV).performClick();
        Dialog insufficient = ShadowDialog.getLatestDialog();
        // With too few points the dialog offers only the way to earn more, and its earn button
        // opens RefferEarnActivity.
        assertEquals("You have 0 Cuet Cash.", ((TextView) insufficient.findViewById(R.id.pointTV)).getText().toString());
        insufficient.findViewById(R.id.earnTV).performClick();
        started(screen, RefferEarnActivity.class);

        // A second, untouched viewer still has all of a new user's points and can pay for the
        // unlock.
        logIn(signUp(null, "MALE", "BOTH", "1995-07-04", "CHATTING"));
        UsersProfileActivity rich = open(her);
        RecyclerView row = (RecyclerView) rich.findViewById(R.id.privateRV);
        waitFor(() -> row.getChildCount() == 2);
        assertEquals(View.VISIBLE, row.getChildAt(1).findViewById(R.id.blurView).getVisibility());
        row.getChildAt(1).findViewById(R.id.profileIV).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.unlockTV).performClick();
        waitFor(() -> row.getChildAt(1).findViewById(R.id.blurView).getVisibility() == View.GONE);
        // 100 points less the unlock leaves 90, so unlocking a private photo costs 10 points;
        // profile() reads the logged-in viewer's own account.
        assertEquals(90, new RequestsCall().profile().execute().body().getAsJsonObject("response_obj").get("points").getAsInt());

        // Unlocked photos open full screen, where a visitor can like them.
        row.getChildAt(1).findViewById(R.id.profileIV).performClick();
        Intent full = started(rich, FullScreenImageView.class);
        assertEquals(1, full.getIntExtra("position", -1));
        FullScreenImageView viewer = Robolectric.buildActivity(FullScreenImageView.class, full).setup().get();
        View page = ((ViewPager) viewer.findViewById(R.id.pager)).getChildAt(0);
        // A visitor gets no delete button, only the like button, and one like makes the count
        // "(1)".
        assertEquals(View.GONE, page.findViewById(R.id.deleteIV).getVisibility());
        page.findViewById(R.id.likeUnlikeIV).performClick();
        waitFor(() -> ((TextView) page.findViewById(R.id.likecountTV)).getText().toString().equals("(1)"));
    }

    @Test
    public void unlockThatFailsClosesTheSpinnerAndTheDialog() throws Exception {
        String[] her = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(her);
        upload("PRIVATE");
        logIn(signUp(null, "MALE", "BOTH", "1995-07-04", "CHATTING"));
        RecyclerView privates = (RecyclerView) open(her).findViewById(R.id.privateRV);
        // The first private photo is still blurred, so each click on it opens the unlock dialog
        // again.
        View photo = row(privates, 0).findViewById(R.id.profileIV);
        // an expired session, a refusal, a reply without a body
        for (int status : new int[]{401, 400, 500}) {
            photo.performClick();
            Dialog unlock = ShadowDialog.getLatestDialog();
            // The canned reply is held open only around the unlock click, so the dialog itself is
            // opened against the usual server.
            try (AutoCloseable server = answering(status, "")) {
                unlock.findViewById(R.id.unlockTV).performClick();
                // The latest dialog right after the unlock click is the spinner; both it and the
                // unlock dialog must close for every status, or the next pass would find stale
                // dialogs.
                Dialog spinner = ShadowDialog.getLatestDialog();
                waitFor(() -> !spinner.isShowing() && !unlock.isShowing());
            }
        }
        // The last pass, status 500 with an empty body, must end with the error toast, and no
        // failed pass may lift the blur.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_occure), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(privates, 0).findViewById(R.id.blurView).getVisibility());
    }

    @Test
    public void giftIsSentForPointsAndShowsInTheReceiversGifts() throws Exception {
        String[] her = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        String[] me = signUp(null, "MALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(me);
        String[] other = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        // Gift g5 spends 60 of the first 100 points, which leaves 40 before the Rose is sent.
        new RequestsCall().sendgift(new SendGiftModel(other[0], "g5")).execute();
        UsersProfileActivity screen = open(her);
        screen.findViewById(R.id.sendgiftTV).performClick();
        Intent open = started(screen, SendGiftsActivity.class);
        SendGiftsActivity gifts = Robolectric.buildActivity(SendGiftsActivity.class, open).setup().get();
        // Teddy is polled for because the gift list loads asynchronously, and it is the tile
        // needed later.
        waitFor(() -> tile(gifts.getWindow().getDecorView(), "Teddy") != null);
        assertEquals("10", ((TextView) tile(gifts.getWindow().getDecorView(), "Rose").findViewById(R.id.pointTV)).getText().toString());

        tile(gifts.getWindow().getDecorView(), "Rose").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to gift Rose for 10 Cuet Cash",
                ((TextView) confirm.findViewById(R.id.headtv)).getText().toString());
        confirm.findViewById(R.id.okTV).performClick();
        // getMessage can be null before the success dialog exists; String.valueOf turns that into
        // "null", which never matches, so polling goes on.
        waitFor(() -> ("your Gift has been sent to " + her[2]).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        // 30 points left: the 50-point gift opens the earn dialog instead.
        tile(gifts.getWindow().getDecorView(), "Teddy").performClick();
        Dialog insufficient = ShadowDialog.getLatestDialog();
        assertEquals("You have 30 Cuet Cash.", ((TextView) insufficient.findViewById(R.id.pointtv)).getText().toString());
        insufficient.findViewById(R.id.earncuteTV).performClick();
        started(gifts, RefferEarnActivity.class);

        // Back as the receiver, her gift list must hold exactly the one Rose, signed by me.
        logIn(her);
        RecievedGiftsActivity received = Robolectric.buildActivity(RecievedGiftsActivity.class).setup().get();
        GridView grid = (GridView) received.findViewById(R.id.giftsGV);
        waitFor(() -> grid.getChildCount() == 1);
        assertEquals("By: " + me[2], ((TextView) grid.getChildAt(0).findViewById(R.id.nameTV)).getText().toString());
        assertEquals("Rose", ((TextView) grid.getChildAt(0).findViewById(R.id.giftnameTV)).getText().toString());
    }

    @Test
    public void giftConfirmedWithADoubleTapIsSentOnce() throws Exception {
        String[] her = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(signUp(null, "MALE", "BOTH", "1995-07-04", "CHATTING"));
        UsersProfileActivity screen = open(her);
        screen.findViewById(R.id.sendgiftTV).performClick();
        // The gift screen is built from the very intent the profile screen started, so it carries
        // her as the receiver.
        SendGiftsActivity gifts = Robolectric.buildActivity(SendGiftsActivity.class, started(screen, SendGiftsActivity.class)).setup().get();
        waitFor(() -> tile(gifts.getWindow().getDecorView(), "Rose") != null);
        tile(gifts.getWindow().getDecorView(), "Rose").performClick();
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.okTV);
        // Two touch sequences on the same OK button, the second after the first click has run; 90
        // points afterwards means only one Rose of 10 was charged.
        tap(ok);
        tap(ok);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Waiting for outstanding replies makes a second send, if one went out, land before the
        // points are read.
        settleReplies();
        assertEquals(90, points());
    }

    /** A finger put down on the view and lifted at once. */
    private static void tap(View view) {
        // Both events share one down time; the up comes 50 ms later at the same point (5, 5),
        // inside the view.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Android posts the click of an ACTION_UP instead of running it at once, so the main
        // looper is idled to run it before the next tap.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sayHiFollowsThePingsLeftWhenTheScreenComesBack() throws Exception {
        String[] zora = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        String[] me = signUp(null, "MALE", "BOTH", "1995-07-04", "CHATTING");
        pingNewUsers(me, 4);
        // The controller is kept so the same screen can be paused and resumed after its ping count
        // has gone stale.
        ActivityController<UsersProfileActivity> screen = profile(zora);
        // The fifth of five free pings goes out from another screen; back here, Say Hi offers the video.
        pingNewUsers(me, 1);
        // The pings left are expected to be read again on resume; without it the screen would
        // still hold the count from before the fifth ping.
        screen.pause().resume();
        waitFor(() -> {
            screen.get().findViewById(R.id.pingTV).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.dismiss();
            // Only the earn dialog has a buyTV, so its presence means the screen now knows that no
            // free pings are left.
            return dialog.findViewById(R.id.buyTV) != null;
        });
    }

    @Test
    public void blockAsksByNameWhenOpenedFromLikedProfiles() throws Exception {
        String[] zora = signUp("Zora", "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(signUp(null, "MALE", "BOTH", "1995-07-04", "CHATTING"));
        // Bookmarking her puts her in the viewer's liked profiles, which LikedUsersActivity lists.
        new RequestsCall().bookmarkuser(new PingUserModel(zora[0])).execute();
        LikedUsersActivity liked = Robolectric.buildActivity(LikedUsersActivity.class).setup().get();
        row((RecyclerView) liked.findViewById(R.id.blockedRV), 0).performClick();
        // The profile is built from the intent the liked list started, so the test covers the
        // extras that screen passes and not those of open().
        UsersProfileActivity screen = Robolectric.buildActivity(UsersProfileActivity.class, nextStarted(liked)).setup().get();
        waitFor(() -> text(screen, R.id.toolbar_title).startsWith("Zora,"));
        screen.findViewById(R.id.moreTV).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.blockTV).performClick();
        // The confirmation must name her as given at sign-up, here Zora.
        assertEquals("Do You Want to Block Zora", text(ShadowDialog.getLatestDialog(), android.R.id.message));
    }

    @Test
    public void publicPicturesRowOpensTheViewerAtTheTappedPicture() throws Exception {
        String[] her = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(her);
        upload("PUBLIC");
        upload("PUBLIC");
        logIn(signUp(null, "MALE", "BOTH", "1995-07-04", "CHATTING"));
        UsersProfileActivity screen = open(her);
        RecyclerView publics = (RecyclerView) screen.findViewById(R.id.publicRV);
        assertEquals(2, rows(publics));
        // Tapping the second picture must open the viewer at position 1 with both public pictures
        // passed along.
        row(publics, 1).findViewById(R.id.profileIV).performClick();
        Intent full = started(screen, FullScreenImageView.class);
        assertEquals(1, full.getIntExtra("position", -1));
        assertEquals(2, ((java.util.List<?>) full.getSerializableExtra("img_arr")).size());
    }

    @Test
    public void recycledPictureRowDropsThePreviousPicture() throws Exception {
        String[] her = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(signUp(null, "MALE", "BOTH", "1995-07-04", "CHATTING"));
        UsersProfileActivity screen = open(her);
        RecyclerView publics = (RecyclerView) screen.findViewById(R.id.publicRV);
        // her status is liked, and the profile then reloaded lists a picture without its URL
        try (AutoCloseable server = answering(200, "{\"response_code\":1,\"response_obj\":{\"intrested_in\":[],"
                + "\"new_public_images\":[{\"img_url\":\"http://127.0.0.1:1/one.png\"},{\"img_url\":\"\"}],"
                + "\"new_private_images\":[],\"profile_pic_like\":{},\"user_image\":\"http://127.0.0.1:1/her.png\",\"city\":\"\",\"distance\":\"\"}}")) {
            screen.findViewById(R.id.likeIV).performClick();
            waitFor(() -> rows(publics) == 2);
        }
        // A picture without a URL must not keep the first picture's image after its row is bound
        // again; the check is that what rebound reports does not name one.png.
        assertFalse(UserListsTest.rebound(publics, 0, 1, R.id.profileIV).contains("one.png"));
    }

    @Test
    public void pagerShowsThePrivatePhotoUnblurredOnceUnlocked() throws Exception {
        String[] her = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(her);
        upload("PRIVATE");
        logIn(signUp(null, "MALE", "BOTH", "1995-07-04", "CHATTING"));
        ViewPager pager = (ViewPager) open(her).findViewById(R.id.pager);
        waitFor(() -> blurred(pager) != null);
        blurred(pager).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.unlockTV).performClick();
        waitFor(() -> blurred(pager) == null);
        // Two pages both before and after the unlock: the page is unblurred in place, not added or
        // dropped.
        assertEquals(2, pager.getChildCount());
    }

    /** The pager page that still shows its blur, if any. */
    private static View blurred(ViewPager pager) {
        // Returns the first page whose blur view is visible, or null when none is, so callers can
        // poll until the pager has loaded or the blur has gone.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.blur).getVisibility() == View.VISIBLE) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }
}
