/*
 * Runs the second signup step: it collects a user id, password, referral id, date of birth and
 * gender, and checks the user id with the server before moving to SignupScreenThree. initviews
 * prefills the id from the part of the saved email before '@' and preselects a gender from Prefs.
 * It wires this activity as click and text listener for several views. isUserApiCall checks the id
 * on create, on every resume and whenever the id field loses focus, and records a taken or invalid
 * id as an error on the id layout. Tapping Get Started runs UserApiCall, which repeats the server
 * check and, on success, validates the form in a fixed order; that order reads the error the
 * earlier check left behind. Values pass to later steps through Prefs keys such as "gender",
 * "dob", "userid", "ref_by" and "password".
 */
package com.tp.cuet.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.models.IsUserModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One instance serves as click listener for the back, gender, Get Started and date views, and as
 * text watcher for the user id, referral and password fields, so the callbacks below branch on
 * view id or focus.
 */
public class SignupScreentTwo extends AppCompatActivity implements View.OnClickListener, TextWatcher {

    private TextView getstartedTV, dateofbirthTV, welcomeTV;
    private EditText input_password, input_referby, input_userid, input_dob;
    private TextInputLayout input_layout_password, input_layout_referby, input_layout_userid;
    private ImageView backIV;
    private DatePickerDialog datepickerDialog;
    /**
     * Storage format for the chosen birth date in Prefs "dob", while the field shows dd/MM/yyyy;
     * picking 5 March 2000 shows 05/03/2000 and stores 2000-03-05.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
    private TextView femaleTV, maleTV;
    private Utility utility;
    /**
     * user_id holds the suggested id derived from email and stays null when the saved email has no
     * '@'.
     */
    private String email, user_id;
    /**
     * Static, so they are shared by every instance; both stay null until the first onResume
     * assigns them, and each resume replaces the tracker.
     */
    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    /**
     * Returns the instance set in onResume, or null before any resume.
     */
    public static GoogleAnalytics analytics() {
        return analytics;
    }

