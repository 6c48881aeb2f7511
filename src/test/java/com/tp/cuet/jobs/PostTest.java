package com.tp.cuet.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import com.sun.net.httpserver.HttpServer;
import com.tp.cuet.AppTestBase;
import com.tp.cuet.R;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.activities.PostFeedActivity;
import com.tp.cuet.imagepicker.ImagePickerActivity;
import com.tp.cuet.models.CaptureInfoModel;
import com.tp.cuet.models.ViewFeedModel;
import com.tp.cuet.utilities.Prefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import static com.tp.cuet.jobs.FeedTest.api;
import static com.tp.cuet.jobs.FeedTest.feed;
import static com.tp.cuet.jobs.FeedTest.post;
import static com.tp.cuet.jobs.FeedTest.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Writing a post (PostFeedActivity): text, a picked photo, a link preview, the location flag, and
 * the review request of a user blocked from posting.
 */
public class PostTest extends AppTestBase {

    /** The screen as the feed's "write a post" row opens it (no extras). */
    static PostFeedActivity compose(String text) {
        // Built with no extras, the same as the feed's write-a-post row opens it.
        PostFeedActivity act = Robolectric.buildActivity(PostFeedActivity.class).setup().get();
        // The field is clicked and then filled, the same two steps textPostWithLocationTopsTheFeed
        // uses on the screen opened from home.
        act.findViewById(R.id.descriptionET).performClick();
        ((EditText) act.findViewById(R.id.descriptionET)).setText(text);
        return act;
    }

    /** The user's newest post as the stand-in has it. */
    static JSONObject newest(String[] u) throws Exception {
        // Entry 0 of userPosts for the user's id counts as the newest, so callers read it right
        // after their own send has finished.
        return body(api(u).userPosts(0, u[0])).getJSONArray("response_obj").getJSONObject(0);
    }

    @Test
    public void textPostWithLocationTopsTheFeed() throws Exception {
        String[] me = signUp("Poster", "FEMALE", "BOTH", "1995-01-01");
        signIn(me);
        // With the location switch on, these stored coordinates become the post's place text
        // "23.81, 90.41".
        Prefs.putDouble("lat", 23.81);
        Prefs.putDouble("lng", 90.41);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.writePostLL).performClick();
        Intent intent = nextStarted(home.get());
        assertEquals(PostFeedActivity.class.getName(), intent.getComponent().getClassName());
        PostFeedActivity act = Robolectric.buildActivity(PostFeedActivity.class, intent).setup().get();

        // nanoTime keeps the caption unique, so the wait below matches this post and not an
        // earlier one.
        String caption = "hello feed " + System.nanoTime();
        act.findViewById(R.id.descriptionET).performClick();
        ((EditText) act.findViewById(R.id.descriptionET)).setText(caption);
        act.findViewById(R.id.switchLocation).performClick();
        act.findViewById(R.id.sendTV).performClick();
        waitFor(act::isFinishing);

