/*
 * Fetches a list of users through the likedmyprofile request and shows them in a RecyclerView
 * under the liked-my-profile title. initviews builds the toolbar, the progress dialog and the chat
 * shortcut, then calls likedmyprofileApiCall. That method checks connectivity and enqueues the
 * request. Its callback parses response_obj into BlockedModels rows for LikedProfilesAdapter,
 * shows an empty-state text when the list is empty, and sends errors to a popup screen or the
 * disconnection screen. Back navigation and the chat shortcut are handled by onOptionsItemSelected
 * and onClick.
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
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.adapters.LikedProfilesAdapter;
import com.tp.cuet.models.BlockedModels;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.BaseActivity;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Utility;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MyProfileLikedActivity extends BaseActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private TextView toolbar_title,blockedTV,countTV;
    private RecyclerView blockedRV;
    private ProgressDialog progressDialog;
    private Utility utility;
    private ArrayList<BlockedModels> blockedModelsArrayList;
    private LikedProfilesAdapter likedProfilesAdapter;
    private ImageView chatsIV;
    private RelativeLayout convoRL;

    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile_liked);
        initviews();
    }

    private void initviews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(MyProfileLikedActivity.this, R.mipmap.ic_back));
        // Turning the title display off after enabling it leaves the built-in title hidden, so the
        // custom toolbar_title carries the screen name.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title=(TextView)findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.liked_my_profile));
        utility=new Utility();
        // An indeterminate spinner covers the request and is dismissed in the handled branches of
        // the callback.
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
        countTV=(TextView)findViewById(R.id.countTV);
        // The request starts only after every view it updates has been looked up.
        likedmyprofileApiCall();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.convoRL:
                // The chat icon area opens the conversation list on top of this screen.
                startActivity(new Intent(MyProfileLikedActivity.this, ChatConversation.class));
                break;
            default:
                break;
        }
    }

    private void likedmyprofileApiCall() {
        if (utility.isConnectingToInternet(MyProfileLikedActivity.this)) {
            progressDialog.show();
            RequestsCall requestsCall=new RequestsCall();
            // The call is asynchronous. Retrofit on Android runs these callbacks on the main
            // thread, so they can update views and the dialog directly.
            requestsCall.likedmyprofile().enqueue(new retrofit2.Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    Log.d("userProfile data",response.message()+String.valueOf(response.body())+","+response.code());

                    // Only HTTP 200 is parsed (any other status shows the error popup); the status
                    // the screens act on is response_code in the body.
                    if (response.code() == Constant.SUCCESS) {
                        // The Gson body is serialised back to text and re-parsed with org.json. A
                        // null body turns into "null", which fails to parse as an object and drops
                        // into the catch.
                        String responsedata = String.valueOf(response.body());
                        try {

                            JSONObject jsonObject = new JSONObject(responsedata);
                            // A missing or non-numeric response_code reads as 0 through optInt.
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // When response_obj is absent, optJSONArray gives null and the
                                // loop is skipped, leaving an empty list that leads to the
                                // empty-state text.
                                JSONArray usersArray = jsonObject.optJSONArray("response_obj");
                                blockedModelsArrayList=new ArrayList<>();
                                for (int i = 0; usersArray != null && i < usersArray.length(); i++) {
                                    JSONObject userObject = usersArray.optJSONObject(i);
                                    BlockedModels blockedModels = new BlockedModels();
                                    // optString returns an empty string for a missing key, so a
                                    // partly filled user entry still produces a row.
                                    blockedModels.setUser_id(userObject.optString("user_id"));
                                    blockedModels.setName(userObject.optString("name"));
                                    blockedModels.setUser_image(userObject.optString("user_image"));
                                    blockedModels.setUser_status(userObject.optString("user_status"));
                                    blockedModelsArrayList.add(blockedModels);
                                }
                                // With one or more rows, a new adapter and linear layout manager
                                // are attached; with none, blockedRV stays empty and blockedTV is
                                // shown.
                                if (blockedModelsArrayList.size() > 0) {
                                    // false is passed as the third argument here; the
                                    // bookmarked-users screen passes true with the same adapter.
                                    likedProfilesAdapter = new LikedProfilesAdapter(MyProfileLikedActivity.this, blockedModelsArrayList, false);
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

                                // Every popup and disconnection intent here carries CLEAR_TOP and
                                // NEW_TASK. This branch shows a fixed error string rather than the
                                // server's text.
                                startActivity(new Intent(MyProfileLikedActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", getResources().getString(R.string.error_occure)));

                            } else if(response_code == Constant.RESPONSE_PENDING){
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                // The server's response_message is shown as is. If that key is
                                // missing, getString throws and the catch handles it, with the
                                // dialog already gone.
                                startActivity(new Intent(MyProfileLikedActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", jsonObject.getString("response_message")));

                            }

                        }catch (JSONException e) {
                            // A parse failure only prints the stack trace and shows no popup.
                            e.printStackTrace();
                        }
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(MyProfileLikedActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A socket timeout shows the timeout message, and any other failure opens the
                    // disconnection screen.
                    if (t instanceof SocketTimeoutException) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(MyProfileLikedActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(MyProfileLikedActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }

                }

            });

        }
        else {
            // Offline, the request is skipped entirely and the spinner is never shown.
            startActivity(new Intent(MyProfileLikedActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        }
    }
    /**
     * Home closes the screen, and true is returned for every item, so all selections count as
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
