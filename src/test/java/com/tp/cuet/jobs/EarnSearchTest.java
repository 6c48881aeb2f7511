package com.tp.cuet.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.tp.cuet.AppTestBase;
import com.tp.cuet.R;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.activities.RefferEarnActivity;
import com.tp.cuet.activities.SearchUsersActivity;
import com.tp.cuet.activities.UsersProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.tp.cuet.jobs.HomeTest.drawerRow;
import static com.tp.cuet.jobs.HomeTest.home;
import static com.tp.cuet.jobs.HomeTest.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Earn Cuet Cash (issue 8, job 11) and Search Friends (job 12), both opened from the drawer. */
public class EarnSearchTest extends AppTestBase {

    @Test
    public void watchingAdsAddsPointsAndTheReferralCodeCanBeShared() throws Exception {
        String[] me = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(me);
        HomeActivity home = home(me);
        drawerRow(home, 8);
        RefferEarnActivity earn = Robolectric.buildActivity(RefferEarnActivity.class, nextStarted(home)).setup().get();
        assertEquals(me[2], text(earn, R.id.referralCodeTV));
        RecyclerView ads = (RecyclerView) earn.findViewById(R.id.adsRV);
        waitFor(() -> rows(ads) == 2);

        View video = row(ads, 0);
        assertEquals("Watch a video", text(video, R.id.headingTV));
        assertEquals("Cuet Cash : 25", text(video, R.id.pointTV));
        video.findViewById(R.id.mainRL).performClick();
        waitFor(() -> latestDialog().findViewById(R.id.msgTV) != null);
        assertEquals("Congrats you won 25 Cuet Cash.\nYou have Total : 125 Cuet Cash.", text(latestDialog(), R.id.msgTV));

        row(ads, 1).findViewById(R.id.mainRL).performClick();
        waitFor(() -> latestDialog().findViewById(R.id.msgTV) != null
                && text(latestDialog(), R.id.msgTV).endsWith("Total : 135 Cuet Cash."));
        assertTrue(text(latestDialog(), R.id.msgTV).startsWith("Congrats you won 10 Cuet Cash."));

        earn.findViewById(R.id.shareCodeTV).performClick();
        Intent chooser = nextStarted(earn);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(" " + me[2] + " as referral code"));
    }

    @Test
    public void adsThatFailToLoadCloseTheSpinner() throws Exception {
        logIn(signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING"));
        RefferEarnActivity earn = Robolectric.buildActivity(RefferEarnActivity.class).setup().get();
        RecyclerView ads = (RecyclerView) earn.findViewById(R.id.adsRV);
        RewardedVideoAd.noFill = InterstitialAd.noFill = true;
        try {
            for (int row = 0; row < 2; row++) {
                row(ads, row).findViewById(R.id.mainRL).performClick();
                Dialog spinner = latestDialog();
                waitFor(() -> !spinner.isShowing());
                assertEquals(earn.getString(R.string.error_occure), ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
        } finally {
            RewardedVideoAd.noFill = InterstitialAd.noFill = false;
        }
    }

    @Test
    public void searchFriendsFindsUsersByNameAndATapOpensTheProfile() throws Exception {
        String[] friend = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        String[] me = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(me);
        HomeActivity home = home(me);
        drawerRow(home, 0);
        SearchUsersActivity search = Robolectric.buildActivity(SearchUsersActivity.class, nextStarted(home)).setup().get();
        EditText name = (EditText) search.findViewById(R.id.searchNameET);
        GridView grid = (GridView) search.findViewById(R.id.searchUsersGV);

        search.findViewById(R.id.searchTV).performClick();
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        name.setText("nobody-by-this-name");
        search.findViewById(R.id.searchTV).performClick();
        waitFor(() -> search.findViewById(R.id.noUsersTV).getVisibility() == View.VISIBLE);

        name.setText(friend[2]);
        search.findViewById(R.id.searchTV).performClick();
        waitFor(() -> UsersFilterTest.names(grid).equals(Collections.singletonList(friend[2])));
        assertEquals(View.GONE, search.findViewById(R.id.noUsersTV).getVisibility());
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent profile = nextStarted(search);
        assertEquals(UsersProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(friend[0], profile.getStringExtra(" _id"));
    }
}
