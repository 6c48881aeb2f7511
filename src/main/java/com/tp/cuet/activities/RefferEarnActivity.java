/*
 * Shows the user's referral code from Prefs, lets it be shared as plain text through the system
 * chooser, and fills a list with ads fetched once in onCreate. adsListApiCall shows a progress
 * dialog, parses response_obj into AdsModel rows and hands them to a new AdsListAdapter. Server
 * errors open PopupDialogActivity, and an unauthorized answer clears Prefs and returns to
 * SplashScreen.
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
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.adapters.AdsListAdapter;
import com.tp.cuet.models.AdsModel;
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

/**
 * "Earn Cuet Cash": shares the user's referral code (Prefs "myis") and lists the ads of
 * getadslist, each of which pays points through AdsListAdapter once watched. It also leads to the
 * ping packages (Ping_priceActivity).
 */
public class RefferEarnActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView adsRV;
    private TextView noAdsTV;
    /**
     * Indeterminate "Loading..." dialog, shown only while the ads request is in flight and
     * dismissed by both callbacks.
     */
    private ProgressDialog progressDialog;
    private Utility utility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reffer_earn);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.mipmap.ic_back));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        utility = new Utility();
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");

        ((TextView) findViewById(R.id.referralCodeTV)).setText(Prefs.getString("myis", ""));
        findViewById(R.id.shareCodeTV).setOnClickListener(this);
        findViewById(R.id.buyPingsTV).setOnClickListener(this);
        noAdsTV = (TextView) findViewById(R.id.noAdsTV);
        adsRV = (RecyclerView) findViewById(R.id.adsRV);
        adsRV.setLayoutManager(new LinearLayoutManager(this));
        // Runs once per creation; the list is not reloaded on resume.
        adsListApiCall();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareCodeTV:
                // ACTION_SEND with text/plain, wrapped in createChooser, so the user picks the
                // receiving app each time. The code is read from Prefs again at share time.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Cuet App");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Download India`s No 1 dating app at --> www.dating-app.example <-- and earn 150 In-app cash by entering " + Prefs.getString("myis", "") + " as referral code");
                startActivity(Intent.createChooser(sharingIntent, "Earn by Sharing Reffral code"));
                break;
            case R.id.buyPingsTV:
                // Opens Ping_priceActivity on top of this screen; this activity stays in the back
                // stack.
                startActivity(new Intent(this, Ping_priceActivity.class));
                break;
        }
    }

    private void adsListApiCall() {
        // When offline no dialog is shown and no request is made; the disconnection screen opens
        // instead.
        if (utility.isConnectingToInternet(this)) {
            progressDialog.show();
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.getadslist().enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("adslist data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // Dismisses only if the dialog is still showing.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.code() == Constant.SUCCESS) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                            // getInt throws JSONException if response_code is missing. The catch
                            // then leaves the list without an adapter and noAdsTV as it was.
                            int response_code = jsonObject.getInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                JSONArray adsArray = jsonObject.getJSONArray("response_obj");
                                ArrayList<AdsModel> adsModelArrayList = new ArrayList<>();
                                for (int i = 0; i < adsArray.length(); i++) {
                                    JSONObject adObject = adsArray.getJSONObject(i);
                                    AdsModel adsModel = new AdsModel();
                                    // All four fields are read with getString, so one ad lacking
                                    // any of these keys throws, and no ad is shown at all.
                                    adsModel.setAd_id(adObject.getString("ad_id"));
                                    adsModel.setAd_name(adObject.getString("ad_name"));
                                    adsModel.setAd_point(adObject.getString("ad_point"));
                                    adsModel.setAd_type(adObject.getString("ad_type"));
                                    adsModelArrayList.add(adsModel);
                                }
                                // Each successful answer sets a new adapter. An empty array still
                                // sets one, and noAdsTV is shown.
                                adsRV.setAdapter(new AdsListAdapter(RefferEarnActivity.this, adsModelArrayList));
                                noAdsTV.setVisibility(adsModelArrayList.isEmpty() ? View.VISIBLE : View.GONE);
                            } else if (response_code == Constant.RESPONSE_ERR) {
                                // Unlike the failure branches, these popups start without the
                                // CLEAR_TOP and NEW_TASK flags, so they open on top of this
                                // activity.
                                startActivity(new Intent(RefferEarnActivity.this, PopupDialogActivity.class)
                                        .putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                startActivity(new Intent(RefferEarnActivity.this, PopupDialogActivity.class)
                                        .putExtra("popup_msg", jsonObject.getString("response_message")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == Constant.UN_AUTHORIZE) {
                        // Clears Prefs and opens SplashScreen; finishAffinity then closes this
                        // activity together with those below it in the task that share its
                        // affinity.
                        Prefs.clear();
                        startActivity(new Intent(RefferEarnActivity.this, SplashScreen.class));
                        finishAffinity();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A timeout shows a popup with the timeout text, and any other failure is
                    // treated as a lost connection.
                    if (t instanceof SocketTimeoutException) {
                        startActivity(new Intent(RefferEarnActivity.this, PopupDialogActivity.class)
                                .putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
                    } else {
                        startActivity(new Intent(RefferEarnActivity.this, InternetDisconnectionActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
        } else {
            startActivity(new Intent(this, InternetDisconnectionActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so no selection goes on to the default handling.
        return true;
    }
}
