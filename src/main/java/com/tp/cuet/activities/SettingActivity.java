/*
 * Runs the settings screen. It sends most entries to other screens, keeps two notification
 * switches in step with Prefs, and handles account deactivation. The local notification switch
 * writes a boolean pref directly. The favourite switch asks the server to toggle and stores the
 * state it returns as the string "YES" or "NO". Deactivation goes from a confirm dialog to a
 * deactivate request, then a logout request, and then clears Prefs and the Facebook session and
 * restarts at SplashScreen. onResume refreshes the switch and the unread badge and builds the
 * static analytics tracker that the static accessors return.
 */
package com.tp.cuet.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.BaseActivity;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.Utility;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles its own clicks: initviews registers this activity as the click listener on each tappable
 * row, and onClick routes by view id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView blockedTV, countTV, rateTV, changePingContentTV, changepwdTV, deactivateTV, reportTV, termsTV, privacyTV;
    private RelativeLayout convoRL;
    private TextView toolbar_title;
    private Utility utility;
    private ImageView chatsIV;
    private Switch switchNotification, switchfavNotification;
    private Dialog reportDialog;
    /**
     * Both statics are shared by every instance and replaced on every onResume, so they stay null
     * until some SettingActivity has resumed once.
     */
    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    /**
     * Returns whatever the latest onResume stored, or null if none has run yet.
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
        setContentView(R.layout.activity_setting);
        // Must run before onResume, which reads switchNotification and countTV and would fail on
        // null views otherwise.
        initviews();
    }

    public void initviews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.mipmap.ic_back));
        // The built-in title is turned off last, so toolbar_title below is the only title shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.settings));
        utility = new Utility();
        chatsIV = (ImageView) findViewById(R.id.chatsIV);
        chatsIV.setVisibility(View.VISIBLE);
        chatsIV.setImageResource(R.mipmap.ic_chatwhite);
        convoRL = (RelativeLayout) findViewById(R.id.convoRL);
        countTV = (TextView) findViewById(R.id.countTV);

        rateTV = (TextView) findViewById(R.id.rateTV);
        switchNotification = (Switch) findViewById(R.id.switchNotification);//Notification Switch
        switchfavNotification = (Switch) findViewById(R.id.switchfavNotification);
        // togglenotificationApiCall stores "YES" or "NO" here. Any other value, including the
        // missing-key default "", shows the switch off. The state is set before a listener is
        // attached, so this setChecked sends no request.
        if (Prefs.getString("fav_notification", "").equalsIgnoreCase("YES"))
            switchfavNotification.setChecked(true);
        else
            switchfavNotification.setChecked(false);

        // The new checked value b is ignored. Each user flip sends one toggle request, and the
        // pref follows the server's answer rather than the switch.
        switchfavNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                togglenotificationApiCall(SettingActivity.this);
            }
        });
        // This switch gets its checked state in onResume, not here, so every resume re-syncs it
        // from Prefs.
        switchNotification.setOnCheckedChangeListener(onCheckedChangeListener);
        rateTV.setOnClickListener(this);
        convoRL.setOnClickListener(this);
        changepwdTV = (TextView) findViewById(R.id.changepwdTV);
        deactivateTV = (TextView) findViewById(R.id.deactivateTV);
        blockedTV = (TextView) findViewById(R.id.blockedTV);
        reportTV = (TextView) findViewById(R.id.reportTV);
        changePingContentTV = (TextView) findViewById(R.id.changePingContentTV);
        termsTV = (TextView) findViewById(R.id.termsTV);
        privacyTV = (TextView) findViewById(R.id.privacyTV);
        changepwdTV.setOnClickListener(this);
        blockedTV.setOnClickListener(this);
        changePingContentTV.setOnClickListener(this);
        privacyTV.setOnClickListener(this);
        termsTV.setOnClickListener(this);
        reportTV.setOnClickListener(this);
        deactivateTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case, such as chatsIV, which is never given this listener, do nothing.
        switch (v.getId()) {

            case R.id.changePingContentTV:
                startActivity(new Intent(this, UpdatePing.class));
                break;

            case R.id.changepwdTV:
                Intent i = new Intent(this, ChangePasswordActivity.class);
                startActivity(i);
                break;

            case R.id.rateTV:
                // The target link comes from a string resource and is opened by whatever app
                // handles ACTION_VIEW for it.
                Uri uri = Uri.parse(getString(R.string.url_link));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;

            case R.id.convoRL:
                startActivity(new Intent(this, ChatConversation.class));
                break;

            case R.id.blockedTV:
                startActivity(new Intent(this, BlockedUsersActivity.class));
                break;

            case R.id.reportTV:
                mailIssue();
                break;

            case R.id.termsTV:
                Intent intent = new Intent(this, TermsActivity.class);
                // TermsActivity receives the same extra key "content" for both rows; only its
                // value, "terms" or "privacy_policy", differs.
                intent.putExtra("content", "terms");
                startActivity(intent);
                break;

            case R.id.privacyTV:
                Intent pintent = new Intent(this, TermsActivity.class);
                pintent.putExtra("content", "privacy_policy");
                startActivity(pintent);
                break;

            case R.id.deactivateTV:
                // Nothing is sent to the server until the user picks Yes in this dialog.
                deactivateDialog("Do you really De-activate your Account?");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // is_first_time is true once first-run setup has happened. On the first resume ever,
        // notifications default to on. Prefs.clear during deactivation removes both keys, so the
        // default is applied again afterwards.
        if (!Prefs.getBoolean("is_first_time", false)) {
            // notifications are on by default the first time
            Prefs.putBoolean("IS_NOTIFICATION_CHECK", true);
            Prefs.putBoolean("is_first_time", true);

        }
        // setChecked fires onCheckedChangeListener, which writes the same value back to Prefs, so
        // this refresh does not change stored state.
        if (Prefs.getBoolean("IS_NOTIFICATION_CHECK", false)) {
            switchNotification.setChecked(true);
        } else {
            switchNotification.setChecked(false);
        }
        GoogleAnalytics.getInstance(this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);

// create a tracker for this screen.
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("Setting Activity");
        tracker.enableAdvertisingIdCollection(true);
        // Enable Auto Activity tracking for your tracker.
        tracker.enableAutoActivityTracking(true);

// send a pageview to Google Analytics
        tracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, null)
                .build());
        // Unread-count badge: any value above 0 is shown as text; 0, a missing key or a negative
        // value hides it.
        if (Prefs.getInt(Constant.n_count, 0) > 0) {
            countTV.setVisibility(View.VISIBLE);
            countTV.setText(String.valueOf(Prefs.getInt(Constant.n_count, 0)));
        } else {
            countTV.setVisibility(View.GONE);
        }


    }

    /**
     * Changes only the local pref and makes no network call, unlike the favourite switch.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Prefs.putBoolean("IS_NOTIFICATION_CHECK", isChecked);

        }
    };

    /**
     * A new Dialog is built on every tap, and reportDialog keeps only the latest one so the send
     * handler can dismiss it.
     */
    private void mailIssue() {
        reportDialog = new Dialog(this);
        reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reportDialog.setContentView(R.layout.dialog_report_issue);
        final EditText reportET = (EditText) reportDialog.findViewById(R.id.reportET);
        TextView sendTV = (TextView) reportDialog.findViewById(R.id.sendTV);
        sendTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input shows an inline error and keeps the dialog open, so no email is
                // composed.
                if (!utility.hasText(reportET.getText().toString())) {
                    reportET.setError("Please Enter Issue");
                } else {
                    // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The dialog
                    // is dismissed before the chooser opens, so backing out of the chooser loses
                    // the typed text.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "support@app.example", null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, reportET.getText().toString());
                    reportDialog.dismiss();
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));
                }
            }
        });
        reportDialog.show();
    }

    private void deactivateDialog(String msg) {
        // setCancelable(false) means back and outside taps don't close it; only Yes or No do.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deactivateApiCall(SettingActivity.this);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Offline, the method goes straight to InternetDisconnectionActivity with no request. Online,
     * logout runs only after deactivate returns HTTP Constant.SUCCESS and a response_code of
     * RESPONSE_SUCCESS. Any other HTTP status is logged and otherwise ignored.
     */
    public void deactivateApiCall(final Context context) {
        if (utility.isConnectingToInternet(context)) {
            final RequestsCall requestsCall = new RequestsCall();
            requestsCall.deactivate().enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("userProfile data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    if (response.code() == Constant.SUCCESS) {
                        // A null body becomes the text "null", which does not parse as an object,
                        // so it lands in the JSONException catch and nothing is shown.
                        String responsedata = String.valueOf(response.body());
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responsedata);
                            // optInt returns 0 when response_code is absent, and the value is then
                            // checked against the three known codes.
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                // The same RequestsCall sends logout, and its callback repeats the
                                // outer pattern of status code, then response_code, then popup.
                                requestsCall.logout().enqueue(new retrofit2.Callback<JsonObject>() {
                                    @Override
                                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                        String responsedata = String.valueOf(response.body());
                                        Log.d("userProfile data", response.message() + responsedata + "," + response.code());
                                        // For logout, every status except UN_AUTHORIZE is parsed,
                                        // which is looser than the exact SUCCESS match used for
                                        // deactivate.
                                        if (response.code() != Constant.UN_AUTHORIZE) {
                                            JSONObject jsonObject;
                                            try {
                                                jsonObject = new JSONObject(responsedata);
                                                int response_code = jsonObject.optInt("response_code");
                                                if (response_code == Constant.RESPONSE_SUCCESS) {
                                                    // Logs out of Facebook and clears all Prefs before
                                                    // starting SplashScreen with CLEAR_TOP.
                                                    // finishAffinity then closes this activity and those
                                                    // below it in the task.
                                                    Thread thread = new Thread() {
                                                        @Override
                                                        public void run() {
                                                            LoginManager.getInstance().logOut();
                                                            Intent intent = new Intent(SettingActivity.this, SplashScreen.class);
                                                            Prefs.clear();
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(intent);
                                                            finishAffinity();
                                                        }
                                                    };
                                                    thread.start();


                                                } else if (response_code == Constant.RESPONSE_ERR) {
                                                    // RESPONSE_ERR shows a fixed resource message.
                                                    // RESPONSE_PENDING shows the server's
                                                    // response_message, and getString throws into the
                                                    // catch if that key is missing.
                                                    startActivity(new Intent(SettingActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                            .putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                                                } else if (response_code == Constant.RESPONSE_PENDING) {
                                                    startActivity(new Intent(SettingActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                            .putExtra("popup_msg", jsonObject.getString("response_message")));

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<JsonObject> call, Throwable t) {
                                        // A socket timeout gets a timeout popup; every other
                                        // failure is treated as a lost connection.
                                        if (t instanceof SocketTimeoutException) {
                                            startActivity(new Intent(SettingActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    .putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
                                        } else {
                                            startActivity(new Intent(SettingActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        }
                                    }
                                });
                            } else if (response_code == Constant.RESPONSE_ERR) {
                                startActivity(new Intent(SettingActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", context.getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                startActivity(new Intent(SettingActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", jsonObject.getString("response_message")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (t instanceof SocketTimeoutException) {
                        startActivity(new Intent(SettingActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
                    } else {
                        startActivity(new Intent(SettingActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
        } else {
            // NEW_TASK and CLEAR_TOP match the flags used for the callback screens, so every error
            // path opens its screen the same way.
            startActivity(new Intent(this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Calls the server toggle endpoint and, on success, copies response_obj.curren_state into the
     * "fav_notification" pref that initviews reads on the next launch of this screen. Error and
     * failure handling match deactivateApiCall.
     */
    public void togglenotificationApiCall(final Context context) {
        if (utility.isConnectingToInternet(context)) {
            final RequestsCall requestsCall = new RequestsCall();
            requestsCall.togglenotification().enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("userProfile data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    if (response.code() == Constant.SUCCESS) {
                        String responsedata = String.valueOf(response.body());
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                // A false or missing curren_state stores "NO", so the switch shows
                                // off the next time this screen is created.
                                JSONObject response_obj = jsonObject.optJSONObject("response_obj");
                                boolean curren_state = response_obj.optBoolean("curren_state");
                                if (curren_state) {
                                    Prefs.putString("fav_notification", "YES");
                                } else {
                                    Prefs.putString("fav_notification", "NO");

                                }
                            } else if (response_code == Constant.RESPONSE_ERR) {
                                startActivity(new Intent(SettingActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", context.getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                startActivity(new Intent(SettingActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", jsonObject.getString("response_message")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (t instanceof SocketTimeoutException) {
                        startActivity(new Intent(SettingActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
                    } else {
                        startActivity(new Intent(SettingActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
        } else {
            startActivity(new Intent(this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * The toolbar home arrow closes this screen. Every item, handled or not, returns true, which
     * marks the selection as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }
}
