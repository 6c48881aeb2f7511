/*
 * Robolectric tests for the Facebook and Google login paths that start at WelcomeScreen. Each test
 * puts a canned account in the static testAccount field of LoginManager or GoogleSignInAccount,
 * taps the matching button, and checks the intent WelcomeScreen starts next and the values it
 * leaves in Prefs. An account already registered through signUp leads to HomeActivity, a new one
 * leads to SignupScreentTwo with the form filled in, and a failed or refused reply leads to
 * PopupDialogActivity. The static accounts are shared by every test, so signOut clears them after
 * each one.
 */
package com.tp.cuet.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.tp.cuet.AppTestBase;
import com.tp.cuet.R;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.activities.PopupDialogActivity;
import com.tp.cuet.activities.SignupScreentTwo;
import com.tp.cuet.activities.WelcomeScreen;
import com.tp.cuet.google.Google;
import com.tp.cuet.utilities.Prefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.tp.cuet.jobs.LoginTest.str;
import static com.tp.cuet.jobs.LoginTest.welcome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 7, jobs 4 and 5: Facebook and Google login through their sign-in stand-ins.
 */
public class SocialLoginTest extends AppTestBase {

    @After
    public void signOut() {
        // Both fields are static, so without this reset the next test's tap would sign in with
        // this test's account.
        LoginManager.testAccount = null;
        GoogleSignInAccount.testAccount = null;
    }

    /**
     * Sets the account the Facebook login hands back, taps the Facebook button on a fresh
     * WelcomeScreen and returns the intent it starts. The birthday is given month first,
     * 03/14/1995, and the tests expect it stored as 1995-03-14.
     */
    private static Intent facebook(String id, String email) throws Exception {
        LoginManager.testAccount = new JSONObject().put("id", id).put("name", "Fay Book").put("email", email)
                .put("gender", "female").put("birthday", "03/14/1995");
        WelcomeScreen w = welcome();
        w.findViewById(R.id.fbIV).performClick();
        return nextStarted(w);
    }

