/*
 * Loads the signed-in user's profile from the server, lets each field be changed through a small
 * dialog, and sends every field back in one update request. initviews wires the listeners and
 * starts userProfileApiCall, which fills the rows and the interest list; each dialog writes its
 * result only into the text of its row, and the tick icon turns the interests into interestsJson
 * and calls updateProfileApiCall, which reads every row back. The Prefs key "Edited" is set to
 * "No" when the screen is built and to "Yes" when most dialogs open, and back or up checks it to
 * decide whether to ask before leaving. Picking a picture goes through a storage permission check,
 * PickerBuilder, ImageCompressor and picApiCall, and a successful upload reloads the whole
 * profile.
 */
package com.tp.cuet.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.databinding.ActivityEditProfileBinding;
import com.tp.cuet.imagepicker.PickerBuilder;
import com.tp.cuet.models.UpdateProfileModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.BaseActivity;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.ImageCompressor;
import com.tp.cuet.utilities.MarshmallowPermission;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.Utility;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends BaseActivity implements View.OnClickListener {
    private ActivityEditProfileBinding binding;
    private ImageView doneIV;
    private Toolbar toolbar;
    private AlertDialog ad;
    private TextView toolbar_title;
    private ProgressDialog progressDialog;
    private Utility utility;
    /**
     * One field per picker dialog, reassigned each time that dialog opens, so the OK listeners of
     * the newest dialog can dismiss it.
     */
    private Dialog dialog, genderdialog, lookingfordialog, relationshipdialog, intersteddialog;
    private DatePickerDialog datepickerDialog;
    /**
     * prfference holds the looking-for choice while its dialog is open; the gender choice is
     * written to Prefs as well as to gender.
     */
    private String prfference, gender;
    private Dialog namedialog;
    /**
     * Request body value for the interests, rebuilt from intersted_list each time the tick icon is
     * pressed.
     */
    private JsonArray interestsJson;
    /**
     * Shared by the load and the update calls, each of which overwrites it while converting the
     * date of birth between formats.
     */
    private Date convertedCurrentDate;
    private SimpleDateFormat sdf2;
    /**
     * intersted is filled from the server on load; intersted_list stays null until the interests
     * dialog is confirmed, and the tick icon uses intersted only while it is still null.
     */
    private ArrayList<String> intersted_list, intersted;
    private StringBuilder sb;
    /**
     * Static, so the last values set in onResume stay reachable through analytics() and tracker()
     * after this screen is gone.
     */
    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    private MarshmallowPermission marshmallowPermission;
    /**
     * Last image Uri received from either picker path.
     */
    private Uri outputUri;

    /**
     * @return the last created {@link GoogleAnalytics} instance
     */
    public static GoogleAnalytics analytics() {
        return analytics;
    }

    /**
     * @return the last created {@link Tracker}
     */
    public static Tracker tracker() {
        return tracker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set before initviews, because initviews reads and wires views
        // through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_profile);
        initviews();
    }

    /**
     * Sets up the toolbar, fills rows from Prefs so something shows before the network reply,
     * registers click listeners and starts the profile load.
     */
    private void initviews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The title is turned on and then off; the later call wins, so the text shows through
        // toolbar_title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(EditProfileActivity.this, R.mipmap.ic_back));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.profile));
        progressDialog = new ProgressDialog(EditProfileActivity.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        // Resets the unsaved-changes flag so back and up leave without a prompt until a dialog is
        // opened.
        Prefs.putString("Edited", "No");
        utility = new Utility();
        marshmallowPermission = new MarshmallowPermission();
        binding.nameansTV.setText(Prefs.getString("myname", ""));
        // Default shown until the profile reply replaces it with the server value.
        binding.relationshipTV.setText("SINGLE");
        // The chatsIV toolbar icon is reused here as the save tick.
        doneIV = (ImageView) findViewById(R.id.chatsIV);
        doneIV.setVisibility(View.VISIBLE);
        doneIV.setImageResource(R.mipmap.ic_tick);
        doneIV.setOnClickListener(this);
        binding.genderansTV.setText(Prefs.getString("gender", ""));
        // Asynchronous; the reply later overwrites name, gender and the other rows.
        userProfileApiCall();


        // Each field has a label view and an answer view; both are registered, and onClick sends
        // the answer view on to its label through performClick.
        binding.about.setOnClickListener(this);
        binding.aboutTV.setOnClickListener(this);
        binding.nameTV.setOnClickListener(this);
        binding.nameansTV.setOnClickListener(this);
        binding.genderTV.setOnClickListener(this);
        binding.genderansTV.setOnClickListener(this);

        binding.profileBlurIV.setOnClickListener(this);


        binding.dob.setOnClickListener(this);
        binding.dobansTV.setOnClickListener(this);

        binding.lookingforTV.setOnClickListener(this);
        binding.lookingforansTV.setOnClickListener(this);

        binding.relation.setOnClickListener(this);
        binding.relationshipTV.setOnClickListener(this);


        binding.interestedinTV.setOnClickListener(this);
        binding.interestedTV.setOnClickListener(this);
        // hasExtra is checked first so a missing extra never reaches equalsIgnoreCase; the match
        // ignores case, so "yes" opens the gender dialog too.
        if (getIntent().hasExtra("gender_dialog") && getIntent().getStringExtra("gender_dialog").equalsIgnoreCase("YES"))
            genderDialog();


    }

    @Override
    public void onClick(View v) {

        // Dispatches on view id; answer-view cases call performClick on the matching label so each
        // dialog has a single entry point.
        switch (v.getId()) {
            case R.id.about:
                aboutmeDialog(binding.aboutTV.getText().toString());
                break;
            case R.id.aboutTV:
                binding.about.performClick();
                break;
            // The tick icon. interestsJson must be assigned before updateProfileApiCall, because
            // the request model is built from this field.
            case R.id.chatsIV:
                if (intersted_list == null)
                    intersted_list = intersted;
                Gson gson = new GsonBuilder().create();
                // Gson turns the list of strings into a JSON array, for example CHATTING and
                // MINGLE become ["CHATTING","MINGLE"].
                interestsJson = gson.toJsonTree(intersted_list).getAsJsonArray();
                updateProfileApiCall();

                break;
            case R.id.dob:
                // The shown date is passed so the picker opens on it.
                setDateField(EditProfileActivity.this, binding.dobansTV.getText().toString());
                break;
            case R.id.dobansTV:
                binding.dob.performClick();
                break;
            case R.id.genderTV:
                genderDialog();
                break;
            case R.id.genderansTV:
                binding.genderTV.performClick();
                break;
            case R.id.interestedTV:
                binding.interestedinTV.performClick();
                break;
            case R.id.interestedinTV:
                interstedDialog();
                break;
            case R.id.lookingforTV:
                lookingForDialog(binding.lookingforansTV.getText().toString());
                break;
            case R.id.lookingforansTV:
                binding.lookingforTV.performClick();
                break;
            case R.id.nameTV:
                nameDialog(binding.nameansTV.getText().toString());
                break;
            case R.id.nameansTV:
                binding.nameTV.performClick();
                break;
            case R.id.profileBlurIV:
                // The dialog opens only when the check returns true; otherwise
                // onRequestPermissionsResult opens it once a grant for request code 2 arrives.
                if (marshmallowPermission.isCheckExternalStogargePermission(this))
                    showprofileDailog();
                break;
            case R.id.relation:
                relationshipDialog();
                break;
            case R.id.relationshipTV:
                binding.relation.performClick();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // With unsaved edits a dialog that can't be cancelled asks first: OK finishes without
        // saving, Cancel only closes the dialog. The dialog is kept in ad so its own listeners can
        // dismiss it.
        if (Prefs.getString("Edited", "").equalsIgnoreCase("Yes")) {
            ad = new AlertDialog.Builder(this)
                    .setMessage("Update Profile")
                    .setTitle("Do you Want to Procced Without Saving ")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    ad.dismiss();
                                    finish();

                                }
                            })
                    .setNeutralButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    ad.dismiss();
                                }
                            }).show();
        } else
            super.onBackPressed();
    }

    /**
     * Marks the profile as edited as soon as the dialog opens, even if it is closed without OK.
     */
    private void aboutmeDialog(String prev_aboutus) {
        Prefs.putString("Edited", "Yes");
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_aboutme);
        final EditText aboutET = (EditText) dialog.findViewById(R.id.aboutET);
        // Prefills the current text and moves the cursor to its end.
        if (prev_aboutus.length() > 0) {
            aboutET.setText(prev_aboutus);
            aboutET.setSelection(aboutET.getText().length());
        }

        TextView okTV = (TextView) dialog.findViewById(R.id.okTV);
        final TextView charcountTV = (TextView) dialog.findViewById(R.id.charcountTV);
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is refused with a toast and the dialog stays open; the row changes
                // only on OK.
                if (aboutET.getText().length() > 0) {
                    binding.aboutTV.setText(aboutET.getText().toString());
                    dialog.dismiss();
                } else
                    utility.displayToast(EditProfileActivity.this, "Please Enter About");
            }
        });
        aboutET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the length out of 250, for example 12 characters give "12/250"; the colour
                // is red only when the length is exactly 250 and grey otherwise.
                charcountTV.setText(String.valueOf(aboutET.length()) + "/250");
                if (aboutET.length() == 250)
                    charcountTV.setTextColor(ContextCompat.getColor(EditProfileActivity.this, android.R.color.holo_red_dark));
                else
                    charcountTV.setTextColor(ContextCompat.getColor(EditProfileActivity.this, android.R.color.darker_gray));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Skips showing when the activity is already finishing, since a dialog can't be attached
        // to a window that is going away.
        if (!isFinishing())
            dialog.show();

    }

    /**
     * The check boxes are not set from the current interests here, so they open in the layout's
     * own state.
     */
    private void interstedDialog() {
        Prefs.putString("Edited", "Yes");
        intersteddialog = new Dialog(this);
        intersteddialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        intersteddialog.setContentView(R.layout.interested_in);
        final CheckBox friendshipCB = (CheckBox) intersteddialog.findViewById(R.id.friendshipCB);
        final CheckBox newfriendsCB = (CheckBox) intersteddialog.findViewById(R.id.newfriendsCB);
        final CheckBox mingleCB = (CheckBox) intersteddialog.findViewById(R.id.mingleCB);
        final CheckBox anythingCB = (CheckBox) intersteddialog.findViewById(R.id.anythingCB);
        final CheckBox chatingCB = (CheckBox) intersteddialog.findViewById(R.id.chatingCB);
        TextView okTV = (TextView) intersteddialog.findViewById(R.id.okTV);
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt from scratch on each OK in a fixed order; with chatting and
                // mingle checked it becomes [CHATTING, MINGLE]. The newfriendsCB box maps to
                // "DATING".
                intersted_list = new ArrayList<>();
                if (chatingCB.isChecked())
                    intersted_list.add("CHATTING");
                if (friendshipCB.isChecked())
                    intersted_list.add("FRIENDSHIP");
                if (newfriendsCB.isChecked())
                    intersted_list.add("DATING");
                if (mingleCB.isChecked())
                    intersted_list.add("MINGLE");
                if (anythingCB.isChecked())
                    intersted_list.add("ANYTHING");

                if (!chatingCB.isChecked() && intersted_list.contains("CHATTING"))
                    intersted_list.remove("CHATTING");
                if (!friendshipCB.isChecked() && intersted_list.contains("FRIENDSHIP"))
                    intersted_list.remove("FRIENDSHIP");
                if (!newfriendsCB.isChecked() && intersted_list.contains("DATING"))
                    intersted_list.remove("DATING");
                if (!mingleCB.isChecked() && intersted_list.contains("MINGLE"))
                    intersted_list.remove("MINGLE");
                if (!anythingCB.isChecked() && intersted_list.contains("ANYTHING"))
                    intersted_list.remove("ANYTHING");

                // With no box checked a toast is shown and the dialog stays open, but
                // intersted_list is already an empty list, so a later tick sends an empty array
                // instead of the loaded interests.
                if (!chatingCB.isChecked() && !friendshipCB.isChecked() && !newfriendsCB.isChecked() && !mingleCB.isChecked() && !anythingCB.isChecked())
                    utility.displayToast(EditProfileActivity.this, getResources().getString(R.string.sel_intrs_grp));
                else {

                    // String.valueOf on the list gives "[CHATTING, MINGLE]"; the substring drops
                    // the brackets to "CHATTING, MINGLE", and underscores become spaces.
                    binding.interestedTV.setText((String.valueOf(intersted_list).substring(1, String.valueOf(intersted_list).length() - 1)
                            .replaceAll("_", " ")));
                    intersteddialog.dismiss();
                }
            }
        });
        intersteddialog.show();
    }


    /**
     * Preference picker. The current value is highlighted on open and kept unless an option is
     * tapped. Anything other than FEMALE or MALE, including empty text, highlights "both".
     */
    private void lookingForDialog(String cat) {
        Prefs.putString("Edited", "Yes");
        // Seeded with the current value so pressing OK without a tap writes back the same text.
        prfference = cat;
        lookingfordialog = new Dialog(this);
        lookingfordialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lookingfordialog.setContentView(R.layout.lookingfor);
        final TextView femaleTV = (TextView) lookingfordialog.findViewById(R.id.femaleTV);
        final TextView maleTV = (TextView) lookingfordialog.findViewById(R.id.maleTV);
        final TextView bothTV = (TextView) lookingfordialog.findViewById(R.id.bothTV);
        // Only the current choice gets its coloured icon here; the other two keep the icons set in
        // the layout.
        if (cat.equalsIgnoreCase("FEMALE"))
            femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_afamiline, 0, 0);
        else if (cat.equalsIgnoreCase("MALE"))
            maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_mascoline, 0, 0);
        else
            bothTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_bothcol, 0, 0);
        // Each tap colours the chosen icon, greys the other two and records the choice; nothing
        // reaches the row until OK.
        femaleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_afamiline, 0, 0);
                maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_greymale, 0, 0);
                bothTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_both, 0, 0);

                prfference = "FEMALE";

            }
        });
        maleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_mascoline, 0, 0);
                femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_greyfemale, 0, 0);
                bothTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_both, 0, 0);

                prfference = "MALE";

            }
        });

        bothTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_greyfemale, 0, 0);
                bothTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_bothcol, 0, 0);
                maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_greymale, 0, 0);
                prfference = "BOTH";
            }
        });
        TextView okTV = (TextView) lookingfordialog.findViewById(R.id.okTV);
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookingfordialog.dismiss();
                // Writes the recorded choice, "FEMALE", "MALE", "BOTH" or the unchanged seed, into
                // the row.
                binding.lookingforansTV.setText(prfference);
            }
        });
        lookingfordialog.show();

    }

    /**
     * The radio group is not preselected from the row, so it starts in the layout's state.
     */
    private void relationshipDialog() {
        Prefs.putString("Edited", "Yes");
        relationshipdialog = new Dialog(this);
        relationshipdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        relationshipdialog.setContentView(R.layout.relationship_status);
        final RadioGroup radioGroup = (RadioGroup) relationshipdialog.findViewById(R.id.radioGroup);
        final RadioButton singleRB = (RadioButton) relationshipdialog.findViewById(R.id.singleRB);
        final RadioButton commitedRB = (RadioButton) relationshipdialog.findViewById(R.id.commitedRB);
        final RadioButton cannotdiscloseRB = (RadioButton) relationshipdialog.findViewById(R.id.cannotdiscloseRB);
        TextView okTV = (TextView) relationshipdialog.findViewById(R.id.okTV);
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedId = radioGroup.getCheckedRadioButtonId();
                // getCheckedRadioButtonId returns View.NO_ID when nothing is selected; a toast is
                // shown and the dialog stays open.
                if (selectedId == View.NO_ID)

                    utility.displayToast(EditProfileActivity.this, "Please Select any one Option");
                else {
                    // Maps the checked button to the value shown and sent, for example commitedRB
                    // gives "COMMITTED".
                    if (selectedId == R.id.singleRB)
                        binding.relationshipTV.setText("SINGLE");
                    else if (selectedId == R.id.commitedRB)
                        binding.relationshipTV.setText("COMMITTED");
                    else if (selectedId == R.id.cannotdiscloseRB)
                        binding.relationshipTV.setText("CANNOTDISCLOSE");
                    relationshipdialog.dismiss();
                }

            }
        });
        relationshipdialog.show();
    }

    /**
     * Unlike the other pickers this does not set the Edited flag, and it highlights the current
     * value from Prefs "gender" rather than from the row.
     */
    private void genderDialog() {
        genderdialog = new Dialog(this);
        genderdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        genderdialog.setContentView(R.layout.edit_p_gender);
        final TextView femaleTV = (TextView) genderdialog.findViewById(R.id.femaleTV);
        final TextView maleTV = (TextView) genderdialog.findViewById(R.id.maleTV);
        if (Prefs.getString("gender", "").equalsIgnoreCase("FEMALE"))
            femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_afamiline, 0, 0);
        else if (Prefs.getString("gender", "").equalsIgnoreCase("MALE"))
            maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_mascoline, 0, 0);
        femaleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_afamiline, 0, 0);
                maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_greymale, 0, 0);
                // The choice is stored in Prefs at tap time, before OK; OK then only copies the
                // stored value into the row.
                gender = "FEMALE";
                Prefs.putString("gender", "FEMALE");

            }
        });
        maleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_mascoline, 0, 0);
                femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_greyfemale, 0, 0);
                gender = "MALE";
                Prefs.putString("gender", "MALE");

            }
        });

        TextView okTV = (TextView) genderdialog.findViewById(R.id.okTV);
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.genderansTV.setText(Prefs.getString("gender", ""));
                genderdialog.dismiss();
            }
        });
        if (!isFinishing())
            genderdialog.show();

    }

    /**
     * Marks the profile as edited on open; unlike the about dialog, OK accepts empty text.
     */
    private void nameDialog(String Name) {
        Prefs.putString("Edited", "Yes");
        namedialog = new Dialog(this);
        namedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        namedialog.setContentView(R.layout.name_dialog);
        final EditText nameET = (EditText) namedialog.findViewById(R.id.nameET);
        if (Name.length() > 0) {
            nameET.setText(Name);
            nameET.setSelection(nameET.getText().length());
        }

        TextView okTV = (TextView) namedialog.findViewById(R.id.okTV);
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the row changes; Prefs "myname" is rewritten only by the next profile load.
                binding.nameansTV.setText(nameET.getText().toString());
                namedialog.dismiss();
            }
        });
        if (!isFinishing())
            namedialog.show();

    }


    /**
     * for getting userProfile details
     */
    private void userProfileApiCall() {

        // When offline the request is not sent and the disconnection screen opens instead.
        if (utility.isConnectingToInternet(this)) {
            if (!isFinishing())
                progressDialog.show();
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.profile().enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("userProfile data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // An unauthorized reply only hides the progress dialog, leaving the rows with
                    // the values prefilled from Prefs.
                    if (response.code() == Constant.UN_AUTHORIZE) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    } else {

                        // A null body becomes the text "null", which JSONObject rejects with a
                        // JSONException, so the catch below logs it and no row changes.
                        String responsedata = String.valueOf(response.body());

                        try {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(responsedata);
                            // optInt returns 0 when the key is missing, so a reply without a code
                            // matches none of the branches unless a constant equals 0.
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                JSONObject profilejObj = jsonObject.optJSONObject("response_obj");

                                // Anything other than MALE, including a missing value, is shown as
                                // FEMALE.
                                if (profilejObj.optString("gender").equalsIgnoreCase("MALE"))
                                    binding.genderansTV.setText("MALE");
                                else
                                    binding.genderansTV.setText("FEMALE");


                                // Stored before it is shown so the next screen built from Prefs
                                // starts with the same name.
                                Prefs.putString("myname", profilejObj.optString("name"));
                                binding.nameansTV.setText(Prefs.getString("myname", ""));

                                // The same image address is stored under two keys, "myprofilepic"
                                // and "m_img"; the views are set only when it is non-empty.
                                Prefs.putString("myprofilepic", profilejObj.optString("user_image"));
                                if (profilejObj.optString("user_image").length() > 0) {
                                    binding.profileIV.setImageURI(Uri.parse(profilejObj.optString("user_image")));
                                    binding.profileBlurIV.setImageURI(Uri.parse(profilejObj.optString("user_image")));
                                }
                                Prefs.putString("m_img", profilejObj.optString("user_image"));
                                binding.lookingforansTV.setText(profilejObj.optString("preference"));
                                // Converts the server date to the shown format, for example
                                // "1995-03-07" becomes "07-03-1995"; a missing or malformed date
                                // throws ParseException and leaves the row as it was.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    // dob convert to ui format
                                    convertedCurrentDate = sdf.parse(profilejObj.optString("dob"));
                                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");

                                    binding.dobansTV.setText(sdf2.format(convertedCurrentDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                binding.relationshipTV.setText(profilejObj.optString("relationship_status"));
                                // Underscores in the about text are removed, while in interests
                                // below they become spaces.
                                binding.aboutTV.setText(profilejObj.optString("aboutme").replaceAll("_", ""));
                                JSONArray intrested_inJsonArray = profilejObj.optJSONArray("intrested_in");
                                // This list is the one the tick icon sends when the interests
                                // dialog has not been confirmed.
                                intersted = new ArrayList<>();
                                for (int i = 0; i < intrested_inJsonArray.length(); i++) {
                                    intersted.add(intrested_inJsonArray.getString(i));
                                }
                                sb = new StringBuilder();
                                // Builds a comma-joined string with no spaces, for example
                                // CHATTING and FRIENDSHIP give "CHATTING,FRIENDSHIP,"; the
                                // trailing comma is cut off, and an empty array leaves the row
                                // unchanged.
                                for (int i = 0; i < intersted.size(); i++) {
                                    sb.append(intrested_inJsonArray.getString(i) + ",");
                                }
                                if (sb.toString().endsWith(",")) {
                                    binding.interestedTV.setText(sb.toString().substring(0, sb.toString().length() - 1).replaceAll("_", " "));
                                }


                            } else if (response_code == Constant.RESPONSE_ERR) {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();

                                // A server error shows a generic popup, while a pending code shows
                                // the server's own response_message.
                                startActivity(new Intent(EditProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                startActivity(new Intent(EditProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A timeout shows a timeout popup; any other failure opens the disconnection
                    // screen.
                    if (t instanceof SocketTimeoutException) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        startActivity(new Intent(EditProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
                    } else {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        if (!isFinishing())
                            startActivity(new Intent(EditProfileActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


                    }
                }
            });
        } else if (!isFinishing())
            startActivity(new Intent(this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }

    /**
     * for updating userProfile details
     */
    private void updateProfileApiCall() {

        // Sends every row's current text plus interestsJson as one update. On success the screen
        // closes without a prompt.
        if (utility.isConnectingToInternet(this)) {
            // Converts the shown date back to the server format. A row picked here reads like
            // "7-3-1995 ", and lenient parsing still gives "1995-03-07"; an empty row throws, so
            // an empty date string is sent.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

            // dob convert to server formate
            String changedateformate = "";
            try {
                convertedCurrentDate = sdf.parse(binding.dobansTV.getText().toString());
                sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                changedateformate = sdf2.format(convertedCurrentDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Log.d("json of intersted", String.valueOf(interestsJson));
            progressDialog.show();
            // Arguments in order are name, about, gender, looking for, relationship, interests and
            // date of birth, all taken from the row texts as shown.
            UpdateProfileModel updateProfileModel = new UpdateProfileModel(binding.nameansTV.getText().toString(), binding.aboutTV.getText().toString(), binding.genderansTV.getText().toString(), binding.lookingforansTV.getText().toString(), binding.relationshipTV.getText().toString(), interestsJson, changedateformate);
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.updateprofile(updateProfileModel).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("friend data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // Unauthorized only hides the progress dialog; bad request shows the generic
                    // error popup.
                    if (response.code() == Constant.UN_AUTHORIZE) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    } else if (response.code() == Constant.BAD_REQUEST) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        startActivity(new Intent(EditProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                    } else {

                        String responsedata = String.valueOf(response.body());

                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.optInt("response_code");
                            // On success the screen closes; "Edited" stays "Yes" in Prefs until
                            // initviews resets it the next time this screen is built.
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                finish();
                            } else if (response_code == Constant.RESPONSE_ERR) {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();

                                startActivity(new Intent(EditProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                startActivity(new Intent(EditProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Same failure handling as the profile load, with a finishing check before
                    // each screen is started.
                    if (t instanceof SocketTimeoutException) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        if (!isFinishing())
                            startActivity(new Intent(EditProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
                    } else {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        if (!isFinishing())
                            startActivity(new Intent(EditProfileActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
        } else if (!isFinishing())
            startActivity(new Intent(this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }

    /**
     * Opens a date picker at the shown date, or at today's date while none is shown. pickerdate
     * must otherwise be three dash-separated numbers in day-month-year order; other text makes
     * split or parseInt throw before the picker is created.
     */
    public void setDateField(Context context, String pickerdate) {
        // Marks the profile as edited as soon as the picker opens.
        Prefs.putString("Edited", "Yes");
        // Today's date only seeds the constructor; updateDate below moves the picker to the shown
        // date.
        final Calendar newCalendar = Calendar.getInstance();
        if (pickerdate.trim().length() == 0)
            pickerdate = new SimpleDateFormat("dd-MM-yyyy").format(newCalendar.getTime());
        String[] output = pickerdate.split("-");
        int shownDay = Integer.parseInt(output[0]);
        int shownMonth = Integer.parseInt(output[1]);
        // the shown date may end with a space after a date was picked
        int shownYear = Integer.parseInt(output[2].trim());
        // onDateSet writes the row as day-month-year without zero padding and with a trailing
        // space; day 7, month index 2 and year 1995 give "7-3-1995 ".
        datepickerDialog = new DatePickerDialog(context, R.style.DatePicker, new DatePickerDialog.OnDateSetListener() {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat showdateFormatter = new SimpleDateFormat("dd-MM-yyyy");

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newCalendar.add(Calendar.YEAR, -1);
                binding.dobansTV.setText(new StringBuilder().append(dayOfMonth)
                        .append("-").append(monthOfYear + 1).append("-")
                        .append(year).append(" "));
                Prefs.putString("dob", dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));
        // the picker counts months from 0
        datepickerDialog.updateDate(shownYear, shownMonth - 1, shownDay);
        // Shown only while the activity is not finishing.
        if (!isFinishing())
            datepickerDialog.show();

    }

    /**
     * The local dialog hides the dialog field, so this picker is not tracked by any field.
     */
    private void showprofileDailog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.profile_picture_dailog);
        ImageView cameraIV = (ImageView) dialog.findViewById(R.id.cameraIV);
        ImageView galleryIV = (ImageView) dialog.findViewById(R.id.galleryIV);
        // The gallery icon builds the picker with 0 and the camera icon with 1; both then handle
        // the received image the same way.
        galleryIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PickerBuilder(EditProfileActivity.this, 0)
                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                            @Override
                            public void onImageReceived(Uri imageUri) {
                                // Decodes the image for the preview, compresses the file at the
                                // path taken from the Uri, uploads it as "PROFILE_PIC" and then
                                // shows the preview; an IOException skips both the upload and the
                                // preview.
                                outputUri = imageUri;

                                try {
                                    Bitmap captureBmp = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                    ImageCompressor imageCompressor = new ImageCompressor();
                                    String imagePath = imageCompressor.compressImage(EditProfileActivity.this, Utility.removeUriFromPath(String.valueOf(imageUri)));
                                    picApiCall("PROFILE_PIC", new File(imagePath));
                                    binding.profileBlurIV.setImageBitmap(captureBmp);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        })
                        .setImageName("test")
                        .setImageFolderName("testFolder")
                        .setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            @Override
                            public void onPermissionRefused() {
                            }
                        }).start();
                // The dialog closes as soon as the picker starts, before any image arrives.
                dialog.dismiss();
            }
        });
        cameraIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                new PickerBuilder(EditProfileActivity.this, 1).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                    @Override
                    public void onImageReceived(Uri imageUri) {
                        outputUri = imageUri;

                        try {
                            Bitmap captureBmp = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                            ImageCompressor imageCompressor = new ImageCompressor();
                            String imagePath = imageCompressor.compressImage(EditProfileActivity.this, Utility.removeUriFromPath(String.valueOf(imageUri)));
                            picApiCall("PROFILE_PIC", new File(imagePath));
                            binding.profileBlurIV.setImageBitmap(captureBmp);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                })
                        .setImageName("test")
                        .setImageFolderName("testFolder")
                        .setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            @Override
                            public void onPermissionRefused() {
                            }
                        }).start();
                dialog.dismiss();


            }
        });

        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        // Only request code 2 is handled: a grant reopens the picture dialog, and a refusal runs
        // the permission check again. Other codes are ignored.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showprofileDailog();

                } else {
                    // Permission denied.
                    marshmallowPermission.isCheckExternalStogargePermission(this);

                }
            }
            break;
            default: {
            }
            break;
        }
    }


    /**
     * API for upload Picture
     */
    private void picApiCall(final String image_category, File profile_pic) {

        // No progress dialog is shown for the upload, although the failure branches hide it if
        // some other call left it showing.
        if (utility.isConnectingToInternet(EditProfileActivity.this)) {
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.uploadimages(image_category, profile_pic).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d(" userLogin data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // Unauthorized and pending replies do nothing, so the user gets no feedback in
                    // those cases.
                    if (response.code() == Constant.UN_AUTHORIZE) {
                    } else if (response.code() == Constant.BAD_REQUEST) {

                        startActivity(new Intent(EditProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                    } else {

                        String responsedata = String.valueOf(response.body());

                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                // Success reloads the full profile, which also overwrites any
                                // unsaved row edits with the server values.
                                userProfileApiCall();
                            } else if (response_code == Constant.RESPONSE_ERR) {
                                startActivity(new Intent(EditProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (t instanceof SocketTimeoutException) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        if (!isFinishing())
                            startActivity(new Intent(EditProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
                    } else {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        if (!isFinishing())
                            startActivity(new Intent(EditProfileActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
        } else {
            if (!isFinishing()) {
                startActivity(new Intent(this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    @Override
    protected void onResume() {
        // Each resume creates a new tracker, replaces the static fields and sends a screen view
        // hit, so returning to the screen counts as another view.
        super.onResume();
        /*Google analytics initialization code*/
        GoogleAnalytics.getInstance(this).getLogger().setLogLevel(com.google.android.gms.analytics.Logger.LogLevel.VERBOSE);
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("EditProfile Activity");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // Custom dimension 1 is sent with a null value.
        tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, null).build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/up repeats the back-press prompt when there are unsaved edits and otherwise
        // finishes directly.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (Prefs.getString("Edited", "").equalsIgnoreCase("Yes")) {
                    ad = new AlertDialog.Builder(this)
                            .setMessage("Do you Want to Procced Without Saving? ")
                            .setTitle("Update Your Profile")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            ad.dismiss();
                                            finish();
                                        }
                                    })
                            .setNeutralButton(android.R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            ad.dismiss();
                                        }
                                    }).show();
                } else
                    finish();
                break;
        }
        // Returns true for every item, so no menu item is passed on to the default handling, even
        // one not matched here.
        return true;
    }


}
