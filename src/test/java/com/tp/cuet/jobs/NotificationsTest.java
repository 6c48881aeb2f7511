/*
 * Drives the home screen's notifications list through Robolectric against the app's server calls.
 * One user bookmarks another, the bookmarked user's list is reloaded through
 * NotificationsFragment.notificationInterface, and the tests check the row, the tab badge and the
 * intent that a tap starts. The first test only shows that a reply landing after HomeActivity is
 * destroyed does not throw. The second follows the tap into a second HomeActivity built from the
 * started intent, then polls the server until the first notification reads as read. Users are
 * switched with logIn, so each request runs as whoever logged in last.
 */
package com.tp.cuet.jobs;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.tp.cuet.AppTestBase;
import com.tp.cuet.Fragments.NotificationsFragment;
import com.tp.cuet.R;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.activities.UsersProfileActivity;
import com.tp.cuet.models.PingUserModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.tp.cuet.jobs.HomeTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The notifications tab (issue 8, job 9): the list, and a tap that opens the screen and marks it read. */
public class NotificationsTest extends AppTestBase {

    /**
     * Reads is_read of the first notification, fetched synchronously with execute(); get(0) throws
     * on an empty array, so this is only polled once a notification exists.
     */
    static boolean firstRead() throws Exception {
        JsonObject reply = new RequestsCall().notifications().execute().body();
        return reply.getAsJsonArray("response_obj").get(0).getAsJsonObject().get("is_read").getAsBoolean();
    }

    @Test
    public void aReplyLandingAfterHomeClosedDoesNotCrash() throws Exception {
        String[] me = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        // A second user logs in to do the bookmarking; me is the one who gets bookmarked.
        logIn(signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING"));
        new RequestsCall().bookmarkuser(new PingUserModel(me[0])).execute();
        // me logs back in before HomeActivity is built, so its notifications request returns the
        // bookmark.
        logIn(me);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> rows(home.get().findViewById(R.id.blockedRV)) == 1);
        // check(0) starts a reload that is not awaited, and the activity is then torn down so the
        // reply lands after destroy; the test passes if nothing throws through settleReplies.
        NotificationsFragment.notificationInterface.check(0);
        home.pause().stop().destroy();
        settleReplies();
    }

    @Test
    public void notificationsListAndATapOpensItsScreenAndMarksItRead() throws Exception {
        String[] me = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        String[] fan = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(me);
        HomeActivity home = home(me);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.blockedRV);
        View empty = home.findViewById(R.id.blockedTV);
        // Before any bookmark exists, the empty-state view is shown.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // fan bookmarks me, then me logs back in so that check(0) reloads the list as the
        // bookmarked user.
        logIn(fan);
        new RequestsCall().bookmarkuser(new PingUserModel(me[0])).execute();
        logIn(me);
        NotificationsFragment.notificationInterface.check(0);
        waitFor(() -> rows(list) == 1);
        assertEquals(View.GONE, empty.getVisibility());
        // badge(home, 3) counts the one unread notification.
        assertEquals("1", badge(home, 3).getText().toString());
        assertEquals(View.VISIBLE, badge(home, 3).getVisibility());
        // The row is created and bound straight from the adapter, so its views can be read without
        // the list laying out a child.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("Profile liked", text(row.itemView, R.id.titleTV));
        assertEquals(fan[2] + " liked your profile", text(row.itemView, R.id.bodyTV));
        // An unread row's background is a plain ColorDrawable in the unread colour; the cast fails
        // for any other drawable.
        assertEquals(home.getColor(R.color.unread), ((ColorDrawable) row.itemView.getBackground()).getColor());

        // The tap restarts HomeActivity with the action_code and the liker's id under the key "
        // _id", and it sets the is_noti preference.
        row.itemView.findViewById(R.id.mainRL).performClick();
        Intent opened = nextStarted(home);
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("FRIEND_BOOKMARK", opened.getStringExtra("action_code"));
        assertEquals(fan[0], opened.getStringExtra(" _id"));
        assertTrue(Prefs.getBoolean("is_noti", false));

        // The started intent is fed into a fresh HomeActivity, which switches the pager to page 3
        // and then starts UsersProfileActivity for the liker.
        HomeActivity second = Robolectric.buildActivity(HomeActivity.class, opened).setup().get();
        assertEquals(3, ((ViewPager) second.findViewById(R.id.viewpager)).getCurrentItem());
        Intent profile = nextStarted(second);
        assertEquals(UsersProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(fan[0], profile.getStringExtra(" _id"));
        // Marking as read reaches the server asynchronously, so this polls until the first
        // notification's is_read is true.
        waitFor(NotificationsTest::firstRead);
    }
}
