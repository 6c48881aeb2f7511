/*
 * Robolectric tests of the feed list on the home screen: paging with ad rows, loading more on
 * scroll, pull-to-refresh and the gender and area filter. Posts are made directly through a
 * Retrofit ApiHelper built for each user by api() and post(), with no effect on the app's stored
 * session, while signIn fills Prefs so HomeActivity loads the feed as the reader. home() builds
 * the activity and waits until the feed adapter has rows. Tags built from System.nanoTime keep
 * each run's posts apart from posts already on the server.
 */
package com.tp.cuet.jobs;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.tp.cuet.AppTestBase;
import com.tp.cuet.R;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.interfaces.ApiHelper;
import com.tp.cuet.utilities.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feed tab (FeedsFragment in HomeActivity) against the stand-in; also holds the helpers that
 * PostTest and CommentTest share.
 */
public class FeedTest extends AppTestBase {

    /** Logs in as WelcomeScreen and HomeActivity (profile) do, with the feed showing both genders. */
    static void signIn(String[] u) {
        // A feed_preference of BOTH lets a male reader see a female author's posts, which the
        // paging test depends on.
        logIn(u);
        Prefs.putString("my_user_id", u[0]);
        Prefs.putString("feed_preference", "BOTH");
    }

    /** The API as user u, for setup and checks beside the screens (Prefs untouched). */
    static ApiHelper api(String[] u) {
        // Every request carries u[1] in a "token" header, so u[1] must be that user's session
        // token; the base URL comes from the cuet.base.url system property, which must be set for
        // the builder to accept it.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(
                c -> c.proceed(c.request().newBuilder().header("token", u[1]).build())).build();
        return new Retrofit.Builder().baseUrl(System.getProperty("cuet.base.url")).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiHelper.class);
    }

    /** Posts as u, with an image file and its link or text only; returns the post's id. */
    static String post(String[] u, String caption, File image, String url) throws Exception {
        // Both endpoints take the caption, a "0" field and the link as text/plain parts; the image
        // variant adds a multipart "file" part declared as image/png whatever the file holds.
        MediaType text = MediaType.parse("text/plain");
        Call<JsonObject> call = image == null
                ? api(u).postTextFeed(RequestBody.create(text, caption), RequestBody.create(text, "0"), RequestBody.create(text, url))
                : api(u).postImageFeed(RequestBody.create(text, caption), MultipartBody.Part.createFormData("file",
                image.getName(), RequestBody.create(MediaType.parse("image/png"), image)),
                RequestBody.create(text, "0"), RequestBody.create(text, url));
        // The new post's id is read from response_obj._id in the reply.
        return body(call).getJSONObject("response_obj").getString("_id");
    }

    static ActivityController<HomeActivity> home() throws Exception {
        // setup() runs the activity up to resume, but the feed arrives asynchronously, so the wait
        // keeps callers from reading an empty list.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView rv = feed(home.get());
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return home;
    }

    static RecyclerView feed(HomeActivity home) {
        return (RecyclerView) home.findViewById(R.id.feedsRV);
    }

    @Test
    public void feedShowsPagesWithAdRowsAndRefreshes() throws Exception {
        String[] author = signUp("Feed Author", "FEMALE", "BOTH", "1995-01-01");
        String tag = "feed" + System.nanoTime();
        for (int i = 1; i <= 12; i++) {
            post(author, tag + " " + i, null, "");
        }
        String[] reader = signUp("Feed Reader", "MALE", "BOTH", "1995-01-01");
        signIn(reader);
        HomeActivity home = home().get();
        RecyclerView rv = feed(home);

        // page 0: ten posts, newest first, an ad row after every four
        assertEquals(12, rv.getAdapter().getItemCount());
        // With twelve posts the first page covers posts 12 down to 3: positions 0-3 hold 12 to 9,
        // 4 is an ad, 5-8 hold 8 to 5, 9 is an ad of view type 0, and 10-11 hold 4 and 3, for 12
        // rows.
        assertEquals(tag + " 12", text(row(rv, 0), R.id.postmessageTV));
        assertEquals("Feed Author", text(row(rv, 0), R.id.singleNameTV));
        assertEquals("Sponsored", text(row(rv, 4), R.id.na_title));
        assertEquals(tag + " 8", text(row(rv, 5), R.id.postmessageTV));
        assertEquals(0, rv.getAdapter().getItemViewType(9));
        assertEquals(tag + " 3", text(row(rv, 11), R.id.postmessageTV));

        // scrolling to the end loads page 1 below
        row(rv, 0);
        // A scroll far past the last row reaches the end of the list, which loads the next page;
        // it holds posts 2 and 1 at positions 12 and 13.
        rv.scrollBy(0, 100000);
        waitFor(() -> rv.getAdapter().getItemCount() > 12);
        assertEquals(tag + " 1", text(row(rv, 13), R.id.postmessageTV));

        // pulling down at the top reloads page 0
        post(author, tag + " fresh", null, "");
        row(rv, 0);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipeToRefresh);
        pull(swipe);
        assertTrue(swipe.isRefreshing());
        // the layout calls its listener at the end of a view animation, which Robolectric does not draw
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> rv.getAdapter().getItemCount() == 12 && text(row(rv, 0), R.id.postmessageTV).equals(tag + " fresh"));
    }

    @Test
    public void feedFilterAndPagingEnd() throws Exception {
        String tag = "filter" + System.nanoTime();
        // The male author posts last and feeds run newest first, so his post sits above hers until
        // the filter is applied.
        post(signUp("Filter Woman", "FEMALE", "BOTH", "1995-01-01"), tag + " hers", null, "");
        post(signUp("Filter Man", "MALE", "BOTH", "1995-01-01"), tag + " his", null, "");
        signIn(signUp("Filter Reader", "MALE", "BOTH", "1995-01-01"));
        HomeActivity home = home().get();
        RecyclerView rv = feed(home);
        assertEquals(tag + " his", text(row(rv, 0), R.id.postmessageTV));
        assertEquals(tag + " hers", text(row(rv, 1), R.id.postmessageTV));

        // the feed filter dialog: women only
        home.findViewById(R.id.chatsIV).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.femaleTV).performClick();
        // worldTG picks the WORLD area, so location does not narrow the women-only result, and
        // both choices are saved to Prefs.
        dialog.findViewById(R.id.worldTG).performClick();
        dialog.findViewById(R.id.startflirtingTV).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> text(row(rv, 0), R.id.postmessageTV).equals(tag + " hers"));
        assertEquals("FEMALE", Prefs.getString("feed_preference", ""));
        assertEquals("WORLD", Prefs.getString("area", ""));

        // scrolling on reaches the end of the feed
        long end = System.currentTimeMillis() + 60000;
        while (!"No more posts".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            rv.scrollBy(0, 100000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals("No more posts", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // View type 1 marks post rows, and none of them may be the male author's post under
            // the women-only filter.
            if (rv.getAdapter().getItemViewType(i) == 1) {
                assertTrue(!text(row(rv, i), R.id.postmessageTV).equals(tag + " his"));
            }
        }
    }

    /** A finger pulling the list down by half the screen. */
    static void pull(View v) {
        // Every event shares downTime t: the finger goes down 10 px from the top at mid-width,
        // moves in 20 steps of 40 px, one every 40 ms, to y = 800, and lifts at 900 ms.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 800; y += 40) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 800, 0));
    }
}
