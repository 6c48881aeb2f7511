/*
 * Walks the three sign-up screens, one per test, checking field validation, the server checks for
 * a taken email and username, and what each step saves to Prefs for the next. Later steps are
 * built directly with Prefs seeded as earlier steps would leave them. open checks that a screen
 * launched the expected next one and builds it from that intent. The last step registers, ends
 * logged in with a token, sends the picked picture to the server and opens HomeActivity; the test
 * verifies this against the server profile. str and type come from LoginTest.
 */
package com.tp.cuet.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.tp.cuet.AppTestBase;
import com.tp.cuet.R;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.activities.PopupDialogActivity;
import com.tp.cuet.activities.SignupScreenThree;
import com.tp.cuet.activities.SignupScreentTwo;
import com.tp.cuet.activities.Signupscreenfirst;
import com.tp.cuet.activities.WelcomeScreen;
import com.tp.cuet.imagepicker.ImagePickerActivity;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.tp.cuet.jobs.LoginTest.str;
import static com.tp.cuet.jobs.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 7, jobs 6-8: the three sign-up screens, each started as the screen before starts it.
 */
public class SignupTest extends AppTestBase {

    /**
     * Takes the very next intent started from the prior screen and fails if it targets another
     * class; unlike ProfileTest.started it skips nothing. Building from that intent passes along
     * its extras.
     */
    private static <T extends Activity> T open(Class<T> screen, Activity from) throws Exception {
        Intent next = nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * month is zero-based as in DatePickerDialog, so pickDate(two, 1990, 4, 20) is 20 May 1990:
     * shown as 20/05/1990 and stored as 1990-05-20.
     */
    private static void pickDate(Activity screen, int year, int month, int day) {
        screen.findViewById(R.id.input_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work posted by the date-set handler before the caller reads the field or Prefs.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void stepOneTakesNameEmailAndAPhotoFromTheGallery() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeScreen welcome = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
        welcome.findViewById(R.id.signTV).performClick();
        Signupscreenfirst first = open(Signupscreenfirst.class, welcome);

        first.findViewById(R.id.profilepicIV).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryIV).performClick();
        ImagePickerActivity picker = open(ImagePickerActivity.class, first);
        // Here the gallery request is the picker's first started intent, so no skipping loop is
        // needed as in ProfileTest.pickFromGallery.
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        // The picked image is kept as a file: URI under pathAfterCrop, the key step three reads
        // and later clears.
        assertTrue(Prefs.getString("pathAfterCrop", "").startsWith("file:"));
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) first.findViewById(R.id.profilepicIV)).getDrawable();
        assertEquals(512, shown.getBitmap().getWidth());

