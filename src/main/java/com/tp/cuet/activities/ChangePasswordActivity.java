/*
 * Lets the user change their password. The three text fields are validated locally when
 * confirmpasswordTV is tapped, and only the old and new values are sent to the server through
 * changepasswordApiCall. One TextWatcher shared by all three fields clears the error of whichever
 * field is being edited, so a message set by onClick disappears as soon as the user types. Server
 * replies, HTTP 400 and network failures each open PopupDialogActivity or
 * InternetDisconnectionActivity, while this screen stays open with its inputs kept. onResume sends
 * an analytics screen view and refreshes the unread badge.
 */
package com.tp.cuet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.tp.cuet.models.UpdatePasswordModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.BaseActivity;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as both click listener and TextWatcher for its own views, so the callbacks below must
 * tell sources apart by id or by focus.
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener,TextWatcher {

    private TextInputLayout input_layout_oldpwd,input_layout_newpwd,input_layout_confirmpwd;
    private EditText input_oldpwd,input_newpwd,input_confirmpwd;
    private TextView confirmpasswordTV,countTV;
    private Utility utility;
    private ImageView chatsIV,backIV;
    private RelativeLayout convoRL;
    private TextView toolbar_title;
    private Toolbar toolbar;
    //Google analytics//
    private static GoogleAnalytics analytics;
    /**
     * Static like the accessors below: shared across instances, null until the first onResume, and
     * replaced on every later resume.
     */
    private static Tracker tracker;

    public static GoogleAnalytics analytics() {
        return analytics;
    }
    public static Tracker tracker() {
        return tracker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepassword);
        initviews();
    }

    /**
     * Registers this activity as click listener for the confirm button and the conversation area,
     * and as the watcher on each field; it runs in onCreate, before onResume reads countTV.
     */
    private void initviews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The up indicator becomes the app's back icon, and the built-in title ends up hidden in
        // favour of toolbar_title.
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this,R.mipmap.ic_back));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.change_pass));

        utility = new Utility();


        chatsIV = (ImageView) findViewById(R.id.chatsIV);
        chatsIV.setVisibility(View.VISIBLE);
        chatsIV.setImageResource(R.mipmap.ic_chatwhite);


        convoRL = (RelativeLayout) findViewById(R.id.convoRL);
        convoRL.setOnClickListener(this);

        input_oldpwd = (EditText) findViewById(R.id.input_oldpwd);
        input_newpwd = (EditText) findViewById(R.id.input_newpwd);
        input_confirmpwd = (EditText) findViewById(R.id.input_confirmpwd);

        input_layout_oldpwd = (TextInputLayout) findViewById(R.id.input_layout_oldpwd);
        input_layout_newpwd = (TextInputLayout) findViewById(R.id.input_layout_newpwd);
        input_layout_confirmpwd = (TextInputLayout) findViewById(R.id.input_layout_confirmpwd);

        confirmpasswordTV = (TextView) findViewById(R.id.confirmpasswordTV);
        countTV = (TextView) findViewById(R.id.countTV);

        confirmpasswordTV.setOnClickListener(this);
        // One watcher instance serves all three fields, so onTextChanged cannot see which field
        // fired and relies on focus instead.
        input_oldpwd.addTextChangedListener(this);
        input_newpwd.addTextChangedListener(this);
        input_confirmpwd.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The changed text is ignored, and the focused field decides which layout's error is
        // cleared. When neither the old nor the new field has focus, the confirm field's error is
        // cleared, even if no field is focused.
        if(input_oldpwd.hasFocus()) {
            // Disabling the error also removes the space TextInputLayout reserves for it; onClick
            // enables it again before setting a message.
            input_layout_oldpwd.setErrorEnabled(false);
            input_layout_oldpwd.setError(null);
        }
        else if(input_newpwd.hasFocus()){
            input_layout_newpwd.setErrorEnabled(false);
            input_layout_newpwd.setError(null);
        }
        else{
            input_layout_confirmpwd.setErrorEnabled(false);
            input_layout_confirmpwd.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Checks stop at the first failing rule, so each tap shows one error: old, new and
            // confirm emptiness first, then the match, then the length.
            case R.id.confirmpasswordTV:
                if(!utility.hasText(input_oldpwd.getText().toString())){
                    input_layout_oldpwd.setErrorEnabled(true);
                    input_layout_oldpwd.setError("Please Enter Old Password");
                }
                else if(!utility.hasText(input_newpwd.getText().toString())){
                    input_layout_newpwd.setErrorEnabled(true);
                    input_layout_newpwd.setError("Please Enter New Password");
                }
                else if(!utility.hasText(input_confirmpwd.getText().toString())){
                    input_layout_confirmpwd.setErrorEnabled(true);
                    input_layout_confirmpwd.setError("Please Re-Enter New Password");
                }
                else if(!(input_confirmpwd.getText().toString()).equals(input_newpwd.getText().toString())){
                    input_layout_confirmpwd.setErrorEnabled(true);
                    input_layout_confirmpwd.setError("Password Does not match");
                }
                else if(input_newpwd.getText().toString().length()<6){
                    input_layout_newpwd.setErrorEnabled(true);
                    input_layout_newpwd.setError("Please Enter password more than five characters");
                }
                else{
                    // The confirmation value is not sent; it only served the local match check.
                    changepasswordApiCall(input_oldpwd.getText().toString(),input_newpwd.getText().toString());
                }
                break;
            case R.id.convoRL:
                startActivity(new Intent(this,ChatConversation.class));
                break;
        }
    }

    /**
     * No progress dialog is shown for this request; when offline, it opens
     * InternetDisconnectionActivity without sending anything.
     */
    private void changepasswordApiCall(final String old_password, final String new_password) {
        if (utility.isConnectingToInternet(this)) {
            // Bundles the two passwords into the request body passed to updatepassword.
            final UpdatePasswordModel updatePasswordModel = new UpdatePasswordModel(old_password,new_password);
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.updatepassword(updatePasswordModel).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("friend data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    if(response.code() == Constant.SUCCESS) {
                        String responsedata = String.valueOf(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            // getInt throws when response_code is absent or not a number; the
                            // catch only prints the stack trace, so no popup appears.
                            int response_code = jsonObject.getInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                // On success the server's response_message is shown; the activity
                                // is not finished, so the fields keep their text.
                                startActivity(new Intent(ChangePasswordActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg",jsonObject.getString("response_message")));

                            } else if (response_code == Constant.RESPONSE_ERR) {
                                startActivity(new Intent(ChangePasswordActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));

                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                startActivity(new Intent(ChangePasswordActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg",jsonObject.getString("response_message")));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else if(response.code() == Constant.BAD_REQUEST){
                        // An HTTP 400 is shown as the old_p_wrong message.
                        startActivity(new Intent(ChangePasswordActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.old_p_wrong)));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Every failure, timeouts included, opens InternetDisconnectionActivity;
                    // unlike the blocked-list screen, there is no separate timeout popup.
                    startActivity(new Intent(ChangePasswordActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                }
            });

        } else {
            startActivity(new Intent(this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //google analytics//
        GoogleAnalytics.getInstance(this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("ChangePassword Activity");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, null).build());
        // A stored n_count of 2 shows "2" on the badge; zero, or a missing key (default 0), hides
        // it with GONE.
        if(Prefs.getInt(Constant.n_count,0)>0){
            countTV.setVisibility(View.VISIBLE);
            countTV.setText(String.valueOf(Prefs.getInt(Constant.n_count,0)));
        }
        else{
            countTV.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home is handled; returning true for every item keeps menu events from reaching the
        // superclass.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
