/*
 * Sets up posts, comments, likes and reports through the server API using FeedTest's helpers (api,
 * post, signIn, home, feed), then drives the feed rows and CommentActivity under Robolectric.
 * fromFeed and fromPush open the post screen through its two entry points, and loaded waits until
 * its replies are applied. menu, find, titles and choose reach popup menus through the latest
 * popup window and pick items by title. Results are checked in the views and, where state matters,
 * by asking the server again with view or userPosts.
 */
package com.tp.cuet.jobs;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.tp.cuet.AppTestBase;
import com.tp.cuet.R;
import com.tp.cuet.activities.CommentActivity;
import com.tp.cuet.activities.FullScreenImageView;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.activities.ProfileActivity;
import com.tp.cuet.activities.UsersProfileActivity;
import com.tp.cuet.models.ImagesModel;
import com.tp.cuet.models.PostCommentModel;
import com.tp.cuet.models.ViewFeedModel;
import com.tp.cuet.utilities.Prefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.tp.cuet.jobs.FeedTest.api;
import static com.tp.cuet.jobs.FeedTest.feed;
import static com.tp.cuet.jobs.FeedTest.home;
import static com.tp.cuet.jobs.FeedTest.post;
import static com.tp.cuet.jobs.FeedTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One post with its comments (CommentActivity), reached from the feed rows: likes, comments,
 * report and delete, links, images, profiles and the referral share.
 */
public class CommentTest extends AppTestBase {

    /** Opens the post screen as a feed row's comment count does. */
    static CommentActivity fromFeed(HomeActivity home, int pos) throws Exception {
        // The click only starts an intent. nextStarted takes it and the screen is built from it,
        // so the post screen receives exactly the extras the feed row put in.
        row(feed(home), pos).findViewById(R.id.commentcountRL).performClick();
        return loaded(Robolectric.buildActivity(CommentActivity.class, nextStarted(home)).setup().get());
    }

