/*
 * Robolectric tests for the welcome screen's email login and forgot-password dialog, the mail
 * dialogs behind "Email us" and Settings' Report, the Terms and Privacy screens opened from
 * Settings, and the popup screen. welcome() grants the location and phone-state permissions before
 * building WelcomeScreen so login is not held up by a permission prompt. login() and forgot() fill
 * fields and press buttons as a user would. Accounts come from signUp: user[3] is the email,
 * user[0] the id, and "secret1" the password that logs in. Field errors are read from the
 * TextInputLayouts through error(), and navigation is checked through the intents the screens
 * start.
 */
package com.tp.cuet.jobs;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.tp.cuet.AppTestBase;
import com.tp.cuet.R;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.activities.PopupDialogActivity;
import com.tp.cuet.activities.SettingActivity;
import com.tp.cuet.activities.TermsActivity;
import com.tp.cuet.activities.WelcomeScreen;
import com.tp.cuet.utilities.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 7: email login (job 2), forgot password (3), "Email us" and Settings' Report (11), Terms
 * and Privacy (9), the popup screen (10). Holds the helpers the other issue-7 tests share.
 */
public class LoginTest extends AppTestBase {

    static WelcomeScreen welcome() {
        // Without READ_PHONE_STATE, pressing login asks for that permission first, as
        // deniedPhoneStateIsNotAskedForAgainAtOnce shows.
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(WelcomeScreen.class).setup().get();
    }

    static void type(EditText field, String text) {
        // The field takes focus first, as a tap would give it, before the text is set.
        field.requestFocus();
        field.setText(text);
    }

    static String str(int id) {
        // Expected messages are read from the app's own string resources rather than copied into
        // the tests.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void login(WelcomeScreen w, String email, String password) {
        type(w.findViewById(R.id.input_emailid), email);
        type(w.findViewById(R.id.input_password), password);
        w.findViewById(R.id.loginTV).performClick();
    }

