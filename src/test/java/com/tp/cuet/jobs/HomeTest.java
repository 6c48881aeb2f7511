/*
 * Robolectric tests of the home screen: tab icons, drawer header and rows, the unread chat badge,
 * the status dialog, logout, a failing device-info call and the feed filter, plus helpers that
 * FeaturedTest and other tests reuse. home() builds HomeActivity and waits for the drawer header
 * to show the user, drawerRow() steps the drawer's slide by hand because no frames are drawn, and
 * texts() flattens a view tree into its TextView strings for content checks. Tests prepare server
 * state as other users through RequestsCall and log in as the subject last, so the screen then
 * runs as that user.
 */
package com.tp.cuet.jobs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tp.cuet.AppTestBase;
import com.tp.cuet.R;
import com.tp.cuet.activities.ChatConversation;
import com.tp.cuet.activities.FeaturedActivity;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.activities.LikedUsersActivity;
import com.tp.cuet.activities.MyProfileLikedActivity;
import com.tp.cuet.activities.ProfileActivity;
import com.tp.cuet.activities.RecievedGiftsActivity;
import com.tp.cuet.activities.RefferEarnActivity;
import com.tp.cuet.activities.SearchUsersActivity;
import com.tp.cuet.activities.SettingActivity;
import com.tp.cuet.activities.SplashScreen;
import com.tp.cuet.models.CaptureInfoModel;
import com.tp.cuet.models.SendMessageModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home (issue 8, jobs 1-4): tabs, drawer header and rows, badge, status, logout, feed filter. Also
 * holds the helpers the other issue-8 tests share.
 */
public class HomeTest extends AppTestBase {

