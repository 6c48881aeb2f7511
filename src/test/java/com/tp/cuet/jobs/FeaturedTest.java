/*
 * Robolectric tests for the featured strip on the users tab and for the Get Featured screen, run
 * against a server that the tests also call directly through RequestsCall. Each test makes fresh
 * accounts with signUp and picks the acting user with logIn, prepares server state through direct
 * requests, then builds screens, taps views and uses waitFor until the expected text or started
 * intent appears. featured() is the shared way into the screen through the home drawer, and row()
 * finds a strip entry by its bound name. The point checks rely on a fresh account holding 100
 * points and on bid prices of 50, 100 and 200 for city, country and world.
 */
package com.tp.cuet.jobs;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.tp.cuet.AppTestBase;
import com.tp.cuet.R;
import com.tp.cuet.activities.FeaturedActivity;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.activities.ProfileActivity;
import com.tp.cuet.activities.RefferEarnActivity;
import com.tp.cuet.activities.UsersProfileActivity;
import com.tp.cuet.models.TypeModel;
import com.tp.cuet.retrofit.RequestsCall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.tp.cuet.jobs.HomeTest.drawerRow;
import static com.tp.cuet.jobs.HomeTest.home;
import static com.tp.cuet.jobs.HomeTest.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The featured strip (issue 8, job 7) and Get Featured (job 10). */
public class FeaturedTest extends AppTestBase {

    /** Get Featured as drawer row 2 opens it, once its prices are shown. */
    static FeaturedActivity featured(String[] me) throws Exception {
        // logIn comes first so the home screen runs as this user; home() then blocks until the
        // drawer header shows me[2].
        logIn(me);
        HomeActivity home = home(me);
        // Drawer row 2 is the one HomeTest expects to start FeaturedActivity, and the started
        // intent is what the real screen is built from.
        drawerRow(home, 2);
        FeaturedActivity featured = Robolectric.buildActivity(FeaturedActivity.class, nextStarted(home)).setup().get();
        // The city price appears only when the price reply arrives, so waiting for "50" means
        // category taps after this have prices to act on.
        waitFor(() -> text(featured, R.id.citybidTV).equals("50"));
        return featured;
    }

