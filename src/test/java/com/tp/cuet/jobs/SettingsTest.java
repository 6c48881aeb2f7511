/*
 * Exercises SettingActivity and ChangePasswordActivity against the backend. It covers the two
 * notification switches and where their state is kept, the intent or dialog behind each row,
 * account deactivation, and password changes with their field errors. Screens are built fresh and
 * driven by clicks. Outcomes are read from started intents, Prefs, dialogs, or follow-up
 * RequestsCall requests. screenView and popup come from PingTest and read recorded analytics
 * screen views and popup text.
 */
package com.tp.cuet.jobs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.tp.cuet.AppTestBase;
import com.tp.cuet.R;
import com.tp.cuet.activities.BlockedUsersActivity;
import com.tp.cuet.activities.ChangePasswordActivity;
import com.tp.cuet.activities.ChatConversation;
import com.tp.cuet.activities.SettingActivity;
import com.tp.cuet.activities.SplashScreen;
import com.tp.cuet.activities.TermsActivity;
import com.tp.cuet.models.LoginModel;
import com.tp.cuet.models.UserIdModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.tp.cuet.jobs.PingTest.popup;
import static com.tp.cuet.jobs.PingTest.screenView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Settings: the two notification switches, each row, deactivating the account, changing the
 * password.
 */
public class SettingsTest extends AppTestBase {

