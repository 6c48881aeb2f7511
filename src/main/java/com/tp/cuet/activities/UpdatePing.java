/*
 * Runs one screen that fetches the user's current ping text and point balance as soon as it is
 * created, puts the text in the editor and keeps the balance in points. The submit handler checks
 * that balance before it sends a new text. Both network calls follow the same pattern: show the
 * shared progressDialog, enqueue a Retrofit request, then dismiss the dialog when a reply is
 * handled and send errors to a popup or to the disconnection screen. A successful update stores
 * the returned balance, closes this screen and shows a confirmation popup. Each time the screen
 * resumes it rebuilds the static analytics tracker, sends a screen view and refreshes the
 * notification badge from stored preferences.
 */
package com.tp.cuet.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.models.PingContentModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.BaseActivity;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.Utility;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for editing the user's ping text. It loads the current text and point balance from the
 * server and sends a new text when the balance is at least 10, or when no balance could be fetched.
 */
public class UpdatePing extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageView backIV,chatsIV;
    private EditText pingtextET;
    private TextView submitTV,toolbar_title;
    /**
     * One dialog is shared by both requests, and each callback dismisses it only while it is still
     * showing.
     */
    private ProgressDialog progressDialog;
    private RelativeLayout convoRL;
    private TextView countTV;
    private Utility utility;
    /**
     * Null until a fetch succeeds, so a submit before then is not blocked on this device. A fetch
     * reply without a points field stores 0, because optInt falls back to 0, and that then blocks
     * every submit.
     */
    private Integer points;
    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    /**
     * These give static access to the analytics objects built in onResume. Both return null until
     * some UpdatePing instance has resumed, and each later resume replaces them.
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
        setContentView(R.layout.updateping);
        initviews();
    }

    /**
     * Binds views and listeners and starts the content fetch only as its last step. The fetch
     * shows progressDialog and its callback writes pingtextET, so both must be assigned before
     * that call.
     */
    private void initviews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.mipmap.ic_back));
        // This later call overrides the setDisplayShowTitleEnabled(true) above, so the bar's own
        // title stays hidden and toolbar_title carries the text instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.update_ping));
        utility = new Utility();
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        chatsIV = (ImageView) findViewById(R.id.chatsIV);
        chatsIV.setVisibility(View.VISIBLE);
        chatsIV.setImageResource(R.mipmap.ic_chatwhite);
        convoRL = (RelativeLayout) findViewById(R.id.convoRL);
        countTV = (TextView) findViewById(R.id.countTV);
        // Tapping the conversation area opens ChatConversation. The unread badge in countTV is
        // filled in onResume, not here.
        convoRL.setOnClickListener(this);
        pingtextET = (EditText) findViewById(R.id.pingtextET);
        submitTV = (TextView) findViewById(R.id.submitTV);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        backIV = (ImageView) findViewById(R.id.backIV);
        backIV.setOnClickListener(this);
        submitTV.setOnClickListener(this);
        // A click listener on the editor lets onClick turn editing back on after a submit has
        // locked the field.
        pingtextET.setOnClickListener(this);
        pingcontentApiCall();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.convoRL:
                startActivity(new Intent(this, ChatConversation.class));
                break;
            case R.id.backIV:
                finish();
                break;
            case R.id.pingtextET:
                pingtextET.setCursorVisible(true);
                pingtextET.setClickable(true);
                pingtextET.setFocusableInTouchMode(true);
                pingtextET.setFocusable(true);
                break;
            case R.id.submitTV:
                // Text that fails utility.hasText only gets a prompt popup. The editor stays
                // unlocked in that case, since the lock steps below sit in the else branch.
                if(!utility.hasText(pingtextET.getText().toString())) {
                    startActivity(new Intent(this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", "Please Enter some Text"));
                } else {
                    // points holds the balance from the latest fetch or update response, and 10 is
                    // the threshold a submit must meet. With a balance of 12 the request goes out;
                    // with 9 only the popup shows. Without a fetched balance the server decides.
                    if(points == null || points >= 10) {
                        updatepingApiCall(pingtextET.getText().toString());
                    } else {
                        startActivity(new Intent(this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", "You does not have enough Cuet Cash"));
                    }
                    // The field is locked on both branches, including the low-balance popup.
                    // Tapping it again runs the pingtextET case and restores editing.
                    pingtextET.setCursorVisible(false);
                    pingtextET.setClickable(false);
                    pingtextET.setFocusableInTouchMode(false);
                    pingtextET.setFocusable(false);
                }
                break;
        }
    }

    /**
     * Loads the current text and balance. Only replies whose HTTP code differs from
     * Constant.UN_AUTHORIZE are parsed; for those, the Gson body is turned back into a string and
     * reparsed with org.json.
     */
    private void pingcontentApiCall() {
        // Shown before the request is queued. The isShowing checks let any callback branch dismiss
        // it without tracking which branch showed it.
        progressDialog.show();
        RequestsCall requestsCall = new RequestsCall();
        requestsCall.pingcontent()
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Log.d("pingContent data", response.message() + String.valueOf(response.body()) + "," + response.code());
                        if (response.code() != Constant.UN_AUTHORIZE) {
                            // A null body becomes the string "null", which org.json rejects as an
                            // object, so that reply ends in the JSONException branch with the
                            // generic error popup.
                            String responsedata = String.valueOf(response.body());
                            try {
                                JSONObject jsonObject = new JSONObject(responsedata);
                                // optInt yields 0 when response_code is absent, so such a reply is
                                // compared against the constants as 0 instead of throwing.
                                int response_code = jsonObject.optInt("response_code");
                                // There are three outcomes: success fills the editor and balance,
                                // pending shows the server's own response_message, and every other
                                // code shows the generic error text. Because the middle test
                                // already excludes pending, the last else-if is always true when
                                // it is reached.
                                if (response_code == Constant.RESPONSE_SUCCESS) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    JSONObject jboj = jsonObject.optJSONObject("response_obj");
                                    pingtextET.setText(jboj.optString("ping_content"));
                                    // Moves the cursor to the end of the loaded text; for a
                                    // 20-character text the selection index becomes 20.
                                    pingtextET.setSelection(pingtextET.getText().length());
                                    points = jboj.optInt("points");
                                } else if (response_code != Constant.RESPONSE_PENDING) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    startActivity(new Intent(UpdatePing.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                                } else if (response_code == Constant.RESPONSE_PENDING) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    startActivity(new Intent(UpdatePing.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                startActivity(new Intent(UpdatePing.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            }

                        }
                    }
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Timeouts get their own popup text, while any other Throwable opens the
                        // disconnection screen.
                        if (t instanceof SocketTimeoutException) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            startActivity(new Intent(UpdatePing.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
                        } else
                        {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            startActivity(new Intent(UpdatePing.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                });
    }

    /**
     * Sends the new text wrapped in PingContentModel. Connectivity is checked first, so a device
     * without a connection goes straight to the disconnection screen, with no request and no
     * progress dialog. Unlike the fetch, every onFailure here leads to that screen, timeouts
     * included.
     */
    private void updatepingApiCall(String ping_content) {
        if (utility.isConnectingToInternet(UpdatePing.this)) {
            progressDialog.show();
            PingContentModel pingContentModel = new PingContentModel(ping_content);
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.updateping(pingContentModel)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            Log.d("updateping contentdata", response.message() + String.valueOf(response.body()) + "," + response.code());
                            // A 401 only dismisses the dialog and shows nothing, and a 400 shows
                            // the generic error. Every other HTTP code, including other non-2xx
                            // ones, has its body parsed below.
                            if (response.code() == 401) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } else if(response.code() == 400) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                startActivity(new Intent(UpdatePing.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            } else {
                                    String responsedata = String.valueOf(response.body());
                                    try {
                                        JSONObject jsonObject = new JSONObject(responsedata);
                                        // Unlike the fetch, getInt, getJSONObject and getString
                                        // throw when a field is missing. A reply lacking
                                        // response_code, response_obj or points therefore lands in
                                        // the catch and shows the generic error.
                                        int response_code = jsonObject.getInt("response_code");
                                        if (response_code == Constant.RESPONSE_SUCCESS) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            JSONObject jboj = jsonObject.getJSONObject("response_obj");
                                            points = jboj.getInt("points");
                                            // finish() only asks the system to close this screen,
                                            // so the call below still runs and starts the
                                            // confirmation popup with the same flags as the other
                                            // popups.
                                            finish();
                                            startActivity(new Intent(UpdatePing.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", "Ping Content Updated Successfully"));
                                        } else if (response_code != Constant.RESPONSE_PENDING) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            startActivity(new Intent(UpdatePing.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                                        } else if (response_code == Constant.RESPONSE_PENDING) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            startActivity(new Intent(UpdatePing.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        startActivity(new Intent(UpdatePing.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                                    }

                                }
                        }
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            startActivity(new Intent(UpdatePing.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    });
        } else
        {
            startActivity(new Intent(this,InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Verbose logging is set on the shared GoogleAnalytics logger, not only on the tracker
        // created below.
        GoogleAnalytics.getInstance(this).getLogger()
                .setLogLevel(Logger.LogLevel.VERBOSE);
        analytics = GoogleAnalytics.getInstance(this);
        // A new tracker is built on every resume and replaces the static one, so tracker() always
        // returns the newest.
        tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("UpdatePing Activity");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // The screen view is sent with custom dimension 1 set to null.
        tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, null).build());
        // The badge is refreshed from the stored count on every resume, so a count changed
        // elsewhere appears when the user returns. A count of 3 shows "3", while 0 or a missing
        // key hides the badge.
        if(Prefs.getInt(Constant.n_count,0) > 0) {
            countTV.setVisibility(View.VISIBLE);
            countTV.setText(String.valueOf(Prefs.getInt(Constant.n_count, 0)));
        } else
        {
            countTV.setVisibility(View.GONE);
        }
    }

    /**
     * Only the toolbar's home item has an action, which closes the screen like backIV does.
     * Returning true reports every item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
