/*
 * Drives ProfileActivity under Robolectric against the backend reached through RequestsCall. It
 * checks the own-profile details, photo lists, status dialog and paged feed, and the photo upload
 * path. The static helpers are package-visible and shared with other test classes. upload and post
 * seed server data synchronously. started skips launched intents until one targets the wanted
 * class. pickFromGallery takes ImagePickerActivity through its gallery request, and scrollToBottom
 * fires the scroll-changed callback that paging listens for. Each test signs up and logs in a
 * fresh account before building the screen.
 */
package com.tp.cuet.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tp.cuet.AppTestBase;
import com.tp.cuet.R;
import com.tp.cuet.activities.InternetDisconnectionActivity;
import com.tp.cuet.activities.ProfileActivity;
import com.tp.cuet.imagepicker.ImagePickerActivity;
import com.tp.cuet.models.StatusContentModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Own profile (issue 11, job 1) and uploading a photo from it (job 2). Also holds the helpers the
 * other profile tests share: uploads, posts, the image picker, scrolling.
 */
public class ProfileTest extends AppTestBase {

    /**
     * Runs the upload of image() synchronously with execute(), so the picture is on the server
     * before any screen loads it; kind is "PUBLIC" or "PRIVATE" in these tests.
     */
    static Response<JsonObject> upload(String kind) throws Exception {
        return new RequestsCall().uploadimages(kind, image()).execute();
    }

    /**
     * Synchronous text-only feed post; the null, "0" and "" arguments are passed as they stand,
     * and successive calls land on the server in call order.
     */
    static void post(String text) throws Exception {
        new RequestsCall().addFeed(text, null, "0", "").execute();
    }

