/*
 * Checks the own photos screen and the full-screen picture viewer, both opened from
 * ProfileActivity. Pictures are first uploaded with ProfileTest.upload, then each click's started
 * intent is taken and used to build the next activity. Results are read back through profile(),
 * the response_obj of the current user's profile, so the assertions cover what the server saved
 * and not only what the screen shows. Gallery picks go through ProfileTest.pickFromGallery once
 * the storage permission is granted. answering(status, "") sets the server's reply for the length
 * of its try block.
 */
package com.tp.cuet.jobs;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tp.cuet.AppTestBase;
import com.tp.cuet.R;
import com.tp.cuet.activities.FullScreenImageView;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.activities.PhotosActivity;
import com.tp.cuet.activities.ProfileActivity;
import com.tp.cuet.retrofit.RequestsCall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.tp.cuet.jobs.LoginTest.str;
import static com.tp.cuet.jobs.PingTest.popup;
import static com.tp.cuet.jobs.ProfileTest.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The photos screen (issue 11, job 3) and the full-screen viewer of one's own pictures (job 4),
 * both reached from the own profile.
 */
public class PhotosTest extends AppTestBase {

    /**
     * The call runs synchronously through execute(), so tests can read the saved profile right
     * after a UI action finishes.
     */
    private static JsonObject profile() throws Exception {
        return new RequestsCall().profile().execute().body().getAsJsonObject("response_obj");
    }

    @Test
    public void photosScreenShowsBothGridsAndAddsToTheEmptyOne() throws Exception {
        logIn(signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING"));
        // Two public pictures and no private ones, so the public grid is full and the private grid
        // is empty.
        upload("PUBLIC");
        upload("PUBLIC");
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity profile = controller.get();
        waitFor(() -> rows((RecyclerView) profile.findViewById(R.id.publicPicRV)) == 2);
        profile.findViewById(R.id.photosTV).performClick();
        Intent open = nextStarted(profile);
        assertEquals(PhotosActivity.class.getName(), open.getComponent().getClassName());
        // With no private pictures, no private_array extra is sent.
        assertFalse(open.hasExtra("private_array"));

        PhotosActivity photos = Robolectric.buildActivity(PhotosActivity.class, open).setup().get();
        assertEquals(2, ((GridView) photos.findViewById(R.id.publicGV)).getAdapter().getCount());
        // The empty private grid gets no adapter at all, and only the empty grid shows its add
        // button.
        assertEquals(null, ((GridView) photos.findViewById(R.id.privateGV)).getAdapter());
        assertEquals(View.GONE, photos.findViewById(R.id.publicaddIV).getVisibility());
        assertEquals(View.VISIBLE, photos.findViewById(R.id.privateaddIV).getVisibility());

        // The storage permission has to be granted before the add dialog's gallery choice can
        // reach the picker.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photos.findViewById(R.id.privateaddIV).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryIV).performClick();
        ProfileTest.pickFromGallery(photos);
        // The photos screen finishes itself once the upload succeeds.
        waitFor(photos::isFinishing);

        // Back on the profile, which reloads on resume.
        controller.pause().resume();
        // The picture added through the empty private grid lands in the profile's private row.
        waitFor(() -> rows((RecyclerView) profile.findViewById(R.id.privatePicRv)) == 1);
    }

    @Test
    public void uploadRefusedOrFailingOnTheServerTakesTheSpinnerDown() throws Exception {
        logIn(signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING"));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Non-empty point text shows that the profile load has finished before photos is opened.
        waitFor(() -> text(profile, R.id.pointTV).length() > 0);
        profile.findViewById(R.id.photosTV).performClick();
        PhotosActivity photos = Robolectric.buildActivity(PhotosActivity.class, nextStarted(profile)).setup().get();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both statuses are tried in turn on the same screen, and each one has to take the
        // progress dialog down.
        for (int status : new int[]{401, 500}) {
            try (AutoCloseable server = answering(status, "")) {
                photos.findViewById(R.id.publicaddIV).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.galleryIV).performClick();
                ProfileTest.pickFromGallery(photos);
                // The latest dialog after the pick is the upload spinner, captured before the
                // reply arrives.
                Dialog spinner = ShadowDialog.getLatestDialog();
                waitFor(() -> !spinner.isShowing());
            }
        }
        // One error popup is checked after both attempts, and the screen stays open instead of
        // finishing as it does on success.
        assertEquals(str(R.string.error_occure), popup(photos));
        assertFalse(photos.isFinishing());
    }

    @Test
    public void viewerSwipesLikesSetsProfilePictureAndDeletes() throws Exception {
        logIn(signUp(null, "MALE", "BOTH", "1995-07-04", "CHATTING"));
        upload("PUBLIC");
        upload("PUBLIC");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        RecyclerView publicRow = (RecyclerView) profile.findViewById(R.id.publicPicRV);
        // Both thumbnails have to exist as laid-out children before the first one can be clicked.
        waitFor(() -> publicRow.getChildCount() == 2);
        publicRow.getChildAt(0).findViewById(R.id.profileIV).performClick();
        Intent open = nextStarted(profile);
        // The viewer is opened with own_profile true, and the later steps use the like,
        // set-picture and delete controls on its pages.
        assertTrue(open.getBooleanExtra("own_profile", false));

        FullScreenImageView viewer = Robolectric.buildActivity(FullScreenImageView.class, open).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        // idleMainLooper runs the pending page change before the current item is read.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        // ViewPager adds the page it shows first, then its neighbour: page 1 is the second child.
        View second = pager.getChildAt(1);
        TextView likes = (TextView) second.findViewById(R.id.OlikecountTV);
        // Likes are shown in parentheses: a new picture starts at (0), and one tap turns it into
        // (1).
        assertEquals("(0)", likes.getText().toString());
        second.findViewById(R.id.OlikeIV).performClick();
        waitFor(() -> likes.getText().toString().equals("(1)"));

        // The second public picture's URL is read before it is set, so the user_image check below
        // has a value to match.
        String secondUrl = profile().getAsJsonObject("images_arr").getAsJsonArray("public").get(1)
                .getAsJsonObject().get("url").getAsString();
        second.findViewById(R.id.setProfilePicTV).performClick();
        // Setting the profile picture starts HomeActivity and finishes the viewer.
        ProfileTest.started(viewer, HomeActivity.class);
        assertTrue(viewer.isFinishing());
        assertEquals(secondUrl, profile().get("user_image").getAsString());

        // A new viewer from the same intent shows page 0, whose delete asks for confirmation; the
        // positive button deletes the picture and closes the viewer, leaving one public picture.
        FullScreenImageView again = Robolectric.buildActivity(FullScreenImageView.class, open).setup().get();
        ((ViewPager) again.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.deleteIV).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(again::isFinishing);
        assertEquals(1, profile().getAsJsonObject("images_arr").getAsJsonArray("public").size());
    }
}
