/*
 * Shows a list of blocked users, fetched from the server once when the screen is created. onCreate
 * builds the views, and initviews starts blockedUserssApiCall. Its Retrofit callback parses the
 * JSON body into BlockedModels and hands them to BlockedUsersAdapter, or else shows an empty-list
 * label or opens a popup screen. onResume re-creates the Google Analytics tracker, sends a screen
 * view and refreshes the unread badge from Prefs. The toolbar's conversation area opens
 * ChatConversation, and the home arrow closes the screen.
 */
package com.tp.cuet.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.adapters.BlockedUsersAdapter;
import com.tp.cuet.models.BlockedModels;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.BaseActivity;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.Utility;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockedUsersActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Gets an adapter only when the server returns at least one blocked user; otherwise it is left
     * without one.
     */
    private RecyclerView blockedRV;
    private BlockedUsersAdapter blockedUsersAdapter;
    /**
     * Rebuilt from scratch on each successful response, so entries are never appended to an older
     * list.
     */
    private ArrayList<BlockedModels> blockedModelsArrayList;
    /**
     * Shown just before the request is queued; the callback branches check isShowing before
     * dismissing it.
     */
    private ProgressDialog progressDialog;
    private Utility utility;
    private ImageView chatsIV;
    private RelativeLayout convoRL;
    private TextView blockedTV,toolbar_title,countTV;
    private Toolbar toolbar;
    //Google analytics//
    private static GoogleAnalytics analytics;
    /**
     * Static, so the tracker created by the latest onResume of any instance is shared by all
     * instances; it stays null until the first onResume runs.
     */
    private static Tracker tracker;

    /**
     * Exposes the shared static instance, which is null if no instance of this screen has resumed
     * yet.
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
        setContentView(R.layout.activity_blocked_users);
        // initviews also starts the network load, so the request is sent once per creation, not on
        // each resume.
        initviews();
    }

    private void initviews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up indicator is replaced by the app's back icon, and the built-in title ends up
        // hidden in favour of the custom toolbar_title view.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this,R.mipmap.ic_back));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.blocked_users));

        utility = new Utility();

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");


        chatsIV = (ImageView) findViewById(R.id.chatsIV);
        chatsIV.setVisibility(View.VISIBLE);
        chatsIV.setImageResource(R.mipmap.ic_chatwhite);

        convoRL = (RelativeLayout) findViewById(R.id.convoRL);
        // Taps on the toolbar's conversation area go to onClick, which opens ChatConversation.
        convoRL.setOnClickListener(this);

        blockedTV = (TextView) findViewById(R.id.blockedTV);
        blockedRV = (RecyclerView) findViewById(R.id.blockedRV);
        // The request starts before countTV is looked up; the response arrives asynchronously, and
        // countTV is only read in onResume.
        blockedUserssApiCall();


        countTV = (TextView) findViewById(R.id.countTV);
    }

    @Override
    public void onClick(View v) {
        // Only convoRL is registered with this listener, so any other id falls through unhandled.
        switch (v.getId()){
            case R.id.convoRL:
                startActivity(new Intent(this,ChatConversation.class));
                break;
        }
    }

    /**
     * When offline, it skips the request and opens InternetDisconnectionActivity without showing
     * the dialog; otherwise it shows the dialog and queues the call, so the result arrives in the
     * callback below.
     */
    private void blockedUserssApiCall() {
        if (utility.isConnectingToInternet(this)) {
            progressDialog.show();
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.blockedusers().enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Logs the status message, the raw body and the HTTP code together.
                    Log.d("userProfile data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // Only an HTTP 200 body is parsed. Inside it, the server's own response_code
                    // decides which branch runs; any other status shows the generic error.
                    if (response.code() == Constant.SUCCESS) {
                        // The Gson JsonObject is turned back into text and re-parsed with
                        // org.json, which the branches below read from.
                        String responsedata = String.valueOf(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            // optInt yields 0 when response_code is absent or not a number, so
                            // such a body only matches a branch below if one of the constants is
                            // 0.
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                JSONArray usersArray = jsonObject.optJSONArray("response_obj");
                                blockedModelsArrayList = new ArrayList<BlockedModels>();
                                // Each entry must carry user_id, name and user_image; getString
                                // throws JSONException if any is missing, which jumps to the catch
                                // and abandons the whole list.
                                for (int i = 0; i < usersArray.length(); i++) {
                                    JSONObject userObject = usersArray.optJSONObject(i);
                                    BlockedModels blockedModels = new BlockedModels();
                                    blockedModels.setUser_id(userObject.getString("user_id"));
                                    blockedModels.setName(userObject.getString("name"));
                                    blockedModels.setUser_image(userObject.getString("user_image"));

                                    blockedModelsArrayList.add(blockedModels);
                                }
                                // With an empty array, e.g. response_obj of [], the size is 0, so
                                // blockedTV is made visible instead of an adapter being attached.
                                if(blockedModelsArrayList.size()>0){
                                    blockedUsersAdapter = new BlockedUsersAdapter(BlockedUsersActivity.this,blockedModelsArrayList);
                                    // Uses the application context and a linear layout; the layout
                                    // manager is set together with the new adapter on each
                                    // non-empty load.
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                    blockedRV.setLayoutManager(mLayoutManager);
                                    blockedRV.setAdapter(blockedUsersAdapter);
                                }
                                else{
                                    blockedTV.setVisibility(View.VISIBLE);
                                }
                            } else if (response_code == Constant.RESPONSE_ERR) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // CLEAR_TOP plus NEW_TASK launch PopupDialogActivity, which
                                // receives the text to display in the popup_msg extra.
                                startActivity(new Intent(BlockedUsersActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                startActivity(new Intent(BlockedUsersActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                            }

                        } catch (JSONException e) {
                            // Parse failures, including a missing field in any user entry, only
                            // log and close the dialog; no popup or empty label is shown.
                            e.printStackTrace();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(BlockedUsersActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    // Timeouts get their own timeout_error popup; every other failure type is
                    // treated as lost connectivity.
                    if (t instanceof SocketTimeoutException) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(BlockedUsersActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.timeout_error)));

                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(BlockedUsersActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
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
        // A fresh tracker is made on every resume and stored in the static fields, replacing the
        // one from the previous resume.
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("BlockedUsers Activity");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // The screen view is sent with custom dimension 1 set to null.
        tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, null).build());
        // A stored n_count of 3 shows "3" on the badge; 0, or a missing key (default 0), hides the
        // view entirely with GONE.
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
        // Home finishes the activity; the method returns true for every item, so no menu item
        // reaches the superclass.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