    /**
     * Builds a new SettingActivity through its full setup lifecycle; a second call shows what the
     * screen restores from storage.
     */
    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Clicks a row and names what it started: the target class when the intent has a component,
     * otherwise its action. This lets implicit intents, such as the rate link's ACTION_VIEW, be
     * compared too.
     */
    private static String opened(SettingActivity screen, int row) throws Exception {
        screen.findViewById(row).performClick();
        Intent next = nextStarted(screen);
        return next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void notificationSwitchesKeepTheirState() throws Exception {
        logIn(signUp("Sue", "MALE", "FEMALE", "1990-01-01"));
        // Prefs are seeded before the screen is built; the asserts below show the start state they
        // give: local switch off, favourite switch on.
        Prefs.putBoolean("is_first_time", true);
        Prefs.putString("fav_notification", "YES");
        // Clears recorded analytics hits so screenView can only match this screen's own view.
        GoogleAnalytics.getInstance(null).hits.clear();
        SettingActivity screen = settings();
        assertTrue(screenView("Setting Activity"));
        Switch local = screen.findViewById(R.id.switchNotification);
        Switch fav = screen.findViewById(R.id.switchfavNotification);
        assertFalse(local.isChecked());
        assertTrue(fav.isChecked());

        // Flipping both switches: fav_notification becomes "NO" asynchronously (hence the wait),
        // IS_NOTIFICATION_CHECK becomes true, and the server's toggle_notification reads false.
        local.performClick();
        fav.performClick();
        waitFor(() -> "NO".equals(Prefs.getString("fav_notification", "")));
        assertTrue(Prefs.getBoolean("IS_NOTIFICATION_CHECK", false));
        assertFalse(body(new RequestsCall().profile()).getJSONObject("response_obj").getBoolean("toggle_notification"));

        // A new screen reads the saved state back with both switches flipped.
        SettingActivity again = settings();
        assertTrue(((Switch) again.findViewById(R.id.switchNotification)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.switchfavNotification)).isChecked());
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        logIn(signUp("Roy", "MALE", "FEMALE", "1990-01-01"));
        SettingActivity screen = settings();
        assertEquals(ChangePasswordActivity.class.getName(), opened(screen, R.id.changepwdTV));
        assertEquals(BlockedUsersActivity.class.getName(), opened(screen, R.id.blockedTV));
        assertEquals(ChatConversation.class.getName(), opened(screen, R.id.convoRL));
        // The rate row starts an implicit ACTION_VIEW intent, so opened returns the action rather
        // than a class.
        assertEquals(Intent.ACTION_VIEW, opened(screen, R.id.rateTV));
        screen.findViewById(R.id.termsTV).performClick();
        Intent terms = nextStarted(screen);
        assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
        // Terms and privacy both go to content screens that differ by the "content" extra: "terms"
        // or "privacy_policy".
        assertEquals("terms", terms.getStringExtra("content"));
        screen.findViewById(R.id.privacyTV).performClick();
        assertEquals("privacy_policy", nextStarted(screen).getStringExtra("content"));

        screen.findViewById(R.id.reportTV).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        EditText issue = report.findViewById(R.id.reportET);
        // Sending an empty report sets an error on the field and keeps the dialog open.
        report.findViewById(R.id.sendTV).performClick();
        assertEquals("Please Enter Issue", issue.getError().toString());
        issue.setText("The app is slow");
        report.findViewById(R.id.sendTV).performClick();
        // The mail intent is wrapped in a chooser; EXTRA_INTENT holds the real one, whose data
        // carries the recipient and whose EXTRA_TEXT is the typed issue. Sending also closes the
        // report dialog.
        Intent chooser = nextStarted(screen);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@app.example", mail.getData().getSchemeSpecificPart());
        assertEquals("The app is slow", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(report.isShowing());
    }

    @Test
    public void deactivateLogsOut() throws Exception {
        // A second account is needed to look up the deactivated one after this account's token is
        // gone.
        String[] me = signUp("Dee", "MALE", "FEMALE", "1990-01-01");
        String[] other = signUp("Ola", "MALE", "FEMALE", "1990-01-01");
        logIn(me);
        SettingActivity screen = settings();
        screen.findViewById(R.id.deactivateTV).performClick();
        // The negative button cancels, so the profile request still succeeds with 200.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(200, new RequestsCall().profile().execute().code());

        screen.findViewById(R.id.deactivateTV).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming sends the user to SplashScreen, finishes this screen and removes the stored
        // token.
        Intent next = nextStarted(screen);
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        waitFor(screen::isFinishing);
        assertNull(Prefs.getString("token", null));
        // Putting the old token back shows that the server now rejects it with 401.
        Prefs.putString("token", me[1]);
        assertEquals(401, new RequestsCall().profile().execute().code());
        logIn(other);
        // Seen from another account, looking up the deactivated user returns the deactivation
        // message.
        assertEquals("This account has been deactivated",
                body(new RequestsCall().userinfo(new UserIdModel(me[0]))).getString("response_message"));
    }

    @Test
    public void changePassword() throws Exception {
        String[] me = signUp("Cal", "MALE", "FEMALE", "1990-01-01");
        logIn(me);
        GoogleAnalytics.getInstance(null).hits.clear();
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertTrue(screenView("ChangePassword Activity"));
        // Old, new and confirm values; type fills the three fields and taps confirm.
        type(screen, "secret1", "better2", "better2");
        assertEquals("Your password has been changed", popup(screen));
        // Logging in with me[3] and the new password now returns response_code 1, so the change
        // reached the server.
        assertEquals(1, body(new RequestsCall().loginRequest(
                new LoginModel(me[3], "better2"))).getInt("response_code"));
    }

    @Test
    public void changePasswordErrors() throws Exception {
        logIn(signUp("Ivy", "MALE", "FEMALE", "1990-01-01"));
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // The checks run in order: empty old password, empty confirmation, mismatch, a new
        // password of only 3 characters ("abc"), then a wrong old password. Only the last passes
        // local checks and comes back from the server as a popup.
        type(screen, "", "better2", "better2");
        assertEquals("Please Enter Old Password", error(screen.findViewById(R.id.input_layout_oldpwd)));
        type(screen, "secret1", "better2", "");
        assertEquals("Please Re-Enter New Password", error(screen.findViewById(R.id.input_layout_confirmpwd)));
        type(screen, "secret1", "better2", "better3");
        assertEquals("Password Does not match", error(screen.findViewById(R.id.input_layout_confirmpwd)));
        type(screen, "secret1", "abc", "abc");
        assertEquals("Please Enter password more than five characters",
                error(screen.findViewById(R.id.input_layout_newpwd)));
        type(screen, "wrong11", "better2", "better2");
        assertEquals("Your old password is wrong", popup(screen));
    }

    /**
     * Callers pass "" to leave a field empty; the click runs the screen's validation each time.
     */
    private static void type(ChangePasswordActivity screen, String old, String fresh, String confirm) {
        ((EditText) screen.findViewById(R.id.input_oldpwd)).setText(old);
        ((EditText) screen.findViewById(R.id.input_newpwd)).setText(fresh);
        ((EditText) screen.findViewById(R.id.input_confirmpwd)).setText(confirm);
        screen.findViewById(R.id.confirmpasswordTV).performClick();
    }
}