    /** Opens the post screen as a like/comment notification does (HomeActivity). */
    static CommentActivity fromPush(String postId, boolean mine) throws Exception {
        // Carries only post_id and is_mine, with no counts, so everything shown on screen has to
        // come from the server reply.
        return loaded(Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("post_id", postId).putExtra("is_mine", mine)).setup().get());
    }

    /** Waits for both posts/view replies (the screen asks twice); the test posts have no place. */
    static CommentActivity loaded(CommentActivity act) throws Exception {
        // The author name turning visible marks the first reply. The 300 ms sleep and main-looper
        // idle let the second reply's callbacks run before any assertion.
        waitFor(() -> act.findViewById(R.id.singleNameTV).getVisibility() == View.VISIBLE);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    static RecyclerView comments(CommentActivity act) {
        return (RecyclerView) act.findViewById(R.id.commentLV);
    }

    /** Opens a row's or the screen's menu and returns the list of its visible items. */
    static ListView menu(View menuIV) {
        // The click does not return the popup, so it is fetched as the application's latest popup
        // window and its first ListView is found by searching the view tree.
        menuIV.performClick();
        return find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    /**
     * Depth-first search in child order that returns the first ListView found, or null. The loop
     * test re-checks instanceof on every pass, so a leaf view skips the loop.
     */
    static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView list = find(((ViewGroup) v).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /**
     * The popup's adapter items are MenuItems, read in display order. This is what allows the
     * later comparisons like "[Report, Delete]".
     */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString());
        }
        return titles;
    }

    /**
     * The title must be present in the menu: indexOf gives its position, which is passed as both
     * position and id, with no row view.
     */
    static void choose(View menuIV, String title) {
        ListView list = menu(menuIV);
        int i = titles(list).indexOf(title);
        list.performItemClick(null, i, i);
    }

    @Test
    public void postOpensFromTheFeedWithItsComments() throws Exception {
        String[] author = signUp("Comment Author", "FEMALE", "BOTH", "1995-01-01");
        // post returns the new post's id. Its arguments are author, text, image (or null) and link
        // (or "").
        String id = post(author, "look at this", image(), "");
        body(api(signUp("First Friend", "MALE", "BOTH", "1995-01-01")).postComment(new PostCommentModel(id, "first!")));
        body(api(signUp("Second Friend", "MALE", "BOTH", "1995-01-01")).postComment(new PostCommentModel(id, "second")));
        signIn(signUp("Reader", "MALE", "BOTH", "1995-01-01"));
        // Feed row 0 is the most recent post. Here it is the only one, with two comments added
        // through the API by other users.
        CommentActivity act = fromFeed(home().get(), 0);

        assertEquals(id, act.getIntent().getStringExtra("post_id"));
        assertEquals("look at this", text(act.findViewById(R.id.scrView), R.id.postcontentTV));
        assertEquals("Comment Author", text(act.findViewById(R.id.scrView), R.id.singleNameTV));
        // Count labels are compared as exact strings because their formats differ by path: "( 1
        // Like)" on the feed, "( 1 Likes)" on the post screen, and "( 0Comments)" after a delete.
        assertEquals("( 0 Likes)", text(act.findViewById(R.id.scrView), R.id.likecountTV));
        assertEquals("( 2 Comments)", text(act.findViewById(R.id.scrView), R.id.commentcountTV));
        assertEquals(View.VISIBLE, act.findViewById(R.id.frame).getVisibility());
        RecyclerView rv = comments(act);
        assertEquals(2, rows(rv));
        assertEquals("First Friend", text(row(rv, 0), R.id.nameTV));
        assertEquals("first!", text(row(rv, 0), R.id.msgTV));
        assertEquals("second", text(row(rv, 1), R.id.msgTV));
        assertFalse(act.isFinishing());
    }

    @Test
    public void feedRowSendsItsOwnCountsToThePost() throws Exception {
        String[] me = signUp("Counter", "MALE", "BOTH", "1995-01-01");
        post(signUp("Quiet Author", "FEMALE", "BOTH", "1995-01-01"), "nobody cares", null, "");
        String busy = post(signUp("Busy Author", "FEMALE", "BOTH", "1995-01-01"), "everyone cares", null, "");
        body(api(me).postLike(new ViewFeedModel(busy)));
        body(api(me).postComment(new PostCommentModel(busy, "me too")));
        signIn(me);
        HomeActivity home = home().get();
        RecyclerView rv = feed(home);
        // Busy Author posted after Quiet Author, so the busy post is row 0 and the quiet one row
        // 1.
        assertEquals("nobody cares", text(row(rv, 1), R.id.postmessageTV));
        row(rv, 0).findViewById(R.id.commentcountRL).performClick();
        Intent post = nextStarted(home);
        assertEquals(busy, post.getStringExtra("post_id"));
        // The -1 and false defaults make a missing extra fail. The values are 1, true and 1 from
        // the earlier API like and comment.
        assertEquals(1, post.getIntExtra("like_count", -1));
        assertTrue(post.getBooleanExtra("is_liked", false));
        assertEquals(1, post.getIntExtra("comment_count", -1));
    }

    @Test
    public void likeAndUnlikeFromTheFeedAndThePost() throws Exception {
        String id = post(signUp("Liked Author", "FEMALE", "BOTH", "1995-01-01"), "like me", null, "");
        String[] me = signUp("Liker", "MALE", "BOTH", "1995-01-01");
        signIn(me);
        HomeActivity home = home().get();
        View row = row(feed(home), 0);
        // Each tap flips the like: the count goes 0 to 1 to 0 and the icon switches between
        // ic_like_filled and ic_liked.
        row.findViewById(R.id.likeRL).performClick();
        waitFor(() -> text(row, R.id.likecountTV).equals("( 1 Like)"));
        assertEquals(R.mipmap.ic_like_filled, icon(row.findViewById(R.id.likeIV)));
        row.findViewById(R.id.likeRL).performClick();
        waitFor(() -> text(row, R.id.likecountTV).equals("( 0 Likes)"));
        assertEquals(R.mipmap.ic_liked, icon(row.findViewById(R.id.likeIV)));

        CommentActivity act = fromFeed(home, 0);
        View like = act.findViewById(R.id.comment_likeRL);
        like.performClick();
        waitFor(() -> text(like, R.id.likecountTV).equals("( 1 Likes)"));
        assertEquals(R.mipmap.ic_like_filled, icon(like.findViewById(R.id.whitelikeIV)));
        // Confirms on the server that the like made on the post screen was stored.
        assertEquals(1, body(api(me).view(new ViewFeedModel(id))).getJSONObject("response_obj").getInt("likes"));
        like.performClick();
        waitFor(() -> text(like, R.id.likecountTV).equals("( 0 Likes)"));
        assertEquals(R.mipmap.ic_liked, icon(like.findViewById(R.id.whitelikeIV)));
    }

    @Test
    public void addAndDeleteOwnComment() throws Exception {
        String id = post(signUp("Talked Author", "FEMALE", "BOTH", "1995-01-01"), "talk to me", null, "");
        String[] me = signUp("Talker", "MALE", "BOTH", "1995-01-01");
        signIn(me);
        CommentActivity act = fromPush(id, false);
        EditText field = (EditText) act.findViewById(R.id.commentET);
        // Clicking with an empty field must post nothing, so the server's comment_count stays 0.
        act.findViewById(R.id.commentpostIV).performClick();
        assertEquals(0, body(api(me).view(new ViewFeedModel(id))).getJSONObject("response_obj").getInt("comment_count"));

        // the tap that focuses the field (Robolectric keeps the activity's focus apart)
        field.requestFocus();
        shadowOf(act).setCurrentFocus(field);
        field.setText("nice post");
        act.findViewById(R.id.commentpostIV).performClick();
        // The field is cleared at click time, before the reply arrives. The new row is then
        // awaited separately.
        assertEquals("", field.getText().toString());
        RecyclerView rv = comments(act);
        waitFor(() -> rows(rv) == 1);
        assertEquals("( 1 Comment)", text(act.findViewById(R.id.scrView), R.id.commentcountTV));
        View mine = row(rv, 0);
        assertEquals("nice post", text(mine, R.id.msgTV));
        // The comment belongs to the viewer, so its delete icon is visible.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.delIV).getVisibility());

        mine.findViewById(R.id.delIV).performClick();
        waitFor(() -> rows(rv) == 0);
        // After deleting, both the label and the server's comment_count are back to 0.
        assertEquals("( 0Comments)", text(act.findViewById(R.id.scrView), R.id.commentcountTV));
        assertEquals(0, body(api(me).view(new ViewFeedModel(id))).getJSONObject("response_obj").getInt("comment_count"));
    }

    @Test
    public void twoCommentsDeletedAtOnceRemoveThoseTwo() throws Exception {
        String id = post(signUp("Busy Author", "FEMALE", "BOTH", "1995-01-01"), "talk to me", null, "");
        String[] me = signUp("Regretter", "MALE", "BOTH", "1995-01-01");
        for (String comment : new String[]{"one", "two", "three"}) {
            body(api(me).postComment(new PostCommentModel(id, comment)));
        }
        signIn(me);
        RecyclerView rv = comments(fromPush(id, false));
        waitFor(() -> rows(rv) == 3);
        // Both delete icons are taken before any click, so the second click still targets the
        // comment "two" even while the list changes. Exactly "three" must survive.
        View one = row(rv, 0).findViewById(R.id.delIV), two = row(rv, 1).findViewById(R.id.delIV);
        one.performClick();
        two.performClick();
        waitFor(() -> rows(rv) == 1);
        assertEquals("three", text(row(rv, 0), R.id.msgTV));
    }

    @Test
    public void onlyOwnCommentsOrOwnPostsOfferDelete() throws Exception {
        String[] author = signUp("Owner", "FEMALE", "BOTH", "1995-01-01");
        String id = post(author, "whose comments", null, "");
        body(api(signUp("Other", "MALE", "BOTH", "1995-01-01")).postComment(new PostCommentModel(id, "by other")));
        String[] me = signUp("Viewer", "MALE", "BOTH", "1995-01-01");
        body(api(me).postComment(new PostCommentModel(id, "by me")));
        signIn(me);
        RecyclerView rv = comments(fromPush(id, false));
        waitFor(() -> rows(rv) == 2);
        // On someone else's post, only the viewer's own comment, row 1, shows delete. Opened with
        // is_mine true, the post's author sees delete on other users' comments too.
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.delIV).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.delIV).getVisibility());

        signIn(author);
        RecyclerView own = comments(fromPush(id, true));
        waitFor(() -> rows(own) == 2);
        assertEquals(View.VISIBLE, row(own, 0).findViewById(R.id.delIV).getVisibility());
    }

    @Test
    public void reportAndDeletePosts() throws Exception {
        String[] author = signUp("Rude Author", "MALE", "BOTH", "1995-01-01");
        String rude = post(author, "rude words", null, "");
        // Two reports come from other users through the API, so the report chosen through the menu
        // is the third.
        for (int i = 0; i < 2; i++) {
            body(api(signUp("Reporter " + i, "FEMALE", "BOTH", "1995-01-01")).reportPost(new ViewFeedModel(rude)));
        }
        String[] me = signUp("Third Reporter", "FEMALE", "BOTH", "1995-01-01");
        signIn(me);
        CommentActivity act = fromPush(rude, false);
        // On another user's post the menu offers only Report. On the viewer's own post it offers
        // Report and Delete.
        assertEquals("[Report]", titles(menu(act.findViewById(R.id.menuIV))).toString());
        choose(act.findViewById(R.id.menuIV), "Report");
        // the third report takes the post down and blocks its author from posting
        waitFor(() -> body(api(me).view(new ViewFeedModel(rude))).getInt("response_code") == 0);
        // A response_code of 0 on this new text post shows the author can no longer post.
        assertEquals(0, body(api(author).postTextFeed(okhttp3.RequestBody.create(null, "again"),
                okhttp3.RequestBody.create(null, "0"), okhttp3.RequestBody.create(null, ""))).getInt("response_code"));

        String mine = post(me, "my own words", null, "");
        act = fromPush(mine, true);
        assertEquals("[Report, Delete]", titles(menu(act.findViewById(R.id.menuIV))).toString());
        // Deleting from the post screen must close it, and the post must then be gone on the
        // server.
        choose(act.findViewById(R.id.menuIV), "Delete");
        waitFor(act::isFinishing);
        assertEquals(0, body(api(me).view(new ViewFeedModel(mine))).getInt("response_code"));

        String caption = "delete me from the feed";
        post(me, caption, null, "");
        RecyclerView rv = feed(home().get());
        // Deleting from a feed row must drop the row, so row 0's text changes. userPosts then
        // returns an empty list for the viewer.
        choose(row(rv, 0).findViewById(R.id.menuIV), "Delete");
        waitFor(() -> !text(row(rv, 0), R.id.postmessageTV).equals(caption));
        assertEquals(0, body(api(me).userPosts(0, me[0])).getJSONArray("response_obj").length());
    }

    @Test
    public void openLinkImageAndAuthors() throws Exception {
        String[] author = signUp("Linking Author", "FEMALE", "BOTH", "1995-01-01");
        String link = "https://example.org/story";
        post(author, "read this", image(), link);
        String photo = post(author, "just a photo", image(), "");
        String[] me = signUp("Clicker", "MALE", "BOTH", "1995-01-01");
        signIn(me);
        HomeActivity home = home().get();
        RecyclerView rv = feed(home);

        // The photo post was created last and is row 0, so the linked post is row 1. Tapping its
        // text must open the link with ACTION_VIEW.
        row(rv, 1).findViewById(R.id.postmessageTV).performClick();
        Intent view = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
        row(rv, 0).findViewById(R.id.userimageIV).performClick();
        Intent profile = nextStarted(home);
        assertEquals(UsersProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(author[0], profile.getStringExtra(" _id"));

        CommentActivity act = fromFeed(home, 0);
        // The image opens FullScreenImageView with an img_arr list. Its first URL must equal the
        // media image the server reports for the post.
        act.findViewById(R.id.postIV).performClick();
        Intent full = nextStarted(act);
        assertEquals(FullScreenImageView.class.getName(), full.getComponent().getClassName());
        JSONObject media = body(api(me).view(new ViewFeedModel(photo))).getJSONObject("response_obj").getJSONObject("media");
        assertEquals(media.getString("image"), ((ArrayList<ImagesModel>) full.getSerializableExtra("img_arr")).get(0).getUrl());
        act.findViewById(R.id.userimageIV).performClick();
        profile = nextStarted(act);
        assertEquals(UsersProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(author[0], profile.getStringExtra(" _id"));
        assertEquals("Linking Author", profile.getStringExtra("name"));
        // The profile intent's p_img must match the user_image the server returns for the author's
        // posts.
        assertEquals(body(api(me).userPosts(0, author[0])).getJSONArray("response_obj").getJSONObject(0)
                .getString("user_image"), profile.getStringExtra("p_img"));

        act = fromFeed(home, 1);
        act.findViewById(R.id.postcontentTV).performClick();
        assertEquals(link, nextStarted(act).getDataString());

        // On the viewer's own post, tapping the author image opens ProfileActivity instead of
        // UsersProfileActivity.
        act = fromPush(post(me, "my post", null, ""), true);
        act.findViewById(R.id.userimageIV).performClick();
        assertEquals(ProfileActivity.class.getName(), nextStarted(act).getComponent().getClassName());
    }

    @Test
    public void tapsBeforeThePostArrivesDoNothingAndTwoOpenPostsKeepTheirAuthors() throws Exception {
        String[] first = signUp("First Author", "FEMALE", "BOTH", "1995-01-01");
        String[] second = signUp("Second Author", "FEMALE", "BOTH", "1995-01-01");
        String one = post(first, "one", null, ""), two = post(second, "two", null, "");
        signIn(signUp("Reader", "MALE", "BOTH", "1995-01-01"));
        // create() alone leaves the post unloaded. Taps on the text and the author image must then
        // start nothing.
        ActivityController<CommentActivity> opened = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("post_id", one).putExtra("is_mine", false)).create();
        CommentActivity act = opened.get();
        act.findViewById(R.id.postcontentTV).performClick();
        act.findViewById(R.id.userimageIV).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
        loaded(opened.start().postCreate(null).resume().visible().get());

        // Opening a second post screen must not change the first one's author: its image still
        // leads to the first author's id.
        fromPush(two, false);
        act.findViewById(R.id.userimageIV).performClick();
        assertEquals(first[0], nextStarted(act).getStringExtra(" _id"));
    }

    @Test
    public void shareTheReferralText() throws Exception {
        post(signUp("Shared Author", "FEMALE", "BOTH", "1995-01-01"), "share me", null, "");
        String[] me = signUp("Sharer", "MALE", "BOTH", "1995-01-01");
        signIn(me);
        HomeActivity home = home().get();
        // The share text includes the referral code, so the test waits until the "myis" preference
        // holds this user's value at index 2.
        waitFor(() -> Prefs.getString("myis", "").equals(me[2]));
        row(feed(home), 0).findViewById(R.id.shareRL).performClick();
        // Sharing starts a chooser that wraps an ACTION_SEND intent in EXTRA_INTENT, from both the
        // feed row and the post screen.
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(" " + me[2] + " as referral code"));

        CommentActivity act = fromFeed(home, 0);
        act.findViewById(R.id.shareRL).performClick();
        share = nextStarted(act).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(" " + me[2] + " as referral code"));
    }
}