    /** Home as the login starts it, once the drawer header shows the profile. */
    static HomeActivity home(String[] user) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // n_TV is filled from a profile reply, so waiting for user[2] there means later checks see
        // loaded profile data.
        waitFor(() -> text(home, R.id.n_TV).equals(user[2]));
        return home;
    }

    /** The texts of every TextView under the view. */
    static List<String> texts(View view) {
        // The walk is depth-first in child order; EditText and Button extend TextView, so their
        // texts are collected as well.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Taps a drawer row the way a user does: the drawer slides open, the row slides it shut. Nothing
     * draws frames under Robolectric, so the slide is stepped here with computeScroll, as a draw would.
     */
    static void drawerRow(HomeActivity home, int row) throws Exception {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // Each computeScroll call moves the slide one step, so the drawer is polled until it
        // counts as open.
        drawer.openDrawer(GravityCompat.START);
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        ListView list = (ListView) home.findViewById(R.id.drawer_list);
        // The row's view comes from the drawer adapter, and both position and id are passed as
        // row.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Waiting until the drawer is fully hidden means the next call starts from a closed
        // drawer.
        waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerVisible(GravityCompat.START);
        });
    }

    /** Lets every reply already on its way arrive. */
    static void settle() throws Exception {
        // Polls waitFor until 1.5 s of wall time have passed; nothing is checked meanwhile.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    static Dialog latestDialog() {
        // This is the most recent dialog Robolectric recorded, which may already be dismissed, so
        // callers check isShowing where it matters.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void homeShowsTabsHeaderBadgeAndDrawerRows() throws Exception {
        String[] me = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        String[] friend = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(friend);
        // friend sends one message to me before me logs in, so the chat tab's badge at index 2
        // should read "1".
        new RequestsCall().sendMessage(new SendMessageModel(me[0], "hello")).execute();
        logIn(me);
        HomeActivity home = home(me);
        assertEquals(me[2], text(home, R.id.u_idTV));
        // A fresh account shows 100 in l_cTV and "(0)" bookmarks.
        assertEquals("100", text(home, R.id.l_cTV));
        assertEquals("(0)", text(home, R.id.bookmark_cTV));

        int[] icons = {R.mipmap.bns_feed, R.mipmap.bn_users, R.mipmap.bn_chat, R.mipmap.bn_notifications};
        assertEquals(4, home.tabLayout.getTabCount());
        for (int i = 0; i < 4; i++) {
            Drawable icon = home.tabLayout.getTabAt(i).getIcon();
            // Icons are compared by the resource id each drawable was created from.
            assertEquals(icons[i], shadowOf(icon).getCreatedFromResId());
        }
        // The badge appears only once the unread count has arrived.
        waitFor(() -> badge(home, 2).getVisibility() == View.VISIBLE);
        assertEquals("1", badge(home, 2).getText().toString());

        // The array follows drawer rows 0 to 8, and each row must start the class at its index;
        // row 9 is logout, tested below.
        Class<?>[] screens = {SearchUsersActivity.class, ProfileActivity.class, FeaturedActivity.class,
                RecievedGiftsActivity.class, ChatConversation.class, LikedUsersActivity.class,
                MyProfileLikedActivity.class, SettingActivity.class, RefferEarnActivity.class};
        for (int row = 0; row < screens.length; row++) {
            drawerRow(home, row);
            assertEquals(screens[row].getName(), nextStarted(home).getComponent().getClassName());
        }
        home.findViewById(R.id.profileLL).performClick();
        assertEquals(ProfileActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void deviceInfoFailingInTransportTakesTheSpinnerDown() throws Exception {
        logIn(signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING"));
        // answering(0, "") makes the device-info call fail, and the first shown dialog, a
        // ProgressDialog, must still be dismissed.
        try (AutoCloseable down = answering(0, "")) {
            Robolectric.buildActivity(HomeActivity.class).setup();
            Dialog spinner = ShadowDialog.getShownDialogs().get(0);
            assertTrue(spinner instanceof ProgressDialog);
            waitFor(() -> !spinner.isShowing());
        }
    }

    @Test
    public void statusUpdateCountsCharactersAndShowsOnProfile() throws Exception {
        String[] me = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(me);
        HomeActivity home = home(me);
        home.findViewById(R.id.updatestatusTV).performClick();
        Dialog dialog = latestDialog();
        EditText status = (EditText) dialog.findViewById(R.id.statusET);
        TextView counter = (TextView) dialog.findViewById(R.id.wordcountTV);

        // An empty status only toasts, so the dialog stays open for the next checks.
        status.setText("");
        dialog.findViewById(R.id.doneTV).performClick();
        assertEquals("Please Enter the Status", ShadowToast.getTextOfLatestToast());
        // 250 'a' characters, from a zero-filled char array, reach the limit: the counter reads
        // 250/250 in holo_red_dark.
        status.setText(new String(new char[250]).replace('\0', 'a'));
        assertEquals("250/250", counter.getText().toString());
        assertEquals(home.getColor(android.R.color.holo_red_dark), counter.getCurrentTextColor());

        // 16 characters put the counter back to darker_gray.
        status.setText("Off to the beach");
        assertEquals("16/250", counter.getText().toString());
        assertEquals(home.getColor(android.R.color.darker_gray), counter.getCurrentTextColor());
        dialog.findViewById(R.id.doneTV).performClick();
        waitFor(() -> text(home, R.id.statTV).equals("Off to the beach"));
        assertFalse(dialog.isShowing());
        // A successful update also starts a popup with popup_msg "Status updated".
        assertEquals("Status updated", nextStarted(home).getStringExtra("popup_msg"));

        home.findViewById(R.id.profileLL).performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, nextStarted(home)).setup().get();
        // The profile shows the status after a label ending in ": ", hence endsWith.
        waitFor(() -> text(profile, R.id.statusTV).endsWith(": Off to the beach"));
    }

    @Test
    public void logoutEndsSessionAndReturnsToStart() throws Exception {
        String[] me = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(me);
        HomeActivity home = home(me);
        // Row 9 logs out: SplashScreen starts and the token and name are cleared from Prefs.
        drawerRow(home, 9);
        assertEquals(SplashScreen.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals("", Prefs.getString("token", ""));
        assertEquals("", Prefs.getString("myname", ""));
        logIn(me);
        // Reusing the signup session through logIn now gets 401 from the profile endpoint.
        assertEquals(401, new RequestsCall().profile().execute().code());
    }

    @Test
    public void feedFilterReloadsFeedWithGenderAndArea() throws Exception {
        String[] nearMan = signUp(null, "MALE", "BOTH", "1990-01-01", "CHATTING");
        String[] farMan = signUp(null, "MALE", "BOTH", "1990-01-01", "CHATTING");
        String[] nearWoman = signUp(null, "FEMALE", "BOTH", "1990-01-01", "CHATTING");
        String[][] authors = {nearMan, farMan, nearWoman};
        // All authors sit at longitude 10; the two at latitude 10.1 are about 11 km from the
        // reader's 10,10, while the one at 40 is about 3,300 km away.
        double[] lat = {10.1, 40, 10.1};
        for (int i = 0; i < 3; i++) {
            logIn(authors[i]);
            // captureInfo stores each author's location before they post.
            new RequestsCall().captureInfo(new CaptureInfoModel("d", "Android", "", "4.8", "9",
                    lat[i], 10, "0")).execute();
            new RequestsCall().addFeed("post of " + authors[i][2], null, "0", "").execute();
        }
        String[] me = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(me);
        // The reader's position is set in Prefs before Home starts.
        Prefs.putDouble("lat", 10);
        Prefs.putDouble("lng", 10);
        HomeActivity home = home(me);
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.feedsRV);

        home.findViewById(R.id.chatsIV).performClick();
        Dialog dialog = latestDialog();
        // The dialog writes each choice to Prefs when it is tapped, before the start button is
        // pressed.
        dialog.findViewById(R.id.maleTV).performClick();
        dialog.findViewById(R.id.cityTG).performClick();
        assertEquals("MALE", Prefs.getString("feed_preference", ""));
        assertEquals("CITY", Prefs.getString("area", ""));
        dialog.findViewById(R.id.startflirtingTV).performClick();
        assertFalse(dialog.isShowing());
        // MALE with CITY leaves only nearMan, the one near male author.
        waitFor(() -> texts(feed).contains("post of " + nearMan[2]));
        assertFalse(texts(feed).contains("post of " + farMan[2]));
        assertFalse(texts(feed).contains("post of " + nearWoman[2]));

        home.findViewById(R.id.chatsIV).performClick();
        dialog = latestDialog();
        // BOTH with WORLD lets the far man and the woman show again.
        dialog.findViewById(R.id.bothTV).performClick();
        dialog.findViewById(R.id.worldTG).performClick();
        dialog.findViewById(R.id.startflirtingTV).performClick();
        waitFor(() -> texts(feed).contains("post of " + farMan[2]) && texts(feed).contains("post of " + nearWoman[2]));
    }
}
