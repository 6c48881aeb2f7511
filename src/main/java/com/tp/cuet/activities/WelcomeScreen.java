/*
 * Runs the sign-in screen: email and password login through RequestsCall, Facebook and Google
 * social login handed to SocialApiCall, a forgot-password dialog, and a dialog that opens an email
 * app to report a problem. Each login or sign-up tap passes the same guards in order: a location
 * check that schedules background location work and stops, then a phone-state check that stores
 * the device id and stops, and only then the action itself. The shared field lastClick lets
 * onRequestPermissionsResult replay the interrupted tap. The shared progressDialog and fdialog let
 * the asynchronous Retrofit callbacks close what the tap opened. Server results are written to
 * Prefs before the next screen is started.
 */
package com.tp.cuet.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.fcm.FCMTokenInterface;
import com.tp.cuet.fcm.MyInstanceIDListenerService;
import com.tp.cuet.google.Google;
import com.tp.cuet.models.ForgotPasswordModel;
import com.tp.cuet.models.LoginModel;
import com.tp.cuet.models.SocialLoginModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.service.LocationService;
import com.tp.cuet.service.ScheduledJobService;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.MarshmallowPermission;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.SocialApiCall;
import com.tp.cuet.utilities.Utility;

import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Acts as the single click listener for every tappable view and dispatches on view id. It is also
 * the text watcher for both input fields and the token callback registered in onCreate.
 */
public class WelcomeScreen extends AppCompatActivity implements OnClickListener, TextWatcher, FCMTokenInterface {

    /**
     * Created in onCreate before registerCallback, then fed by onActivityResult. It must exist
     * before any activity result arrives, because the Facebook login result reaches the registered
     * callback only through this object.
     */
    public CallbackManager callbackManager;
    /**
     * The SDK's login widget. The fbIV tap starts a login through performClick on it, so its
     * registered callback in onCreate receives every Facebook outcome.
     */
    private LoginButton loginButton;
    /**
     * Kept as a field so the forgotApiCall response handler can close it after the server answers.
     * Each forgotpassword call builds a new dialog and overwrites this reference.
     */
    private Dialog fdialog;
    /**
     * Records which guarded action was tapped: 1 login, 2 Facebook, 3 Google, 4 sign-up. Only
     * onRequestPermissionsResult reads it, to replay that tap. Its initial 0 matches no replay
     * branch, so a grant before any tap replays nothing.
     */
    private int lastClick;
    private TextView loginTV, forgotpasswordTV, mailTV, signTV;
    private EditText input_emailid, input_password;
    private ImageView fbIV, googleIV, backIV;

    /**
     * Supplies the connectivity, GPS, text-content and email-format checks that every action below
     * relies on.
     */
    private Utility utility;

    /**
     * Its check results decide whether a tap proceeds or stops early. When a check returns false,
     * the action is left for a later tap or a replay.
     */
    private MarshmallowPermission marshmallowPermission;

    /**
     * One indeterminate dialog shared by loginApiCall and forgotApiCall. Each finishing branch
     * dismisses it only after an isShowing test, so a second dismiss is skipped.
     */
    private ProgressDialog progressDialog;
    /**
     * Both are rebuilt on each use by wrongEmailPassword and mailIssue, and are fields only so
     * their own close handlers can reach them.
     */
    private Dialog wrongCredentialsDialog, reportDialog;