        // Pausing and resuming home reloads the feed so the new post shows at row 0.
        home.pause().resume();
        RecyclerView rv = feed(home.get());
        waitFor(() -> text(row(rv, 0), R.id.postmessageTV).equals(caption));
        assertEquals("23.81, 90.41", text(row(rv, 0), R.id.postlocationTV));
        assertEquals("Poster", text(row(rv, 0), R.id.dnameTV));
    }

    @Test
    public void emptyTextIsRefusedAndLocationOffSendsNoPlace() throws Exception {
        String[] me = signUp("Quiet Poster", "MALE", "BOTH", "1995-01-01");
        // captureInfo gives the user coordinates on the server, so the empty city below comes from
        // the switch being off and not from a missing location.
        body(api(me).captureInfo(new CaptureInfoModel("d1", "Android", "", "4.8", "15", 23.81, 90.41, "330")));
        signIn(me);
        // Whitespace-only text is refused with a toast, and the screen stays open.
        PostFeedActivity act = compose("   ");
        act.findViewById(R.id.sendIV).performClick();
        assertEquals("Please Write Text..", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());

        ((EditText) act.findViewById(R.id.descriptionET)).setText("no place " + System.nanoTime());
        assertFalse(((Switch) act.findViewById(R.id.switchLocation)).isChecked());
        act.findViewById(R.id.sendIV).performClick();
        waitFor(act::isFinishing);
        // A successful send sets the list_top preference.
        assertTrue(Prefs.getBoolean("list_top", false));
        JSONObject post = newest(me);
        assertTrue(post.getString("caption").startsWith("no place "));
        // With the switch off, the post is stored with an empty city.
        assertEquals("", post.getString("city"));
    }

    @Test
    public void photoFromThePickerIsPostedWithoutText() throws Exception {
        String[] me = signUp("Photo Poster", "FEMALE", "BOTH", "1995-01-01");
        signIn(me);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PostFeedActivity act = compose("");
        act.findViewById(R.id.galleryIV).performClick();
        // The gallery button opens ImagePickerActivity, which in turn starts ACTION_GET_CONTENT;
        // the test answers that request with a file Uri as its result.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, nextStarted(act)).setup().get();
        Intent gallery = nextStarted(picker);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File file = image();
        // The file's bytes are kept to compare with what the server later serves at the post's
        // image URL.
        byte[] png = Files.readAllBytes(file.toPath());
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> ((ImageView) act.findViewById(R.id.postImageIV)).getDrawable() != null);

        act.findViewById(R.id.sendIV).performClick();
        waitFor(act::isFinishing);
        JSONObject post = newest(me);
        // A photo alone is accepted; the empty-text refusal applies only when there is no picture.
        assertEquals("", post.getString("caption"));
        // Reading the image URL back byte for byte shows the upload stored the file unchanged.
        try (InputStream in = new URL(post.getJSONObject("media").getString("image")).openStream()) {
            assertArrayEquals(png, read(in));
        }
    }

    @Test
    public void linkIsPostedWithItsPreview() throws Exception {
        HttpServer site = site();
        try {
            String[] me = signUp("Link Poster", "MALE", "BOTH", "1995-01-01");
            signIn(me);
            String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/page";
            PostFeedActivity act = compose(url);
            EditText description = (EditText) act.findViewById(R.id.descriptionET);
            // IME_ACTION_SEARCH fetches the preview, after which the text holds the page's
            // og:title and og:description.
            description.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> description.getText().toString().contains("Local Page"));
            assertTrue(description.getText().toString().contains("Served on this machine"));
            // The page's og:image makes the preview image visible.
            assertEquals(View.VISIBLE, act.findViewById(R.id.postImageIV).getVisibility());

            act.findViewById(R.id.sendIV).performClick();
            waitFor(act::isFinishing);
            JSONObject post = newest(me);
            // The post keeps the link in its own url field, and its caption begins with the
            // preview title.
            assertEquals(url, post.getString("url"));
            assertTrue(post.getString("caption").startsWith("Local Page"));
            assertFalse(post.getJSONObject("media").getString("image").isEmpty());
        } finally {
            site.stop(0);
        }
    }

    @Test
    public void blockedUserGetsTheReviewDialog() throws Exception {
        String[] me = signUp("Reported Poster", "FEMALE", "BOTH", "1995-01-01");
        // post returns the new post's id, which three newly signed-up users then report.
        String id = post(me, "reported " + System.nanoTime(), null, "");
        for (int i = 0; i < 3; i++) {
            body(api(signUp("Reporter " + i, "MALE", "BOTH", "1995-01-01")).reportPost(new ViewFeedModel(id)));
        }
        signIn(me);
        PostFeedActivity act = compose("still here?");
        act.findViewById(R.id.sendIV).performClick();
        // Other dialogs may show first, so the wait is for the one that holds requestreviewTV.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.requestreviewTV) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.requestreviewTV).performClick();
        // Requesting a review closes the dialog but keeps the composer open.
        waitFor(() -> !dialog.isShowing());
        assertFalse(act.isFinishing());
        // the stand-in has the request: a second one is already pending
        assertEquals("Your request for a review is already pending",
                body(api(me).reviewblock()).getString("response_message"));
    }

    /** A site on this machine: /page has a title, description and image (/pic.png), /plain no image. */
    private static HttpServer site() throws Exception {
        // The image bytes are read once and served at /pic.png, while the page's og:image gives
        // only the relative path /pic.png.
        byte[] png = Files.readAllBytes(image().toPath());
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/page", ex -> send(ex, "text/html", ("<html><head>"
                + "<meta property=\"og:title\" content=\"Local Page\">"
                + "<meta property=\"og:description\" content=\"Served on this machine\">"
                + "<meta property=\"og:image\" content=\"/pic.png\"></head><body>hi</body></html>").getBytes("UTF-8")));
        site.createContext("/pic.png", ex -> send(ex, "image/png", png));
        site.createContext("/plain", ex -> send(ex, "text/html", ("<html><head><title>Plain Page</title>"
                + "<meta name=\"description\" content=\"No picture here\"></head><body>hi</body></html>").getBytes("UTF-8")));
        site.start();
        return site;
    }

    static void send(com.sun.net.httpserver.HttpExchange ex, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // Passing the exact length sets Content-Length; a length of 0 would mean chunked encoding
        // instead.
        ex.sendResponseHeaders(200, body.length);
        // Closing the response body stream ends the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    @Test
    public void secondLinkWithoutAnImageIsPostedWithoutTheFirstLinksImage() throws Exception {
        HttpServer site = site();
        try {
            String[] me = signUp("Two Link Poster", "MALE", "BOTH", "1995-01-01");
            signIn(me);
            String base = "http://127.0.0.1:" + site.getAddress().getPort();
            PostFeedActivity act = compose(base + "/page");
            EditText description = (EditText) act.findViewById(R.id.descriptionET);
            description.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> description.getText().toString().contains("Local Page"));
            // The text is replaced with the plain page's URL and fetched again; the plain page has
            // no image, so the first page's image must not carry over.
            description.setText(base + "/plain");
            description.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> description.getText().toString().contains("No picture here"));

            act.findViewById(R.id.sendIV).performClick();
            waitFor(act::isFinishing);
            assertEquals("", newest(me).getJSONObject("media").getString("image"));
        } finally {
            site.stop(0);
        }
    }

    @Test
    public void linkToAPageWithoutAnImageIsPostedWithItsTitleAndDescription() throws Exception {
        HttpServer site = site();
        try {
            String[] me = signUp("Plain Link Poster", "MALE", "BOTH", "1995-01-01");
            signIn(me);
            String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/plain";
            PostFeedActivity act = compose(url);
            EditText description = (EditText) act.findViewById(R.id.descriptionET);
            description.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> description.getText().toString().contains("No picture here"));
            // Without og:image the preview image stays hidden.
            assertEquals(View.GONE, act.findViewById(R.id.postImageIV).getVisibility());

            act.findViewById(R.id.sendIV).performClick();
            waitFor(act::isFinishing);
            JSONObject post = newest(me);
            assertEquals(url, post.getString("url"));
            // With no og: tags, the caption starts with the page's title and includes its meta
            // description.
            assertTrue(post.getString("caption").startsWith("Plain Page"));
            assertTrue(post.getString("caption").contains("No picture here"));
            assertEquals("", post.getJSONObject("media").getString("image"));
        } finally {
            site.stop(0);
        }
    }
}