    /** Runs the Google screen WelcomeScreen starts and hands its result back, as Android would. */
    private static Intent google(String id, String email) throws Exception {
        GoogleSignInAccount.testAccount = new GoogleSignInAccount(id, email, "Gus Gee", Uri.parse("http://pics.test/g.png"));
        WelcomeScreen w = welcome();
        w.findViewById(R.id.googleIV).performClick();
        // The tap only opens the Google screen at this point, so its class is checked before that
        // screen is run.
        Intent start = shadowOf(w).getNextStartedActivity();
        assertEquals(Google.class.getName(), start.getComponent().getClassName());
        Google g = Robolectric.buildActivity(Google.class, start).setup().get();
        // Setting up the Google screen starts a sign-in request. Answering that request with
        // RESULT_OK and no data lets the screen set its own result, which the next line forwards
        // to WelcomeScreen the way the system would deliver it.
        shadowOf(g).receiveResult(shadowOf(g).getNextStartedActivity(), Activity.RESULT_OK, null);
        shadowOf(w).receiveResult(start, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        return nextStarted(w);
    }

    private static void assertHome(Intent next, String[] user) {
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // user[0] is the id returned by signUp, and the login must have stored it as the current
        // user.
        assertEquals(user[0], Prefs.getString("userid", ""));
        // The token's value comes from the server, so only its length of 36 characters is checked.
        assertEquals(36, Prefs.getString("token", "").length());
    }

    @Test
    public void facebookKnownAccountReachesHome() throws Exception {
        String id = "fb" + unique();
        // Registers the user with the FACEBOOK method under this social id. user[3] is then passed
        // as the account email, so the login matches the existing account.
        String[] user = signUp(null, "MALE", "FEMALE", "1995-03-14", "FACEBOOK", id, new String[]{"CHATTING"});
        assertHome(facebook(id, user[3]), user);
        assertEquals("FACEBOOK", Prefs.getString("VIA", ""));
    }

    @Test
    public void facebookNewAccountGoesToSignupStepTwoPrefilled() throws Exception {
        String local = unique();
        // A new social id with an unused email matches no account, so the app goes to the second
        // signup step.
        Intent next = facebook("fb" + unique(), local + "@mail.test");
        assertEquals(SignupScreentTwo.class.getName(), next.getComponent().getClassName());
        assertEquals("Fay Book", Prefs.getString("name", ""));
        assertEquals("1995-03-14", Prefs.getString("dob", ""));
        SignupScreentTwo two = Robolectric.buildActivity(SignupScreentTwo.class, next).setup().get();
        // The user-id field is filled with the part of the email before the @.
        assertEquals(local, ((EditText) two.findViewById(R.id.input_userid)).getText().toString());
        // The same birthday, 03/14/1995, is shown day first with a two-digit year: 14/03/95.
        assertEquals("14/03/95", ((EditText) two.findViewById(R.id.input_dob)).getText().toString());
        assertEquals("FEMALE", Prefs.getString("gender", ""));
        assertEquals(local + "@mail.test", Prefs.getString("email", ""));
    }

    @Test
    public void facebookBirthdayWithoutTheDayLeavesTheDateToFillIn() throws Exception {
        LoginManager.testAccount = new JSONObject().put("id", "fb" + unique()).put("name", "Fay Book")
                .put("email", unique() + "@mail.test").put("gender", "female").put("birthday", "1995");
        WelcomeScreen w = welcome();
        w.findViewById(R.id.fbIV).performClick();
        assertEquals(SignupScreentTwo.class.getName(), nextStarted(w).getComponent().getClassName());
        // A birthday of only a year leaves dob stored as an empty string. The default "-" shows
        // that the key was written and not just missing.
        assertEquals("", Prefs.getString("dob", "-"));
    }

    @Test
    public void googleKnownAccountReachesHome() throws Exception {
        String id = "g" + unique();
        String[] user = signUp(null, "MALE", "FEMALE", "1995-03-14", "GOOGLE", id, new String[]{"CHATTING"});
        assertHome(google(id, user[3]), user);
        assertEquals("GOOGLE", Prefs.getString("VIA", ""));
        assertEquals("http://pics.test/g.png", Prefs.getString("GooglePImg", ""));
    }

    @Test
    public void googleNewAccountGoesToSignupStepTwoPrefilled() throws Exception {
        String local = unique();
        Intent next = google("g" + unique(), local + "@mail.test");
        assertEquals(SignupScreentTwo.class.getName(), next.getComponent().getClassName());
        SignupScreentTwo two = Robolectric.buildActivity(SignupScreentTwo.class, next).setup().get();
        assertEquals(local, ((EditText) two.findViewById(R.id.input_userid)).getText().toString());
        assertEquals("Gus Gee", Prefs.getString("name", ""));
    }

    @Test
    public void googleScreenTurnedDuringSignInAsksOnce() throws Exception {
        // The Google screen is started on its own, and setup has to start exactly one sign-in
        // request.
        ActivityController<Google> g = Robolectric.buildActivity(Google.class).setup();
        assertNotNull(shadowOf(g.get()).getNextStartedActivity());
        // recreate rebuilds the activity as a screen rotation would. The new instance must not
        // start a second request while the first one is still open.
        g.recreate();
        assertNull(shadowOf(g.get()).getNextStartedActivity());
    }

    @Test
    public void aServerErrorOnSocialLoginClosesTheWaitAndSaysSo() throws Exception {
        LoginManager.testAccount = new JSONObject().put("id", "fb" + unique()).put("name", "Fay Book")
                .put("email", unique() + "@mail.test");
        WelcomeScreen w = welcome();
        Intent popup;
        // For as long as the try block runs, every backend call is answered with status 500 and an
        // empty body.
        try (AutoCloseable down = answering(500, "")) {
            w.findViewById(R.id.fbIV).performClick();
            popup = nextStarted(w);
        }
        assertEquals(PopupDialogActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(str(R.string.error_occure), popup.getStringExtra("popup_msg"));
        // The wait dialog shown during the login has to be closed once the error popup is opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void repliesWithCodeZeroOrMinusOneShowTheirPopup() throws Exception {
        // This user signs up without a social method, so a social login that uses the same email
        // gets the already-registered message.
        String[] emailUser = signUp(null, "MALE", "FEMALE", "1995-03-14", "CHATTING");
        String taken = "This email is already registered. Please log in with your email and password";
        // There are four cases: a taken email through Facebook, an empty Facebook id, a taken
        // email through Google, and a null Google id. The two missing ids get the generic error
        // text.
        Intent[] popups = {facebook("fb" + unique(), emailUser[3]), facebook("", unique() + "@mail.test"),
                google("g" + unique(), emailUser[3]), google(null, unique() + "@mail.test")};
        String[] messages = {taken, str(R.string.error_occure), taken, str(R.string.error_occure)};
        for (int i = 0; i < popups.length; i++) {
            assertEquals(PopupDialogActivity.class.getName(), popups[i].getComponent().getClassName());
            assertEquals(messages[i], popups[i].getStringExtra("popup_msg"));
        }
        PopupDialogActivity popup = Robolectric.buildActivity(PopupDialogActivity.class, popups[0]).setup().get();
        assertEquals(taken, ((TextView) popup.findViewById(R.id.messageTV)).getText().toString());
        // None of the four attempts stored a token. The default of null shows that the key is
        // absent.
        assertNull(Prefs.getString("token", null));
    }
}