    private TextInputLayout input_layout_emailid, input_layout_password;
    /**
     * id is written by the Facebook profile callback from the Graph response's id field.
     */
    private String id, name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.welcomescreen);


        // Keeps the keyboard closed when the screen opens, so it appears only once the user taps a
        // field.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        signTV = (TextView) findViewById(R.id.signTV);
        fbIV = (ImageView) findViewById(R.id.fbIV);
        googleIV = (ImageView) findViewById(R.id.googleIV);

        // All three go to this activity's onClick, which tells them apart by view id.
        googleIV.setOnClickListener(this);
        signTV.setOnClickListener(this);
        fbIV.setOnClickListener(this);


        marshmallowPermission = new MarshmallowPermission();
        utility = new Utility();


        // Background location work starts at launch only when GPS is on. On API 26 and up it is a
        // JobScheduler job running ScheduledJobService; on older versions it is the
        // LocationService started directly.
        if (utility.isGPSEnabled(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);

                final ComponentName componentName = new ComponentName(getApplicationContext(), ScheduledJobService.class);
                // Job id 1 is used for every schedule in this class, so scheduling again replaces
                // a pending job with that id rather than adding a second one. The 10 ms override
                // deadline lets the job run by then even if the charging constraint is not met.
                final JobInfo jobInfo = new JobInfo.Builder(1, componentName)
                        .setOverrideDeadline(10)
                        .setRequiresCharging(true)
                        .build();

                jobScheduler.schedule(jobInfo);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);

                final ComponentName componentName = new ComponentName(getApplicationContext(), ScheduledJobService.class);
                final JobInfo jobInfo = new JobInfo.Builder(1, componentName)
                        .setOverrideDeadline(10)
                        .setRequiresCharging(true)
                        .build();

                jobScheduler.schedule(jobInfo);
            } else {
                // Below API 26 no job is used, and LocationService is started as a plain service
                // on this activity's context.
                startService(new Intent(this, LocationService.class));
            }
        }


        // Built once and reused. Indeterminate means it shows a spinner with the Loading text and
        // no progress count.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");


        // Registers this activity for token events. onTokenReceived and onFailure have empty
        // bodies, so the events have no effect on this screen.
        MyInstanceIDListenerService.setCallback(this);

        forgotpasswordTV = (TextView) findViewById(R.id.forgotpasswordTV);
        input_emailid = (EditText) findViewById(R.id.input_emailid);
        input_password = (EditText) findViewById(R.id.input_password);
        loginTV = (TextView) findViewById(R.id.loginTV);
        mailTV = (TextView) findViewById(R.id.mailTV);

        // Both fields report to the same onTextChanged, which uses focus to decide whose error to
        // clear.
        input_emailid.addTextChangedListener(this);
        input_password.addTextChangedListener(this);

        loginTV.setOnClickListener(this);
        forgotpasswordTV.setOnClickListener(this);
        mailTV.setOnClickListener(this);


        input_layout_password = (TextInputLayout) findViewById(R.id.input_layout_password);
        input_layout_emailid = (TextInputLayout) findViewById(R.id.input_layout_emailid);


        // Must be created before registerCallback below and before onActivityResult forwards
        // anything to it.
        callbackManager = CallbackManager.Factory.create();

        String mailText = "<font color=#000000>Any Problem?</font> <font color=#0000ff>Email Us</font>";
        // Html.fromHtml turns the two font tags into two colored spans in a single TextView: a
        // black question and a blue call to action.
        mailTV.setText(Html.fromHtml(mailText));
        loginButton = (LoginButton) findViewById(R.id.login_button);
        // Looks up the same view already assigned at the top of onCreate, so fbIV and its click
        // listener are unchanged.
        fbIV = (ImageView) findViewById(R.id.fbIV);
        // The chain runs in this order: a successful login triggers a Graph request for the user's
        // own profile, the profile is saved to Prefs, and SocialApiCall.socialLogin then sends the
        // email, id and FACEBOOK to the server.
        loginButton.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The request uses the access token that was just granted. Its callback
                        // runs only after executeAsync below completes.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object,
                                                            GraphResponse response) {
                                        Log.i("LoginActivity",
                                                response.toString());

                                        // Get facebook data from login

                                        try {
                                            // optString yields an empty string when id is absent.
                                            // The getString calls further down throw in that case
                                            // instead.
                                            id = object.optString("id");

                                            // Parses the Facebook birthday as MM/dd/yyyy and
                                            // rewrites it in two forms. For example, 03/25/1990
                                            // becomes birthday 25/03/90 and dob 1990-03-25.
                                            SimpleDateFormat formatter = new SimpleDateFormat(
                                                    "MM/dd/yyyy");
                                            Date date = null;
                                            SimpleDateFormat format2 = new SimpleDateFormat(
                                                    "yyyy-MM-dd");

                                            if (object.optString("birthday") != "") {
                                                // A birthday in another form, such as the year
                                                // alone, is stored as none.
                                                try {
                                                    date = formatter.parse(object.optString("birthday"));
                                                    SimpleDateFormat format3 = new SimpleDateFormat("dd/MM/yy");
                                                    Log.d("birth_day", format3.format(date));
                                                    // birthday holds the short dd/MM/yy form, while dob
                                                    // holds the yyyy-MM-dd form.
                                                    Prefs.putString("birthday", format3.format(date));
                                                    Prefs.putString("dob", format2.format(date));
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                    // Both keys are overwritten with empty strings, so a
                                                    // date saved by an earlier login does not survive a
                                                    // failed parse.
                                                    Prefs.putString("dob", "");
                                                    Prefs.putString("birthday", "");
                                                }
                                            } else {
                                                Prefs.putString("dob", "");
                                                Prefs.putString("birthday", "");
                                            }

                                            // These defaults are written on every Facebook login,
                                            // before the server is contacted.
                                            Prefs.putString("area", "COUNTRY");
                                            Prefs.putString("feed_preference", "FEMALE");

                                            Prefs.putString("S_NAME", object.optString("name"));
                                            Prefs.putString("S_GENDER", object.optString("gender"));
                                            Prefs.putString("post_location", "YES");

                                            // getString throws JSONException when id is missing.
                                            // In that case every Prefs write before this line has
                                            // already happened, but VIA is not set and socialLogin
                                            // is never called, because the catch below only logs.
                                            Prefs.putString("socila_id", object.getString("id"));
                                            Prefs.putString("VIA", "FACEBOOK");

                                            SocialApiCall socialApiCall = new SocialApiCall();

                                            if (object.optString("email") == "") {

                                                Prefs.putString("S_MAIL", object.getString("id") + "@users.example");
                                                SocialLoginModel socialLoginModel = new SocialLoginModel(object.getString("id") + "@users.example",
                                                        object.getString("id"), "FACEBOOK");
                                                socialApiCall.socialLogin(WelcomeScreen.this, socialLoginModel);
                                            } else {

                                                // Otherwise the profile email is used, both for
                                                // S_MAIL and as the login address.
                                                Prefs.putString("S_MAIL", object.optString("email"));
                                                SocialLoginModel socialLoginModel = new SocialLoginModel(object.optString("email"),
                                                        object.getString("id"), "FACEBOOK");
                                                socialApiCall.socialLogin(WelcomeScreen.this, socialLoginModel);
                                            }


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();

                        // Asks the Graph API for exactly the five fields read in onCompleted.
                        // Fields not listed here would not be present in the response object.
                        parameters.putString("fields", "id,name,email,gender,birthday");
                        request.setParameters(parameters);
                        // Runs the request in the background, so onSuccess returns before any
                        // profile data is stored.
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // Errors are only logged. The user sees no message, and lastClick and
                        // Prefs are unchanged.
                        Log.v("LoginActivity", exception.getMessage());
                    }


                });


        // done button in keyboard
        input_password.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (input_password.hasFocus()) {
                    input_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            boolean handled = false;
                            // Only the Done action is handled. Other actions return false, so the
                            // keyboard's default handling still applies to them.
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                // This path checks connectivity before validating. It tests
                                // emptiness with length() == 0, while the tap path uses
                                // utility.hasText.
                                if (utility.isConnectingToInternet(WelcomeScreen.this)) {
                                    if (input_emailid.getText().toString().length() == 0) {
                                        input_layout_emailid.setErrorEnabled(true);
                                        input_layout_emailid.setError(getResources().getString(R.string.plz_entr_mail));
                                    } else if (!utility.isValidEmaillId(input_emailid.getText().toString())) {
                                        input_layout_emailid.setErrorEnabled(true);
                                        input_layout_emailid.setError(getResources().getString(R.string.invalid_email));
                                    } else if (input_password.getText().toString().length() == 0) {
                                        input_layout_password.setErrorEnabled(true);
                                        input_layout_password.setError(getResources().getString(R.string.plz_entr_pass));
                                    } else {

                                        // The keyboard is hidden before any further work, so it
                                        // does not cover a dialog or the next screen.
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(input_password.getWindowToken(), 0);

                                        // When the location check returns false, only the
                                        // background location work is started and no login request
                                        // is made. A login happens here only once that check
                                        // returns true.
                                        if (!marshmallowPermission.ischeckLocationPermission(WelcomeScreen.this)) {

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                final JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);

                                                final ComponentName componentName = new ComponentName(getApplicationContext(), ScheduledJobService.class);
                                                final JobInfo jobInfo = new JobInfo.Builder(1, componentName)
                                                        .setOverrideDeadline(10)
                                                        .setRequiresCharging(true)
                                                        .build();

                                                jobScheduler.schedule(jobInfo);
                                            } else {
                                                startService(new Intent(WelcomeScreen.this, LocationService.class));
                                            }

                                        } else {
                                            loginApiCall();
                                        }
                                    }
                                } else {
                                    // When offline, the disconnection screen opens with CLEAR_TOP
                                    // and NEW_TASK, and the entered text stays in this activity.
                                    startActivity(new Intent(WelcomeScreen.this, InternetDisconnectionActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                                // Done counts as handled whatever the outcome, so the keyboard
                                // takes no default action for it.
                                handled = true;
                            }
                            return handled;
                        }
                    });
                }
            }
        });


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginTV:

                // Set before any check, so a permission grant later replays the login tap even if
                // the guards stopped this one.
                lastClick = 1;


                // When this check returns false, the location work is started and the tap ends. No
                // validation runs until the check passes on a later tap.
                if (!marshmallowPermission.ischeckLocationPermission(WelcomeScreen.this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        final JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);

                        final ComponentName componentName = new ComponentName(getApplicationContext(), ScheduledJobService.class);
                        final JobInfo jobInfo = new JobInfo.Builder(1, componentName)
                                .setOverrideDeadline(10)
                                .setRequiresCharging(true)
                                .build();

                        jobScheduler.schedule(jobInfo);
                    } else {
                        startService(new Intent(this, LocationService.class));
                    }
                } else {


                    // When this check returns false, the device id is stored if READ_PHONE_STATE
                    // is already granted, and the tap returns either way. The login itself then
                    // comes from a later tap or from the replay in onRequestPermissionsResult.
                    if (!marshmallowPermission.isCheckReadPhoneStatePermission(WelcomeScreen.this)) {

                        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // On API 26 and up the IMEI is stored, then replaced by the MEID
                                // when the IMEI is null. Below 26, getDeviceId supplies the value.
                                Prefs.putString("device_id", telephonyManager.getImei());
                                if (telephonyManager.getImei() == null) {
                                    Prefs.putString("device_id", telephonyManager.getMeid());
                                }


                            } else {
                                Prefs.putString("device_id", telephonyManager.getDeviceId());
                            }

                        }
                        return;
                    }


                    // The checks run in order: email content, email format, password content,
                    // password error. Only the first failing check shows an error, and
                    // loginApiCall runs only if none fails.
                    if (!utility.hasText(input_emailid.getText().toString())) {
                        input_layout_emailid.setErrorEnabled(true);
                        input_layout_emailid.setError(getResources().getString(R.string.plz_entr_mail));
                    } else if (!utility.isValidEmaillId(input_emailid.getText().toString())) {
                        input_layout_emailid.setErrorEnabled(true);
                        input_layout_emailid.setError(getResources().getString(R.string.invalid_email));
                    } else if (!utility.hasText(input_password.getText().toString())) {
                        input_layout_password.setErrorEnabled(true);
                        input_layout_password.setError(getResources().getString(R.string.plz_entr_pass));
                    } else if (input_layout_password.getError() != null) {
                        input_layout_password.setErrorEnabled(true);
                        input_layout_password.setError(getResources().getString(R.string.plz_entr_pass));

                    } else {
                        // No connectivity check is made on this path before the call, because
                        // loginApiCall checks connectivity itself and opens the disconnection
                        // screen when offline.
                        loginApiCall();

                    }
                }
                break;
            case R.id.forgotpasswordTV:
                // Needs no guard and sets no lastClick, so it is never replayed.
                forgotpassword();
                break;
            case R.id.fbIV:
                if (utility.isConnectingToInternet(WelcomeScreen.this)) {
                    // For Facebook, lastClick is set only when online, whereas Google sets it before the
                    // connectivity check.
                    lastClick = 2;
                    // The same location guard as the login tap. The return ends the tap, so the
                    // Facebook login starts only when this check returns true.
                    if (!marshmallowPermission.ischeckLocationPermission(WelcomeScreen.this)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            final JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);

                            final ComponentName componentName = new ComponentName(getApplicationContext(), ScheduledJobService.class);
                            final JobInfo jobInfo = new JobInfo.Builder(1, componentName)
                                    .setOverrideDeadline(10)
                                    .setRequiresCharging(true)
                                    .build();

                            jobScheduler.schedule(jobInfo);
                        } else startService(new Intent(this, LocationService.class));
                        return;
                    } else {
                        if (!marshmallowPermission.isCheckReadPhoneStatePermission(WelcomeScreen.this)) {

                            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    Prefs.putString("device_id", telephonyManager.getImei());
                                    if (telephonyManager.getImei() == null) {
                                        Prefs.putString("device_id", telephonyManager.getMeid());
                                    }

                                } else {
                                    Prefs.putString("device_id", telephonyManager.getDeviceId());
                                }

                            }
                            return;
                        }
                        // Clicks the SDK's login button from code. Its outcome arrives through
                        // onActivityResult and callbackManager to the callback registered in
                        // onCreate.
                        loginButton.performClick();

                    }
                } else {
                    // Offline taps open the disconnection screen, and lastClick keeps its previous
                    // value.
                    startActivity(new Intent(this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            case R.id.googleIV:
                lastClick = 3;
                if (utility.isConnectingToInternet(WelcomeScreen.this)) {
                    // When this check returns false, the Google activity is not started; only the
                    // location work begins.
                    if (!marshmallowPermission.ischeckLocationPermission(WelcomeScreen.this)) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            final JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);

                            final ComponentName componentName = new ComponentName(getApplicationContext(), ScheduledJobService.class);
                            final JobInfo jobInfo = new JobInfo.Builder(1, componentName)
                                    .setOverrideDeadline(10)
                                    .setRequiresCharging(true)
                                    .build();

                            jobScheduler.schedule(jobInfo);
                        } else startService(new Intent(this, LocationService.class));

                        return;
                    } else {
                        if (!marshmallowPermission.isCheckReadPhoneStatePermission(WelcomeScreen.this)) {
                            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    Prefs.putString("device_id", telephonyManager.getImei());

                                    if (telephonyManager.getImei() == null) {
                                        Prefs.putString("device_id", telephonyManager.getMeid());
                                    }

                                } else {
                                    Prefs.putString("device_id", telephonyManager.getDeviceId());
                                }
                            }
                            return;
                        }
                        // Request code 2 is what onActivityResult matches to read the Google
                        // account extras and start the social login.
                        Intent intent = new Intent(this, Google.class);
                        startActivityForResult(intent, 2);
                    }
                } else {
                    startActivity(new Intent(this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                }
                break;
            case R.id.signTV:
                lastClick = 4;
                // Sign-up is guarded like the login paths, so the sign-up screen opens only after
                // both checks pass.
                if (!marshmallowPermission.ischeckLocationPermission(WelcomeScreen.this)) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        final JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);

                        final ComponentName componentName = new ComponentName(getApplicationContext(), ScheduledJobService.class);
                        final JobInfo jobInfo = new JobInfo.Builder(1, componentName)
                                .setOverrideDeadline(10)
                                .setRequiresCharging(true)
                                .build();

                        jobScheduler.schedule(jobInfo);
                    } else startService(new Intent(this, LocationService.class));

                    return;
                } else {
                    if (!marshmallowPermission.isCheckReadPhoneStatePermission(WelcomeScreen.this)) {

                        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Prefs.putString("device_id", telephonyManager.getImei());
                                if (telephonyManager.getImei() == null) {
                                    Prefs.putString("device_id", telephonyManager.getMeid());
                                }
                            } else {
                                Prefs.putString("device_id", telephonyManager.getDeviceId());
                            }
                        }
                        return;
                    }
                    // This screen stays open under the sign-up screen, so back navigation returns
                    // here.
                    Intent i = new Intent(WelcomeScreen.this, Signupscreenfirst.class);
                    startActivity(i);
                }
                break;
            case R.id.mailTV:
                // Opens the report dialog with no guard and no connectivity check. The email app
                // handles sending.
                mailIssue();
                break;
        }

    }

    /**
     * Builds a new dialog on each call and stores it in fdialog, so forgotApiCall can close the
     * current one. A tap on the cross closes it without sending anything.
     */
    private void forgotpassword() {
        fdialog = new Dialog(WelcomeScreen.this);
        fdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fdialog.setContentView(R.layout.forgotpassword);
        TextInputLayout ip_email = (TextInputLayout) fdialog.findViewById(R.id.ip_email);
        final EditText input_email = (EditText) fdialog.findViewById(R.id.input_email);
        TextView doneTV = (TextView) fdialog.findViewById(R.id.doneTV);
        ImageView crossIV = (ImageView) fdialog.findViewById(R.id.crossIV);

        doneTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: content, then format. Only the trimmed email is sent.
                if (!utility.hasText(input_email.getText().toString())) {
                    ip_email.setErrorEnabled(true);
                    ip_email.setError(getResources().getString(R.string.plz_entr_mail));
                } else if (!utility.isValidEmaillId(input_email.getText().toString())) {
                    ip_email.setErrorEnabled(true);
                    ip_email.setError(getResources().getString(R.string.invalid_email));
                } else {
                    forgotApiCall(input_email.getText().toString().trim());
                }
            }
        });

        // The dialog is shown before the cross listener is set. Both happen in the same call, so
        // no tap can arrive in between.
        fdialog.show();
        crossIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fdialog.dismiss();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        TelephonyManager telephonyManager;
        if (requestCode == 3) {
            // An empty grantResults array, as when the request is cancelled, counts as not
            // granted. Nothing is done in that case.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On a grant, the same location work as in onCreate starts: job id 1 on API 26 and
                // up, LocationService below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    final JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);

                    final ComponentName componentName = new ComponentName(getApplicationContext(), ScheduledJobService.class);
                    final JobInfo jobInfo = new JobInfo.Builder(1, componentName)
                            .setOverrideDeadline(10)
                            .setRequiresCharging(true)
                            .build();

                    jobScheduler.schedule(jobInfo);
                } else startService(new Intent(this, LocationService.class));


                // The device id is read here only when this check returns true. The return then
                // ends the method, so nothing is replayed after request code 3.
                if (marshmallowPermission.isCheckReadPhoneStatePermission(WelcomeScreen.this)) {

                    telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Prefs.putString("device_id", telephonyManager.getImei());

                            if (telephonyManager.getImei() == null) {
                                Prefs.putString("device_id", telephonyManager.getMeid());
                            }

                        } else {
                            Prefs.putString("device_id", telephonyManager.getDeviceId());
                        }
                    }
                    return;
                }
            }
        }


        // A grant for request code 1 stores the device id first and then replays the pending
        // click. The replayed click passes the phone-state check this time, so it goes on to the
        // actual login or sign-up. A denial is not asked again at once; the next tap asks.
        if (requestCode == 1) {

            // The same empty-array rule as for request code 3 applies: only a non-empty first
            // result equal to PERMISSION_GRANTED continues.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // The permission is checked again through ActivityCompat before reading telephony
                // data, since the TelephonyManager id getters require it.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        // Same device-id rule as in onClick: IMEI first, MEID when the IMEI is
                        // null, getDeviceId below API 26.
                        Prefs.putString("device_id", telephonyManager.getImei());
                        if (telephonyManager.getImei() == null) {
                            Prefs.putString("device_id", telephonyManager.getMeid());
                        }

                    } else {

                        Prefs.putString("device_id", telephonyManager.getDeviceId());
                    }

                    // This replays the click that was interrupted by the permission prompt, so the
                    // user does not have to tap again. Any new action that stops for this
                    // permission must set lastClick and get a branch here.
                    if (lastClick == 1) {
                        loginTV.performClick();
                    } else if (lastClick == 2) {
                        fbIV.performClick();
                    } else if (lastClick == 3) {
                        googleIV.performClick();
                    } else if (lastClick == 4) {
                        signTV.performClick();
                    }
                }

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            // A cancelled Google flow returns another result code and changes nothing.
            if (resultCode == Activity.RESULT_OK) {


                // The Google activity is expected to return these three extras. They are read
                // without checks and passed on as received.
                String email = data.getStringExtra("email");
                String socialid = data.getStringExtra("socialid");
                String socialName = data.getStringExtra("socialName");


                // Name, mail and VIA are stored before socialLogin starts, so they are already in
                // Prefs when it runs.
                Prefs.putString("S_NAME", socialName);
                Prefs.putString("S_MAIL", email);


                SocialApiCall socialApiCall = new SocialApiCall();
                Prefs.putString("VIA", "GOOGLE");
                SocialLoginModel socialLoginModel = new SocialLoginModel(email, socialid, "GOOGLE");
                socialApiCall.socialLogin(WelcomeScreen.this, socialLoginModel);


            }
        } else if (requestCode == 64206) {

            // Passing the result on is what makes the FacebookCallback in onCreate fire. Without
            // this line, a Facebook login started by fbIV would never report back.
            callbackManager.onActivityResult(requestCode, resultCode, data);

        }

    }


    /**
     * Sends the typed credentials and handles the answer on two levels: first the HTTP status,
     * then the response_code inside a successful body. Only a RESPONSE_SUCCESS body stores the
     * session and moves on to HomeActivity.
     */
    private void loginApiCall() {

        if (utility.isConnectingToInternet(this)) {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden and the spinner shown before the request, so the user cannot
            // edit the fields while waiting.
            imm.hideSoftInputFromWindow(input_password.getWindowToken(), 0);
            progressDialog.show();

            LoginModel loginModel = new LoginModel(input_emailid.getText().toString().trim(), input_password.getText().toString().trim());

            RequestsCall requestsCall = new RequestsCall();

            // enqueue returns at once. Retrofit on Android runs onResponse and onFailure on the
            // main thread, which lets them touch the dialogs and start activities.
            requestsCall.loginRequest(loginModel).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {

                    Log.d("Login data", response.message() + "," + response.code());

                    if (response.code() == Constant.SUCCESS) {
                        // The Gson body is turned into text and parsed again with org.json. A null
                        // body becomes the text null, fails to parse, and lands in the
                        // JSONException catch.
                        String responsedata = String.valueOf(response.body());

                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.optInt("response_code");

                            if (response_code == Constant.RESPONSE_SUCCESS) {


                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                // The token and user_id under response_obj identify the session
                                // for later requests. optString stores an empty string for either
                                // one when it is missing.
                                JSONObject tokenjsonoObject = jsonObject.optJSONObject("response_obj");

                                Prefs.putString("token", tokenjsonoObject.optString("token"));
                                Prefs.putString("userid", tokenjsonoObject.optString("user_id"));

                                // Default feed and matching preferences are written on every
                                // successful email login, overwriting earlier values.
                                Prefs.putString("feed_preference", "FEMALE");
                                Prefs.putString("age_group", "[0]");
                                Prefs.putString("area", "COUNTRY");
                                Prefs.putString("area","COUNTRY");
                                Prefs.putString("intersted", "[CHATTING,FRIENDSHIP,DATING,MINGLE]");
                                Prefs.putString("area","COUNTRY");
                                Prefs.putString("preference", "FEMALE");


                                Intent in = new Intent(WelcomeScreen.this, HomeActivity.class);
                                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(in);
                                // finishAffinity removes this screen and the activities below it
                                // with the same affinity, so back from HomeActivity does not
                                // return here.
                                finishAffinity();

                            } else if (response_code == Constant.RESPONSE_ERR) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                startActivity(new Intent(WelcomeScreen.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", getResources().getString(R.string.error_occure)));


                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                startActivity(new Intent(WelcomeScreen.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", jsonObject.getString("response_message")));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == Constant.UN_AUTHORIZE) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        wrongEmailPassword();
                    } else if (response.code() == Constant.BAD_REQUEST) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        wrongEmailPassword();
                    }


                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    // A timeout shows the timeout message. Any other failure is treated as lost
                    // connectivity and opens the disconnection screen.
                    if (t instanceof SocketTimeoutException) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        startActivity(new Intent(WelcomeScreen.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("popup_msg", getResources().getString(R.string.timeout_error)));

                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        startActivity(new Intent(WelcomeScreen.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }

                }
            });
        } else {
            startActivity(new Intent(this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        }
    }


    /**
     * Sends a password-reset request for the given email. The result is shown in
     * PopupDialogActivity, and fdialog closes only once a successful body has been parsed.
     */
    private void forgotApiCall(String email) {
        if (utility.isConnectingToInternet(this)) {

            progressDialog.show();

            ForgotPasswordModel forgotPasswordModel = new ForgotPasswordModel(email);

            RequestsCall requestsCall = new RequestsCall();

            requestsCall.forgetpassword(forgotPasswordModel).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {

                    Log.d("Login data", response.message() + String.valueOf(response.body()) + "," + response.code());

                    // For a success status, the spinner is dismissed before parsing, so it closes
                    // even if the body cannot be read.
                    if (response.code() == Constant.SUCCESS) {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        String responsedata = String.valueOf(response.body());

                        try {

                            JSONObject jsonObject = new JSONObject(responsedata);

                            // The dialog closes only after the body parses. If parsing throws
                            // first, the forgot-password dialog stays open for another try.
                            fdialog.dismiss();

                            int response_code = jsonObject.optInt("response_code");

                            if (response_code == Constant.RESPONSE_SUCCESS) {

                                // The success popup shows the server's response_message, for
                                // example the text confirming the reset.
                                startActivity(new Intent(WelcomeScreen.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", jsonObject.getString("response_message")));

                            } else if (response_code == Constant.RESPONSE_ERR) {
                                startActivity(new Intent(WelcomeScreen.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", getResources().getString(R.string.error_occure)));

                            } else if (response_code == 400) {
                                startActivity(new Intent(WelcomeScreen.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", jsonObject.getString("response_message")));

                            } else if (response_code == 400) {
                                startActivity(new Intent(WelcomeScreen.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", "User not found"));

                            }
                        } catch (JSONException e) {
                        }
                    }
                    // This test is separate from the success branch above, and an HTTP status
                    // matches at most one of them. UN_AUTHORIZE only closes the spinner and shows
                    // nothing else.
                    if (response.code() == Constant.UN_AUTHORIZE) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    } else if (response.code() == Constant.BAD_REQUEST) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // A BAD_REQUEST status shows a fixed user-not-found popup, and the
                        // forgot-password dialog stays open behind it.
                        startActivity(new Intent(WelcomeScreen.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("popup_msg", "User not found"));
                    }


                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    // Failures are split as in loginApiCall: a timeout gets a popup, and anything
                    // else opens the disconnection screen.
                    if (t instanceof SocketTimeoutException) {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        startActivity(new Intent(WelcomeScreen.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("popup_msg", getResources().getString(R.string.timeout_error)));

                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        startActivity(new Intent(WelcomeScreen.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }

                }

            });
        } else {
            startActivity(new Intent(this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    //text change errors
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (input_emailid.hasFocus()) {
            input_layout_emailid.setErrorEnabled(false);
            input_layout_emailid.setError(null);
        } else {
            input_layout_password.setErrorEnabled(false);
            input_layout_password.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onTokenReceived(String token) {

    }

    @Override
    public void onFailure() {

    }


    //wrong email password

    private void wrongEmailPassword() {
        wrongCredentialsDialog = new Dialog(this);
        wrongCredentialsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        wrongCredentialsDialog.setCanceledOnTouchOutside(true);
        wrongCredentialsDialog.setContentView(R.layout.dialog_wrong_credentials);
        ImageView crossIV = (ImageView) wrongCredentialsDialog.findViewById(R.id.crossIV);

        wrongCredentialsDialog.show();
        crossIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                wrongCredentialsDialog.dismiss();
            }
        });

    }

    //report
    private void mailIssue() {
        reportDialog = new Dialog(this);
        reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reportDialog.setContentView(R.layout.dialog_report_issue);
        final EditText reportET = (EditText) reportDialog.findViewById(R.id.reportET);
        TextView sendTV = (TextView) reportDialog.findViewById(R.id.sendTV);
        sendTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The mail intent is built only for an issue text with content; otherwise an
                // inline error is shown.
                if (!utility.hasText(reportET.getText().toString())) {
                    reportET.setError("Please Enter Issue");
                } else {
                    // ACTION_SENDTO with a mailto Uri limits the chooser to apps that handle
                    // email. The typed issue becomes the body, under a fixed subject.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "support@mail.example", null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Cuet Query");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, reportET.getText().toString());
                    // The report dialog is dismissed before the chooser opens, so returning from
                    // the email app lands on the bare welcome screen.
                    reportDialog.dismiss();
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));

                }
            }
        });
        reportDialog.show();
    }


}