    @Test
    public void rightPasswordOpensHome() throws Exception {
        String[] user = signUp(null, "MALE", "FEMALE", "1995-03-14", "CHATTING");
        WelcomeScreen w = welcome();
        // A successful login saves the user's id and a token in Prefs, starts HomeActivity and
        // finishes the welcome screen.
        login(w, user[3], "secret1");
        Intent next = nextStarted(w);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user[0], Prefs.getString("userid", ""));
        assertFalse(Prefs.getString("token", "").isEmpty());
        assertTrue(w.isFinishing());
    }

    @Test
    public void deniedPhoneStateIsNotAskedForAgainAtOnce() throws Exception {
        // Only location is granted here, so login asks for READ_PHONE_STATE.
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        WelcomeScreen w = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
        login(w, "someone@mail.test", "secret1");
        ShadowActivity.PermissionsRequest asked = shadowOf(w).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        // The denial comes back with request code 1, and assertSame shows no new request was made
        // in response to it.
        w.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(w).getLastRequestedPermission());
    }

    @Test
    public void loginFieldErrorsAndWrongPassword() throws Exception {
        String[] user = signUp(null, "MALE", "FEMALE", "1995-03-14", "CHATTING");
        WelcomeScreen w = welcome();
        TextInputLayout email = w.findViewById(R.id.input_layout_emailid);
        TextInputLayout password = w.findViewById(R.id.input_layout_password);
        // Field checks run in order: empty email, malformed email, then an empty password, and a
        // valid email clears its own error; none of these reaches a dialog.
        login(w, "", "");
        assertEquals(str(R.string.plz_entr_mail), error(email));
        login(w, "not-an-email", "secret1");
        assertEquals(str(R.string.invalid_email), error(email));
        login(w, user[3], "");
        assertNull(error(email));
        assertEquals(str(R.string.plz_entr_pass), error(password));
        assertNull(ShadowDialog.getLatestDialog());

        login(w, user[3], "wrong-password");
        // The wrong-password reply arrives asynchronously as a dialog with crossIV, and waiting
        // for that view tells it apart from any other dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.crossIV) != null);
        Dialog wrong = ShadowDialog.getLatestDialog();
        wrong.findViewById(R.id.crossIV).performClick();
        assertFalse(wrong.isShowing());
        // Closing the dialog leaves the user on the welcome screen with nothing started.
        assertNull(shadowOf(w).getNextStartedActivity());
    }

    private static void forgot(WelcomeScreen w, String email) {
        // Each call opens the dialog again and fills in the dialog just opened.
        w.findViewById(R.id.forgotpasswordTV).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_email)).setText(email);
        dialog.findViewById(R.id.doneTV).performClick();
    }

    @Test
    public void forgotPasswordShowsTheStandInsMessageInThePopup() throws Exception {
        String[] user = signUp(null, "MALE", "FEMALE", "1995-03-14", "CHATTING");
        WelcomeScreen w = welcome();
        forgot(w, user[3]);
        Intent popup = nextStarted(w);
        assertEquals(PopupDialogActivity.class.getName(), popup.getComponent().getClassName());
        String message = "A link to reset your password has been sent to " + user[3];
        // The server's reply text is passed on unchanged in popup_msg, and the popup screen shows
        // it in messageTV.
        assertEquals(message, popup.getStringExtra("popup_msg"));
        PopupDialogActivity screen = Robolectric.buildActivity(PopupDialogActivity.class, popup).setup().get();
        assertEquals(message, ((TextView) screen.findViewById(R.id.messageTV)).getText().toString());
        screen.findViewById(R.id.crossLL).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgotPasswordUnknownMalformedAndEmptyEmail() throws Exception {
        WelcomeScreen w = welcome();
        // An unknown address gets the server's "User not found" in the popup, while malformed and
        // empty addresses are rejected in the dialog's ip_email layout and start nothing.
        forgot(w, unique() + "@mail.test");
        assertEquals("User not found", nextStarted(w).getStringExtra("popup_msg"));
        forgot(w, "no-at-sign");
        assertEquals(str(R.string.invalid_email), error(ShadowDialog.getLatestDialog().findViewById(R.id.ip_email)));
        forgot(w, "");
        assertEquals(str(R.string.plz_entr_mail), error(ShadowDialog.getLatestDialog().findViewById(R.id.ip_email)));
        assertNull(shadowOf(w).getNextStartedActivity());
    }

    /** Sends the report dialog the screen opened, first empty, then with text; returns the mail. */
    private static Intent report(android.app.Activity screen, int opener) {
        // The first send, with empty text, puts an error on the EditText and keeps the dialog
        // open; the second closes it and starts a chooser wrapping a SENDTO mailto intent whose
        // EXTRA_TEXT is the typed text.
        screen.findViewById(opener).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.reportET);
        dialog.findViewById(R.id.sendTV).performClick();
        assertEquals("Please Enter Issue", text.getError().toString());
        assertTrue(dialog.isShowing());
        text.setText("The app does not load my photos");
        dialog.findViewById(R.id.sendTV).performClick();
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("The app does not load my photos", mail.getStringExtra(Intent.EXTRA_TEXT));
        return mail;
    }

    @Test
    public void emailUsAndReportOpenAMailWithTheTypedText() throws Exception {
        // The welcome screen and Settings send to different mailboxes, compared through the mailto
        // scheme-specific part.
        assertEquals("support@mail.example", report(welcome(), R.id.mailTV).getData().getSchemeSpecificPart());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("support@app.example", report(settings, R.id.reportTV).getData().getSchemeSpecificPart());
    }

    @Test
    public void termsAndPrivacyFromSettingsShowTheirTexts() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each case gives the content extra, the toolbar title and the opening words of the text,
        // and the length check requires a long document.
        String[][] cases = {{"terms", "Terms & Conditions", "Terms of Use"}, {"privacy_policy", "Privacy Policy", "Privacy Policy"}};
        int[] openers = {R.id.termsTV, R.id.privacyTV};
        for (int i = 0; i < 2; i++) {
            settings.findViewById(openers[i]).performClick();
            Intent open = shadowOf(settings).getNextStartedActivity();
            assertEquals(TermsActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(cases[i][0], open.getStringExtra("content"));
            TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, open).setup().get();
            assertEquals(cases[i][1], ((TextView) terms.findViewById(R.id.toolbar_title)).getText().toString());
            String text = ((TextView) terms.findViewById(R.id.termsTV)).getText().toString();
            assertTrue(text.trim().startsWith(cases[i][2]) && text.length() > 5000);
        }
    }

    @Test
    public void forgotPasswordSendsTheEmailCorrectedInTheSameDialog() throws Exception {
        String[] user = signUp(null, "MALE", "FEMALE", "1995-03-14", "CHATTING");
        WelcomeScreen w = welcome();
        // An address with no dot after the at sign fails the email check, and the same dialog
        // stays open so it can be corrected and sent again.
        forgot(w, "piet.vos@mail");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.invalid_email), error(dialog.findViewById(R.id.ip_email)));
        ((EditText) dialog.findViewById(R.id.input_email)).setText(user[3]);
        dialog.findViewById(R.id.doneTV).performClick();
        assertEquals("A link to reset your password has been sent to " + user[3], nextStarted(w).getStringExtra("popup_msg"));
    }
}