    public static Tracker tracker() {
        return tracker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signupscreentwo);
        initviews();
        if (getIntent().hasExtra("social")) {
            if (getIntent().getStringExtra("social").equalsIgnoreCase("yes")) {
            }
        }
    }

    private void initviews() {
        utility = new Utility();
        // Keeps the soft keyboard hidden when the screen opens, so no field grabs input before the
        // user taps.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        input_dob = findViewById(R.id.input_dob);
        input_userid = findViewById(R.id.input_userid);
        input_referby = findViewById(R.id.input_referby);
        femaleTV = findViewById(R.id.femaleTV);
        input_referby.addTextChangedListener(this);
        input_userid.addTextChangedListener(this);
        maleTV = findViewById(R.id.maleTV);
        // Preselects gender from the stored S_GENDER value, case-insensitively, and writes the
        // matching "gender" key; any other or missing value falls back to MALE, so "gender" is
        // always set once initviews finishes.
        if (Prefs.getString("S_GENDER", "").equalsIgnoreCase("male")) {
            maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_mascoline, 0, 0);
            Prefs.putString("gender", "MALE");
        } else if (Prefs.getString("S_GENDER", "").equalsIgnoreCase("female")) {
            femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_afamiline, 0, 0);
            Prefs.putString("gender", "FEMALE");
        } else {
            maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_mascoline, 0, 0);
            Prefs.putString("gender", "MALE");
        }

        getstartedTV = findViewById(R.id.getstartedTV);
        input_password = findViewById(R.id.input_password);
        input_layout_password = findViewById(R.id.input_layout_password);
        input_password.addTextChangedListener(this);
        backIV = findViewById(R.id.backIV);
        input_layout_referby = findViewById(R.id.input_layout_referby);
        input_layout_userid = findViewById(R.id.input_layout_userid);
        dateofbirthTV = findViewById(R.id.dateofbirthTV);
        welcomeTV = findViewById(R.id.welcomeTV);
        email = Prefs.getString("email", "");
        // suggested user id is the part of the email before '@'
        int iend = email.indexOf("@");
        if (iend != -1) {
            user_id = email.substring(0, iend); //get username
        }
        input_userid.setText(user_id);
        // Places the cursor after the prefilled id so typing appends to it.
        input_userid.setSelection(input_userid.getText().length());
        // Checks the suggested id at once, so a taken id is flagged before the user edits
        // anything.
        isUserApiCall(user_id);
        input_userid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Re-checks only when focus leaves the field, using the trimmed text, so edits are
                // validated without a request per keystroke.
                if (!hasFocus) {
                    isUserApiCall(input_userid.getText().toString().trim());
                }
            }
        });

        backIV.setOnClickListener(this);
        input_userid.setSelected(false);
        femaleTV.setOnClickListener(this);
        maleTV.setOnClickListener(this);
        getstartedTV.setOnClickListener(this);
        input_dob.setOnClickListener(this);
        // Prefills the displayed birth date only when the saved birthday has more than four
        // characters; this sets the field text but not the "dob" key, which is written only by the
        // date picker.
        if (Prefs.getString("birthday", "").length() > 4) {
            input_dob.setText(Prefs.getString("birthday", ""));
        }

        // Colours the birth date label with the accent while the field has focus and with the
        // secondary colour otherwise.
        input_dob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dateofbirthTV.setTextColor(ContextCompat.getColor(SignupScreentTwo.this, R.color.buttoncolor));
                } else {
                    dateofbirthTV.setTextColor(ContextCompat.getColor(SignupScreentTwo.this, R.color.colorsecondarytext));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-validates the current id on each resume, untrimmed here unlike the focus listener.
        isUserApiCall(input_userid.getText().toString());
        // Analytics setup repeats on every resume, creating a new tracker from the tracking id
        // resource each time.
        GoogleAnalytics.getInstance(this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("Signup Activity");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // Sends a screen view hit with custom dimension 1 given a null value.
        tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, null).build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backIV:
                // Closes this step and returns to the previous screen.
                finish();
                break;

            case R.id.femaleTV:
                // Shows female as selected and male as grey, and records FEMALE for the validation
                // and later steps.
                femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_afamiline, 0, 0);
                maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_greymale, 0, 0);
                Prefs.putString("gender", "FEMALE");
                break;

            case R.id.getstartedTV:
                // Without a connection the user goes to the disconnection screen and nothing is
                // submitted.
                if (utility.isConnectingToInternet(SignupScreentTwo.this)) {
                    if (Prefs.getString("gender", "") != "") {
                        // Validation runs only after the server answers, inside UserApiCall's
                        // callback, so the form is not checked before the id is confirmed.
                        UserApiCall(input_userid.getText().toString());
                    }
                } else {
                    startActivity(new Intent(this, InternetDisconnectionActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }

                break;

            case R.id.input_dob:
                // Makes the birth date label visible as the picker opens.
                dateofbirthTV.setVisibility(View.VISIBLE);
                setDateField(this);
                break;

            case R.id.maleTV:
                maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_mascoline, 0, 0);
                femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_greyfemale, 0, 0);
                Prefs.putString("gender", "MALE");
                break;
        }
    }

    /**
     * Builds a new Holo light date picker on each call, initialised to today's date, and shows it
     * at once.
     */
    public void setDateField(Context context) {
        Calendar newCalendar = Calendar.getInstance();
        datepickerDialog = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            SimpleDateFormat showdateFormatter = new SimpleDateFormat("dd/MM/yyyy");

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker's monthOfYear is zero-based like Calendar.MONTH, so it is passed
                // through unchanged.
                newDate.set(year, monthOfYear, dayOfMonth);
                Calendar cal = new GregorianCalendar();
                cal.add(Calendar.YEAR, -1);
                datepickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                // The same date is written twice in different formats: dd/MM/yyyy for display and
                // the class's yyyy-MM-dd formatter for Prefs "dob".
                input_dob.setText(showdateFormatter.format(newDate.getTime()));
                Prefs.putString("dob", dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Limits the latest selectable date to 5.680368E11 milliseconds before now; the
        // subtraction is done in double and cast back to long.
        datepickerDialog.getDatePicker().setMaxDate((long) (System.currentTimeMillis()-5.680368E11));
        datepickerDialog.show();
    }

    /**
     * Sends an IsUserModel with an empty first value and the given id, then acts on the JSON
     * "response_code": success clears the id error, the pending code puts the server's
     * "response_message" on the id layout, and the error code opens a popup. The error left on the
     * layout is what UserApiCall later reads as an unavailable id.
     */
    private void isUserApiCall(String userid) {
        if (utility.isConnectingToInternet(SignupScreentTwo.this)) {

            IsUserModel isUserModel = new IsUserModel("", userid);
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.isUser(isUserModel).enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("isUser data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // A null body becomes the text "null", which the JSONObject constructor
                    // rejects with a JSONException; here that is only printed, so the id field
                    // keeps its previous state.
                    String responsedata = String.valueOf(response.body());
                    try {
                        JSONObject jsonObject = new JSONObject(responsedata);
                        // getInt throws JSONException when "response_code" is absent, which lands
                        // in the same catch.
                        final int response_code = jsonObject.getInt("response_code");
                        if (response_code == Constant.RESPONSE_SUCCESS) {
                            input_layout_userid.setError(null);
                        } else if (response_code == Constant.RESPONSE_ERR) {
                            startActivity(new Intent(SignupScreentTwo.this, PopupDialogActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                        } else if (response_code == Constant.RESPONSE_PENDING) {
                            input_layout_userid.setError(jsonObject.getString("response_message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // If the activity is already finishing, the failure is dropped instead of
                    // opening the disconnection screen over a closing activity.
                    if (isFinishing()) {
                        return;
                    } else {
                        startActivity(new Intent(SignupScreentTwo.this, InternetDisconnectionActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }

                }
            });
        } else {
            // Offline checks also route to the disconnection screen, including the ones made from
            // onCreate and onResume.
            startActivity(new Intent(this, InternetDisconnectionActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Repeats the isUser request. On success it walks the checks in order: date of birth, gender,
     * empty id, an id error still on the layout, empty password and password length. The first
     * failing check shows a toast or field error and stops; only when every check passes are
     * values saved and SignupScreenThree started.
     */
    private void UserApiCall(String userid) {

        if (utility.isConnectingToInternet(SignupScreentTwo.this)) {

            IsUserModel isUserModel = new IsUserModel("", userid);
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.isUser(isUserModel).enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("isUser data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    String responsedata = String.valueOf(response.body());
                    try {
                        JSONObject jsonObject = new JSONObject(responsedata);
                        final int response_code = jsonObject.getInt("response_code");
                        if (response_code == Constant.RESPONSE_SUCCESS) {
                            if (!utility.hasText(input_dob.getText().toString())) {
                                utility.displayToast(SignupScreentTwo.this, getResources().getString(R.string.select_dob));
                            } else if (Prefs.getString("gender", "") == null) {
                                utility.displayToast(SignupScreentTwo.this, getResources().getString(R.string.plz_sel_gender));
                            } else if (!utility.hasText(input_userid.getText().toString())) {
                                input_layout_userid.setErrorEnabled(true);
                                input_layout_userid.setError(getResources().getString(R.string.plz_entr_u_id));
                            } else if (input_layout_userid.getError() != null) {
                                input_layout_userid.setErrorEnabled(true);
                                input_layout_userid.setError(getResources().getString(R.string.plz_u_id_exists));
                            } else if (!utility.hasText(input_password.getText().toString())) {
                                input_layout_password.setErrorEnabled(true);
                                input_layout_password.setError(getResources().getString(R.string.plz_entr_pass));
                            } else if (!utility.isPwdlength(input_password.getText().toString())) {
                                input_layout_password.setErrorEnabled(true);
                                input_layout_password.setError(getResources().getString(R.string.short_pass));
                            } else {
                                // The id and referral are stored as typed, while the password is
                                // trimmed, so "  pw1  " is stored as "pw1".
                                Prefs.putString("userid", input_userid.getText().toString());
                                Prefs.putString("ref_by", input_referby.getText().toString());
                                Prefs.putString("password", input_password.getText().toString().trim());
                                Intent i = new Intent(SignupScreentTwo.this, SignupScreenThree.class);
                                startActivity(i);
                            }

                        } else if (response_code == Constant.RESPONSE_ERR) {
                            startActivity(new Intent(SignupScreentTwo.this, PopupDialogActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                        } else if (response_code == Constant.RESPONSE_PENDING) {
                            // A pending code sets the server message on the id layout and nothing
                            // advances, so the next tap stops at the existing-error check.
                            input_layout_userid.setError(jsonObject.getString("response_message"));
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        startActivity(new Intent(SignupScreentTwo.this, PopupDialogActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // This failure path does not check isFinishing and always opens the
                    // disconnection screen.
                    startActivity(new Intent(SignupScreentTwo.this, InternetDisconnectionActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        } else {
            startActivity(new Intent(this, InternetDisconnectionActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The watcher fires for all three fields, but the id error is cleared only while the id
        // field has focus, so typing a new id drops the stale error until the next check.
        if (input_userid.hasFocus()) {
            input_layout_userid.setErrorEnabled(false);
            input_layout_userid.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clears the password error after any edit in any of the three watched fields, not only
        // the password field.
        input_layout_password.setErrorEnabled(false);
        input_layout_password.setError(null);
    }
}