        String email = unique() + "@mail.test";
        // The name is typed with surrounding spaces and saved trimmed as "Ann Lee".
        type(first.findViewById(R.id.input_name), " Ann Lee ");
        type(first.findViewById(R.id.input_email), email);
        first.findViewById(R.id.proceedTV).performClick();
        open(SignupScreentTwo.class, first);
        // Step one leaves email, trimmed name and VIA "APP" in Prefs for the later steps.
        assertEquals(email, Prefs.getString("email", ""));
        assertEquals("Ann Lee", Prefs.getString("name", ""));
        assertEquals("APP", Prefs.getString("VIA", ""));
    }

    @Test
    public void stepOneFieldErrorsAndATakenEmail() throws Exception {
        // An existing account supplies taken[3], an email that is already registered.
        String[] taken = signUp(null, "MALE", "FEMALE", "1995-03-14", "CHATTING");
        Signupscreenfirst first = Robolectric.buildActivity(Signupscreenfirst.class).setup().get();
        TextInputLayout name = first.findViewById(R.id.input_layout_name);
        TextInputLayout email = first.findViewById(R.id.input_layout_email);
        // Errors come one at a time on their TextInputLayouts: empty name, then empty email, then
        // an address without "@".
        first.findViewById(R.id.proceedTV).performClick();
        assertEquals(str(R.string.plz_enter_name), error(name));
        type(first.findViewById(R.id.input_name), "Ann");
        first.findViewById(R.id.proceedTV).performClick();
        assertEquals(str(R.string.plz_entr_mail), error(email));
        type(first.findViewById(R.id.input_email), "ann.mail.test");
        first.findViewById(R.id.proceedTV).performClick();
        assertEquals(str(R.string.invalid_email), error(email));

        // Moving focus off the email field triggers the server check, so the taken-email error
        // arrives asynchronously.
        type(first.findViewById(R.id.input_email), taken[3]);
        first.findViewById(R.id.input_name).requestFocus();
        waitFor(() -> "This email is already registered".equals(error(email)));
        // No next screen is launched while the email is taken.
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void stepTwoTakesGenderUsernameBirthDateReferralAndPassword() throws Exception {
        String[] referrer = signUp(null, "MALE", "FEMALE", "1995-03-14", "CHATTING");
        String local = unique();
        // Only the email is seeded; step two proposes its local part as the username.
        Prefs.putString("email", local + "@mail.test");
        SignupScreentTwo two = Robolectric.buildActivity(SignupScreentTwo.class).setup().get();
        EditText username = two.findViewById(R.id.input_userid);
        assertEquals(local, username.getText().toString());
        // Gender starts as MALE before any tap.
        assertEquals("MALE", Prefs.getString("gender", ""));
        two.findViewById(R.id.femaleTV).performClick();
        assertEquals("FEMALE", Prefs.getString("gender", ""));
        pickDate(two, 1990, 4, 20);
        assertEquals("20/05/1990", ((EditText) two.findViewById(R.id.input_dob)).getText().toString());
        assertEquals("1990-05-20", Prefs.getString("dob", ""));
        // referrer[2] is entered as the referral value and comes back as ref_by.
        type(two.findViewById(R.id.input_referby), referrer[2]);
        type(two.findViewById(R.id.input_password), "secret7");
        two.findViewById(R.id.getstartedTV).performClick();
        open(SignupScreenThree.class, two);
        assertEquals(local, Prefs.getString("userid", ""));
        assertEquals(referrer[2], Prefs.getString("ref_by", ""));
        assertEquals("secret7", Prefs.getString("password", ""));
    }

    @Test
    public void stepTwoTakenUsernameMissingDateAndShortPassword() throws Exception {
        String[] taken = signUp(null, "MALE", "FEMALE", "1995-03-14", "CHATTING");
        // The email's local part equals an existing account's taken[2], so the proposed username
        // is already taken and the error shows without any tap.
        Prefs.putString("email", taken[2] + "@other.test");
        SignupScreentTwo two = Robolectric.buildActivity(SignupScreentTwo.class).setup().get();
        TextInputLayout username = two.findViewById(R.id.input_layout_userid);
        TextInputLayout password = two.findViewById(R.id.input_layout_password);
        waitFor(() -> "This username is already taken".equals(error(username)));

        // With a unique username, the missing date is reported by a toast and the short password
        // by a field error.
        type(two.findViewById(R.id.input_userid), unique());
        two.findViewById(R.id.getstartedTV).performClick();
        waitFor(() -> str(R.string.select_dob).equals(ShadowToast.getTextOfLatestToast()));
        // Month 0 is January: 2 January 1992.
        pickDate(two, 1992, 0, 2);
        type(two.findViewById(R.id.input_password), "abc");
        two.findViewById(R.id.getstartedTV).performClick();
        waitFor(() -> str(R.string.short_pass).equals(error(password)));
        assertNull(shadowOf(two).getNextStartedActivity());
    }

    @Test
    public void stepThreeGoesOnWithoutPhoneStateAndShowsAServerError() throws Exception {
        String name = unique();
        // Seeds what steps one and two would have saved, with no ref_by and no picture path.
        String[][] prefs = {{"name", "Bo " + name}, {"email", name + "@mail.test"}, {"VIA", "APP"}, {"gender", "MALE"},
                {"userid", name}, {"dob", "1990-05-20"}, {"password", "secret7"}};
        for (String[] p : prefs) {
            Prefs.putString(p[0], p[1]);
        }
        // Location is granted but phone state is not, so the tap asks for READ_PHONE_STATE.
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        SignupScreenThree three = Robolectric.buildActivity(SignupScreenThree.class).setup().get();
        three.findViewById(R.id.startflirtingTV).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(three).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        try (AutoCloseable server = answering(500, "")) {
            // Answering the request as denied, with requestCode 1, makes the screen go on without
            // asking again (same last request) and attempt registration, which gets the 500.
            three.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            assertSame(asked, shadowOf(three).getLastRequestedPermission());
            Dialog spinner = ShadowDialog.getLatestDialog();
            // The failure opens PopupDialogActivity with error_occure as popup_msg, passing over
            // any other launches, and dismisses the spinner captured just before.
            assertEquals(str(R.string.error_occure), ProfileTest.started(three, PopupDialogActivity.class).getStringExtra("popup_msg"));
            assertFalse(spinner.isShowing());
        }
    }

    @Test
    public void stepThreeRegistersLogsInUploadsThePictureAndOpensHome() throws Exception {
        String[] referrer = signUp(null, "MALE", "FEMALE", "1995-03-14", "CHATTING");
        String name = unique();
        // pathAfterCrop holds a real file URI, so a picture is sent after registration.
        String[][] prefs = {{"name", "Bo " + name}, {"email", name + "@mail.test"}, {"VIA", "APP"}, {"gender", "FEMALE"},
                {"userid", name}, {"dob", "1990-05-20"}, {"ref_by", referrer[2]}, {"password", "secret7"},
                {"pathAfterCrop", Uri.fromFile(image()).toString()}};
        for (String[] p : prefs) {
            Prefs.putString(p[0], p[1]);
        }
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        SignupScreenThree three = Robolectric.buildActivity(SignupScreenThree.class).setup().get();
        // Preference starts as MALE; tapping bothTV changes it, and the result is later saved
        // locally as feed_preference and on the server as preference.
        assertEquals("MALE", Prefs.getString("preference", ""));
        three.findViewById(R.id.bothTV).performClick();
        int[] boxes = {R.id.chatingCB, R.id.friendshipCB, R.id.newfriendsCB, R.id.mingleCB};
        for (int box : boxes) {
            ((CheckBox) three.findViewById(box)).setChecked(false);
        }
        // With every interest unchecked the tap only shows a toast and goes nowhere.
        three.findViewById(R.id.startflirtingTV).performClick();
        assertEquals(str(R.string.atlest1_intersted), ShadowToast.getTextOfLatestToast());
        ((CheckBox) three.findViewById(R.id.mingleCB)).setChecked(true);
        ((CheckBox) three.findViewById(R.id.anythingCB)).setChecked(true);

        // MINGLE and ANYTHING are now checked and are saved in that order as the list string.
        three.findViewById(R.id.startflirtingTV).performClick();
        Intent home = nextStarted(three);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("yes", home.getStringExtra("via_signup"));
        assertEquals("BOTH", Prefs.getString("feed_preference", ""));
        assertEquals("[MINGLE, ANYTHING]", Prefs.getString("intersted", ""));
        // After the automatic login the stored id equals the chosen username.
        assertEquals(Prefs.getString("id", "-"), Prefs.getString("userid", ""));
        // The test waits for pathAfterCrop to be emptied before reading the server profile, which
        // then holds a picture other than the default.
        waitFor(() -> Prefs.getString("pathAfterCrop", "-").isEmpty());

        // The server profile confirms the username, preference and interests chosen on these
        // screens, plus the 250 points it reports.
        JsonObject me = new RequestsCall().profile().execute().body().getAsJsonObject("response_obj");
        assertEquals(name, me.get("userid").getAsString());
        assertEquals("BOTH", me.get("preference").getAsString());
        assertEquals("[\"MINGLE\",\"ANYTHING\"]", me.get("intrested_in").toString());
        assertEquals(250, me.get("points").getAsInt());
        assertNotEquals(System.getProperty("cuet.default.pic"), me.get("user_image").getAsString());
        assertFalse(Prefs.getString("token", "").isEmpty());
    }
}
