package com.tp.cuet.jobs;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.tp.cuet.AppTestBase;
import com.tp.cuet.R;
import com.tp.cuet.activities.EditProfileActivity;
import com.tp.cuet.activities.ProfileActivity;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Editing one's profile (issue 11, job 5): every field's dialog, saved through updateprofile and
 * shown back on the profile, and a new profile picture.
 */
public class EditProfileTest extends AppTestBase {

    private static Dialog click(EditProfileActivity screen, int id) {
        screen.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static EditProfileActivity open(ProfileActivity profile) throws Exception {
        waitFor(() -> text(profile, R.id.pointTV).length() > 0);
        profile.findViewById(R.id.editTV).performClick();
        Intent edit = nextStarted(profile);
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class, edit).setup().get();
        waitFor(() -> text(screen, R.id.dobansTV).equals("04-07-1995"));
        return screen;
    }

    @Test
    public void eachFieldIsEditedSavedAndShownBack() throws Exception {
        logIn(signUp(null, "MALE", "BOTH", "1995-07-04", "CHATTING"));
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        EditProfileActivity edit = open(controller.get());
        assertEquals("MALE", text(edit, R.id.genderansTV));

        Dialog name = click(edit, R.id.nameansTV);
        ((EditText) name.findViewById(R.id.nameET)).setText("Renamed Person");
        name.findViewById(R.id.okTV).performClick();

        Dialog gender = click(edit, R.id.genderTV);
        gender.findViewById(R.id.femaleTV).performClick();
        gender.findViewById(R.id.okTV).performClick();
        assertEquals("FEMALE", text(edit, R.id.genderansTV));

        DatePickerDialog dob = (DatePickerDialog) click(edit, R.id.dob);
        dob.updateDate(1990, 0, 15);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("15-1-1990 ", text(edit, R.id.dobansTV));

        Dialog looking = click(edit, R.id.lookingforansTV);
        looking.findViewById(R.id.maleTV).performClick();
        looking.findViewById(R.id.okTV).performClick();

        Dialog relation = click(edit, R.id.relation);
        relation.findViewById(R.id.okTV).performClick();
        assertEquals("Please Select any one Option", ShadowToast.getTextOfLatestToast());
        ((RadioButton) relation.findViewById(R.id.commitedRB)).setChecked(true);
        relation.findViewById(R.id.okTV).performClick();
        assertFalse(relation.isShowing());

        Dialog interests = click(edit, R.id.interestedinTV);
        interests.findViewById(R.id.okTV).performClick();
        assertEquals(edit.getString(R.string.sel_intrs_grp), ShadowToast.getTextOfLatestToast());
        ((CheckBox) interests.findViewById(R.id.mingleCB)).setChecked(true);
        ((CheckBox) interests.findViewById(R.id.anythingCB)).setChecked(true);
        interests.findViewById(R.id.okTV).performClick();
        assertEquals("MINGLE, ANYTHING", text(edit, R.id.interestedTV));

        Dialog about = click(edit, R.id.aboutTV);
        EditText aboutET = (EditText) about.findViewById(R.id.aboutET);
        aboutET.setText("");
        about.findViewById(R.id.okTV).performClick();
        assertEquals("Please Enter About", ShadowToast.getTextOfLatestToast());
        aboutET.setText("I like hiking");
        about.findViewById(R.id.okTV).performClick();

        // Leaving with unsaved edits asks first; cancel stays on the screen.
        edit.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertFalse(edit.isFinishing());

        edit.findViewById(R.id.chatsIV).performClick();
        waitFor(edit::isFinishing);
        JsonObject saved = new RequestsCall().profile().execute().body().getAsJsonObject("response_obj");
        assertEquals("FEMALE", saved.get("gender").getAsString());
        assertEquals("1990-01-15", saved.get("dob").getAsString());
        assertEquals("MALE", saved.get("preference").getAsString());
        assertEquals("I like hiking", saved.get("aboutme").getAsString());

        ProfileActivity profile = controller.pause().resume().get();
        waitFor(() -> text(profile, R.id.titleTV).equals("Renamed Person"));
        assertEquals("COMMITTED", text(profile, R.id.relationshipTV));
        assertEquals("MINGLE,ANYTHING", text(profile, R.id.interestedTV));
        assertEquals("I like hiking", text(profile, R.id.aboutTV));
    }

    @Test
    public void profilePictureIsChangedFromThePicker() throws Exception {
        logIn(signUp(null, "FEMALE", "BOTH", "1995-07-04", "CHATTING"));
        EditProfileActivity edit = open(Robolectric.buildActivity(ProfileActivity.class).setup().get());
        String before = Prefs.getString("m_img", "");

        // The tap asks for storage first; the chooser opens once the user grants it.
        edit.findViewById(R.id.profileBlurIV).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.galleryIV));
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryIV).performClick();
        ProfileTest.pickFromGallery(edit);
        waitFor(() -> !Prefs.getString("m_img", "").equals(before));
        assertNotEquals(System.getProperty("cuet.default.pic"), Prefs.getString("m_img", ""));
        assertTrue(Prefs.getString("m_img", "").contains("/public/user_images/"));
    }

    @Test
    public void dateRowOpensAtTodayWhenTheProfileHasNoBirthDate() throws Exception {
        logIn(signUp(null, "MALE", "BOTH", "", "CHATTING"));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> text(profile, R.id.pointTV).length() > 0);
        profile.findViewById(R.id.editTV).performClick();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, nextStarted(profile)).setup().get();
        waitFor(() -> text(edit, R.id.lookingforansTV).equals("BOTH"));
        DatePickerDialog dob = (DatePickerDialog) click(edit, R.id.dobansTV);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), dob.getDatePicker().getYear());
    }

    @Test
    public void lookingForKeepsItsValueWhenNoOptionIsTapped() throws Exception {
        logIn(signUp(null, "MALE", "BOTH", "1995-07-04", "CHATTING"));
        EditProfileActivity edit = open(Robolectric.buildActivity(ProfileActivity.class).setup().get());
        assertEquals("BOTH", text(edit, R.id.lookingforansTV));
        click(edit, R.id.lookingforansTV).findViewById(R.id.okTV).performClick();
        assertEquals("BOTH", text(edit, R.id.lookingforansTV));
        edit.findViewById(R.id.chatsIV).performClick();
        waitFor(edit::isFinishing);
        assertEquals("BOTH", new RequestsCall().profile().execute().body().getAsJsonObject("response_obj").get("preference").getAsString());
    }
}