    /** Answers the image picker the screen opened with a gallery pick of a new image file. */
    static void pickFromGallery(Activity screen) throws Exception {
        // Builds the picker from the exact intent the screen launched, so it sees whatever extras
        // the screen put on it.
        Intent pickerIntent = started(screen, ImagePickerActivity.class);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pickerIntent).setup().get();
        Intent gallery;
        // The picker may start other intents before its gallery request; the loop drops them until
        // an ACTION_GET_CONTENT one comes. When none are left getNextStartedActivity gives null,
        // and getAction() then throws instead of looping forever.
        do {
            gallery = shadowOf(picker).getNextStartedActivity();
        } while (!Intent.ACTION_GET_CONTENT.equals(gallery.getAction()));
        assertEquals("image/*", gallery.getType());
        // Delivers RESULT_OK with a file URI as the gallery's answer, the way the picker's
        // onActivityResult would get it from a real gallery app.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
    }

    /** Scrolls to the end and reports the scroll as the view root's draw pass would. */
    static void scrollToBottom(NestedScrollView scroll) throws Exception {
        // Processes queued main-looper work first, such as rows just added, so the child's bottom
        // is measured after it has grown.
        ShadowLooper.idleMainLooper();
        // The furthest offset the view can reach is the child's bottom minus the viewport height;
        // a 3000px child in a 1000px view scrolls to 2000.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        // Listeners on the ViewTreeObserver hear of scrolls only through this non-public method,
        // which the view root calls while drawing. Calling it by reflection makes the paging
        // listener react; scrollTo alone would not reach it.
        Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        dispatch.invoke(scroll.getViewTreeObserver());
    }

    /** Waits for the next started activity of that class, passing over others. */
    static Intent started(Activity from, Class<?> type) throws Exception {
        // Intents without a component (implicit ones) and intents for other classes are consumed
        // and dropped here, so later nextStarted calls never see them.
        Intent next;
        do {
            next = nextStarted(from);
        } while (next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName()));
        return next;
    }

    @Test
    public void ownProfileShowsDetailsPhotosStatusAndPagedPosts() throws Exception {
        // The returned array is read by position: me[0] must match the stored user id and me[2]
        // the title shown on the profile.
        String[] me = signUp(null, "MALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(me);
        // One public and two private uploads give the distinct row counts 1 and 2 checked below.
        upload("PUBLIC");
        upload("PRIVATE");
        upload("PRIVATE");
        new RequestsCall().updatestatus(new StatusContentModel("feeling fine")).execute();
        // Twelve posts are more than one page, so loading the second page on scroll is exercised.
        for (int i = 0; i < 12; i++) {
            post("post " + i);
        }
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The title filling in is used as the sign that the profile load has landed before the
        // other fields are read.
        waitFor(() -> text(profile, R.id.titleTV).equals(me[2]));
        assertTrue(text(profile, R.id.detailTV).endsWith(" Yrs."));
        assertEquals("100", text(profile, R.id.pointTV));
        assertEquals("BOTH", text(profile, R.id.lookingforansTV));
        assertEquals("CHATTING", text(profile, R.id.interestedTV));
        assertTrue(text(profile, R.id.statusTV).endsWith("(0) : feeling fine"));
        assertEquals(1, rows((RecyclerView) profile.findViewById(R.id.publicPicRV)));
        assertEquals(2, rows((RecyclerView) profile.findViewById(R.id.privatePicRv)));
        // Opening the own profile stores the user id and picture in Prefs.
        assertEquals(me[0], Prefs.getString("my_user_id", ""));
        // No picture yet: the stand-in's default one, which FeaturedActivity checks for.
        assertEquals(System.getProperty("cuet.default.pic"), Prefs.getString("m_img", ""));

        // Page 0 holds 10 posts and 2 ad rows; the scroll to the bottom brings the last 2 posts.
        RecyclerView feed = (RecyclerView) profile.findViewById(R.id.eventsLV);
        waitFor(() -> rows(feed) == 12);
        NestedScrollView scroll = (NestedScrollView) profile.findViewById(R.id.nestedScrollview);
        // The first scroll loads the next page, adding the last 2 posts for 14 rows. The second
        // scroll finds nothing more and shows a toast instead of adding rows.
        scrollToBottom(scroll);
        waitFor(() -> rows(feed) == 14);
        scrollToBottom(scroll);
        waitFor(() -> "No more posts".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void statusIsEditedInItsDialog() throws Exception {
        String[] me = signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING");
        logIn(me);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // A fresh account with no status shows "(0) : " with nothing after it.
        waitFor(() -> text(profile, R.id.statusTV).endsWith("(0) : "));
        profile.findViewById(R.id.statusTV).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText status = (EditText) dialog.findViewById(R.id.aboutET);
        // An empty status is refused with a toast, and the dialog stays open so the user can
        // retype.
        status.setText("");
        dialog.findViewById(R.id.okTV).performClick();
        assertEquals("Please Enter Status", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        status.setText("out for a walk");
        // The counter shows typed length over the 250 limit; "out for a walk" is 14 characters.
        assertEquals("14/250", ((TextView) dialog.findViewById(R.id.charcountTV)).getText().toString());
        dialog.findViewById(R.id.okTV).performClick();
        // The dialog closes and the status line shows the new text only once the update round trip
        // has finished, hence the wait.
        waitFor(() -> !dialog.isShowing() && text(profile, R.id.statusTV).endsWith("(0) : out for a walk"));
    }

    @Test
    public void recycledPictureRowDropsThePreviousPicture() throws Exception {
        logIn(signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING"));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        RecyclerView publics = (RecyclerView) profile.findViewById(R.id.publicPicRV);
        waitFor(() -> text(profile, R.id.statusTV).endsWith("(0) : "));
        profile.findViewById(R.id.statusTV).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.aboutET)).setText("busy");
        // the status is taken, and the profile then reloaded lists a picture without its URL
        try (AutoCloseable server = answering(200, "{\"response_code\":1,\"response_obj\":{\"intrested_in\":[],"
                + "\"images_arr\":{\"public\":[{\"url\":\"http://127.0.0.1:1/one.png\"},{\"url\":\"\"}],\"private\":[]}}}")) {
            // The ok tap runs inside the block, so the status update and the profile reload are
            // answered with the given body, whose second public picture has an empty url.
            dialog.findViewById(R.id.okTV).performClick();
            waitFor(() -> rows(publics) == 2);
        }
        // Rebinding the holder from position 0 to position 1, whose row has no URL, must leave
        // nothing of one.png behind.
        assertFalse(UserListsTest.rebound(publics, 0, 1, R.id.profileIV).contains("one.png"));
    }

    @Test
    public void photoUploadedFromProfileIsListed() throws Exception {
        logIn(signUp(null, "MALE", "BOTH", "1995-07-04", "CHATTING"));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The 100 points showing is used as the sign that the profile has loaded.
        waitFor(() -> text(profile, R.id.pointTV).equals("100"));

        // Without the storage permission the tap only asks for it.
        profile.findViewById(R.id.publicaddIV).performClick();
        // The tap asks for WRITE_EXTERNAL_STORAGE. The latest dialog has no gallery button, so the
        // source chooser did not open.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.galleryIV));

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The private add goes only to the private list; the public list stays at 0 rows.
        profile.findViewById(R.id.privateaddIV).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryIV).performClick();
        pickFromGallery(profile);
        RecyclerView privates = (RecyclerView) profile.findViewById(R.id.privatePicRv);
        waitFor(() -> rows(privates) == 1);
        assertEquals(0, rows((RecyclerView) profile.findViewById(R.id.publicPicRV)));

        profile.findViewById(R.id.publicaddIV).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryIV).performClick();
        pickFromGallery(profile);
        waitFor(() -> rows((RecyclerView) profile.findViewById(R.id.publicPicRV)) == 1);

        // With the server out of reach the upload ends on the disconnection screen, spinner gone.
        String base = System.getProperty("cuet.base.url");
        // The base URL is read from this system property, and here it points at an address with no
        // server, so the upload fails. It is restored in finally so later tests reach the server
        // again.
        System.setProperty("cuet.base.url", "http://127.0.0.1:1/api/");
        try {
            profile.findViewById(R.id.publicaddIV).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.galleryIV).performClick();
            pickFromGallery(profile);
            // The spinner is captured before the failure so it can be checked after the
            // disconnection screen is launched.
            Dialog spinner = ShadowDialog.getLatestDialog();
            started(profile, InternetDisconnectionActivity.class);
            assertFalse(spinner.isShowing());
        } finally {
            System.setProperty("cuet.base.url", base);
        }
    }
}
