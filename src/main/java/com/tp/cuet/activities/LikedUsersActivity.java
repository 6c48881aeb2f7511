/*
 * Lists bookmarked users fetched from the server when the screen is created. initviews sets up the
 * toolbar with a back arrow, a progress dialog and a chat shortcut, then calls
 * BookmarkedUserssApiCall, which checks connectivity and enqueues the request. The callback turns
 * the response_obj array into BlockedModels rows for LikedProfilesAdapter and shows an empty-state
 * text when there are none. It also sends app-level errors, timeouts and other failures to a popup
 * screen or the disconnection screen. onResume rebuilds the static analytics tracker and refreshes
 * the unread-count badge from Prefs.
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
import com.tp.cuet.adapters.LikedProfilesAdapter;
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
import retrofit2.Response;

public class LikedUsersActivity extends BaseActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private TextView toolbar_title,blockedTV,countTV;
    private RecyclerView blockedRV;
    private ProgressDialog progressDialog;
    private Utility utility;
    private ArrayList<BlockedModels> blockedModelsArrayList;
    private LikedProfilesAdapter likedProfilesAdapter;
    private ImageView chatsIV;
    private RelativeLayout convoRL;

    /**
     * These are static, so the accessors below return the tracker built by whichever instance
     * resumed last.
     */
    private static GoogleAnalytics analytics;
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
        setContentView(R.layout.activity_liked_users);
        initviews();
    }

    private void initviews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title display is turned on and then off again. The last call wins, so the built-in
        // title stays hidden and toolbar_title shows the text instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(LikedUsersActivity.this, R.mipmap.ic_back));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title=(TextView)findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.bookmarked));
        utility=new Utility();
        // An indeterminate spinner is shown for the request and dismissed in the handled callback
        // branches below.
        progressDialog=new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        chatsIV=(ImageView) findViewById(R.id.chatsIV);
        chatsIV.setVisibility(View.VISIBLE);
        chatsIV.setImageResource(R.mipmap.ic_chatwhite);
        convoRL=(RelativeLayout)findViewById(R.id.convoRL);
        convoRL.setOnClickListener(this);
        blockedTV=(TextView)findViewById(R.id.blockedTV);
        blockedRV=(RecyclerView)findViewById(R.id.blockedRV);
        // The request starts here, before countTV is looked up. That order works because the
        // callback arrives later and countTV is only used in onResume.
        BookmarkedUserssApiCall();
        countTV=(TextView)findViewById(R.id.countTV);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.convoRL:
                // The chat icon area opens the conversation list on top of this screen.
                startActivity(new Intent(LikedUsersActivity.this, ChatConversation.class));
                break;
            default:
                break;
        }
    }
    private void BookmarkedUserssApiCall() {
        if (utility.isConnectingToInternet(LikedUsersActivity.this)) {
            progressDialog.show();
            RequestsCall requestsCall=new RequestsCall();
            // enqueue runs the call asynchronously. Retrofit on Android delivers onResponse and
            // onFailure on the main thread, which is why the views and the dialog can be touched
            // directly inside them.
            requestsCall.bookmarkedusers().enqueue(new retrofit2.Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    Log.d("userProfile data",response.message()+String.valueOf(response.body())+","+response.code());

                    // Only HTTP 200 is parsed (any other status shows the error popup); the
                    // app-level status then comes from response_code in the body.
                    if (response.code() == Constant.SUCCESS) {
                        // The Gson body is turned back into JSON text and re-parsed with org.json.
                        // A null body becomes the text "null", which is not a JSON object, so
                        // parsing throws and the catch below takes over.
                        String responsedata = String.valueOf(response.body());
                        try {

                            JSONObject jsonObject = new JSONObject(responsedata);
                            // optInt yields 0 when response_code is missing or is not a number.
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // optJSONArray returns null when the key is absent. The loop
                                // condition treats that as an empty list, so the empty-state text
                                // is shown.
                                JSONArray usersArray = jsonObject.optJSONArray("response_obj");
                                blockedModelsArrayList=new ArrayList<>();
                                for (int i = 0; usersArray != null && i < usersArray.length(); i++) {
                                    JSONObject userObject = usersArray.optJSONObject(i);
                                    BlockedModels blockedModels = new BlockedModels();
                                    // Each field is read with optString, so a missing key gives an
                                    // empty string rather than an exception.
                                    blockedModels.setUser_id(userObject.optString("user_id"));
                                    blockedModels.setName(userObject.optString("name"));
                                    blockedModels.setUser_image(userObject.optString("user_image"));
                                    blockedModels.setUser_status(userObject.optString("user_status"));
                                    blockedModelsArrayList.add(blockedModels);
                                }
                                // A fresh adapter and layout manager are attached on each
                                // successful load. With zero rows the list is left without an
                                // adapter and blockedTV is made visible instead.
                                if (blockedModelsArrayList.size() > 0) {
                                    // The third argument is true on this screen; the
                                    // liked-my-profile screen uses the same adapter and row model
                                    // but passes false.
                                    likedProfilesAdapter = new LikedProfilesAdapter(LikedUsersActivity.this, blockedModelsArrayList, true);
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                    blockedRV.setLayoutManager(mLayoutManager);
                                    blockedRV.setAdapter(likedProfilesAdapter);
                                } else {
                                    blockedTV.setVisibility(View.VISIBLE);
                                }


                            } else if(response_code == Constant.RESPONSE_ERR) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                // CLEAR_TOP and NEW_TASK are added to every popup and
                                // disconnection intent in this class. The error popup uses a fixed
                                // string resource, not the server's message.
                                startActivity(new Intent(LikedUsersActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", getResources().getString(R.string.error_occure)));

                            } else if(response_code == Constant.RESPONSE_PENDING){
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                // Here the server's response_message is shown as is. getString
                                // throws when that key is missing, and the catch absorbs it after
                                // the dialog has already been dismissed.
                                startActivity(new Intent(LikedUsersActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", jsonObject.getString("response_message")));

                            }

                        }catch (JSONException e) {
                            // A parse failure prints the stack trace and opens no popup.
                            e.printStackTrace();
                        }
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(LikedUsersActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A socket timeout gets its own message; every other transport failure is
                    // treated as lost connectivity and opens the disconnection screen.
                    if (t instanceof SocketTimeoutException) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(LikedUsersActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(LikedUsersActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }

                }

            });

        }
        else {
            // With no connection the request is never sent and the progress dialog is never shown.
            startActivity(new Intent(LikedUsersActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalytics.getInstance(this).getLogger()
                .setLogLevel(Logger.LogLevel.VERBOSE);

        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(getResources().getString(
                R.string.ga_trackingId));

        tracker.enableExceptionReporting(true);
        tracker.setScreenName("BookmarkedUsers Activity");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, null).build());
        // The badge reads n_count from Prefs on every resume, so it picks up changes made while
        // another screen was in front. A value of zero or less hides it; for example, 3 shows "3".
        if (Prefs.getInt(Constant.n_count,0)>0){
            countTV.setVisibility(View.VISIBLE);
            countTV.setText(String.valueOf(Prefs.getInt(Constant.n_count,0)));
        }
        else {
            countTV .setVisibility(View.GONE);
        }
    }
    /**
     * Home finishes the screen. true is returned for every item, so all menu selections count as
     * handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