    @Test
    public void featuredStripShowsFeaturedUsersAndOpensTheirProfiles() throws Exception {
        String[] star = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        String[] me = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        // Both users bid for CITY featuring straight through the API, so the strip holds at least
        // these two, and me being featured lets the test reach the own-row branch.
        for (String[] user : new String[][]{star, me}) {
            logIn(user);
            new RequestsCall().featuredme(new TypeModel("CITY")).execute();
        }
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = UsersFilterTest.usersTab(me);
        RecyclerView strip = (RecyclerView) home.findViewById(R.id.popularRV);
        // The strip fills asynchronously and may also hold users featured by other tests, so the
        // check is a lower bound and rows are then found by name.
        waitFor(() -> rows(strip) >= 2);

        View starRow = row(strip, star[2]);
        starRow.findViewById(R.id.userLL).performClick();
        Intent profile = nextStarted(home);
        assertEquals(UsersProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The extra's key is written with a leading space, and the lookup has to match it exactly.
        assertEquals(star[0], profile.getStringExtra(" _id"));
        // Tapping your own row opens ProfileActivity rather than UsersProfileActivity.
        row(strip, me[2]).findViewById(R.id.userLL).performClick();
        assertEquals(ProfileActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.featuredTV).performClick();
        assertEquals(FeaturedActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /** The strip's row that shows this name. */
    static View row(RecyclerView strip, String name) {
        // Each position is bound into a newly created holder instead of reading the RecyclerView's
        // children, so rows that are off screen or not yet laid out are still found; the first
        // nameTV equal to name wins, and a miss fails the test.
        RecyclerView.Adapter adapter = strip.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(strip, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (text(holder.itemView, R.id.nameTV).equals(name)) {
                return holder.itemView;
            }
        }
        throw new AssertionError(name + " is not in the strip");
    }

    @Test
    public void bidInPointsMakesTheUserFeaturedAndTooFewPointsOffersEarning() throws Exception {
        String[] me = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(me);
        // With a profile picture uploaded, a bid goes ahead; without one a picture dialog appears
        // instead, as the last test shows.
        new RequestsCall().uploadimages("PROFILE_PIC", image()).execute();
        FeaturedActivity featured = featured(me);
        assertEquals("100", text(featured, R.id.countrybidTV));
        assertEquals("200", text(featured, R.id.worldbidTV));

        // Pressing Bid before a category is chosen only shows a toast.
        featured.findViewById(R.id.bidTV).performClick();
        assertEquals("Please Select One Categeory In Which You are Intersted to get Featured",
                ShadowToast.getTextOfLatestToast());
        // World costs 200 but a fresh account holds 100, so this bid opens the too-few-points
        // dialog, and its earn button closes it and starts RefferEarnActivity.
        featured.findViewById(R.id.featureworldTV).performClick();
        assertEquals("Bid (200)", text(featured, R.id.bidTV));
        featured.findViewById(R.id.bidTV).performClick();
        Dialog tooFew = latestDialog();
        assertEquals("You have 100 Cuet Cash.", text(tooFew, R.id.pointtv));
        tooFew.findViewById(R.id.earncuteTV).performClick();
        assertFalse(tooFew.isShowing());
        assertEquals(RefferEarnActivity.class.getName(), nextStarted(featured).getComponent().getClassName());

        // City costs 50, which is affordable, and it also shows the video bid at 25. After the
        // bid, 100 - 50 = 50 points remain, Home is started with featured "Yes", and the features
        // listing contains this user's id.
        featured.findViewById(R.id.featurecityTV).performClick();
        assertEquals("Bid (50)", text(featured, R.id.bidTV));
        assertEquals(View.VISIBLE, featured.findViewById(R.id.bidvideoTV).getVisibility());
        assertEquals("Watch Video & Bid (25)", text(featured, R.id.bidvideoTV));
        featured.findViewById(R.id.bidTV).performClick();
        Intent done = nextStarted(featured);
        assertEquals(HomeActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("Yes", done.getStringExtra("featured"));
        assertEquals(50, points());
        JsonObject strip = new RequestsCall().features().execute().body();
        assertTrue(strip.toString().contains(me[0]));

        // Building Home from that intent shows the featured dialog; the loop keeps the last shown
        // dialog holding that text, because the shown list also holds other dialogs.
        Robolectric.buildActivity(HomeActivity.class, done).setup();
        Dialog doneDialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (HomeTest.texts(shown.getWindow().getDecorView()).contains("You are now featured!")) {
                doneDialog = shown;
            }
        }
        assertTrue(doneDialog.isShowing());
        Dialog dialog = doneDialog;
        // The dialog is expected to close by itself, so the test waits for it to stop showing.
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void categoryAndBidTappedWithoutPricesDoNothing() throws Exception {
        // answering(500, "") fails the requests made while the screen starts, so prices never load
        // and the error popup shows.
        logIn(signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING"));
        FeaturedActivity featured;
        try (AutoCloseable server = answering(500, "")) {
            featured = Robolectric.buildActivity(FeaturedActivity.class).setup().get();
            assertEquals(featured.getString(R.string.error_occure), PingTest.popup(featured));
        }
        // With no prices, category taps select nothing: the video button stays GONE and Bid still
        // asks for a category.
        featured.findViewById(R.id.featurecityTV).performClick();
        featured.findViewById(R.id.featurecountryTV).performClick();
        featured.findViewById(R.id.bidTV).performClick();
        assertEquals(View.GONE, featured.findViewById(R.id.bidvideoTV).getVisibility());
        assertEquals("Please Select One Categeory In Which You are Intersted to get Featured",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userWithoutPictureIsAskedForOneAndVideoBidEarnsThenBids() throws Exception {
        String[] me = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        // No picture is uploaded here, so the city bid shows the picture dialog, and its upload
        // button closes it and opens ProfileActivity.
        FeaturedActivity featured = featured(me);
        featured.findViewById(R.id.featurecityTV).performClick();
        featured.findViewById(R.id.bidTV).performClick();
        Dialog picture = latestDialog();
        assertTrue(picture.isShowing());
        picture.findViewById(R.id.uploadTV).performClick();
        assertFalse(picture.isShowing());
        assertEquals(ProfileActivity.class.getName(), nextStarted(featured).getComponent().getClassName());

        // The video bid first awards 25 points (100 + 25 = 125, as the message says) and then bids
        // 50 for the city, leaving 125 - 50 = 75.
        featured.findViewById(R.id.bidvideoTV).performClick();
        // The wait requires a dialog other than the picture one that has msgTV, which is what
        // tells the reward dialog apart.
        waitFor(() -> latestDialog() != picture && latestDialog().findViewById(R.id.msgTV) != null);
        assertEquals("Congrats you won 25 Cuet Cash.\nYou have Total : 125 Cuet Cash.",
                text(latestDialog(), R.id.msgTV));
        assertEquals("Yes", nextStarted(featured).getStringExtra("featured"));
        logIn(me);
        assertEquals(75, points());
    }
}
