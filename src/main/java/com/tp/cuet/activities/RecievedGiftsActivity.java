/*
 * Shows the gifts the user has received in a grid, with a chat shortcut and an unread badge in the
 * toolbar. onCreate sets up the views and starts one Retrofit request. Its callback turns the
 * entries of response_obj into RecievedGiftModel items and hands them to a GiftsAdapter. onResume
 * refreshes analytics and reads the badge count from Prefs each time the screen returns. Errors
 * open PopupDialogActivity, and connection failures open InternetDisconnectionActivity.
 */
package com.tp.cuet.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.adapters.GiftsAdapter;
import com.tp.cuet.models.RecievedGiftModel;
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

public class RecievedGiftsActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private GridView giftsGV;
    private GiftsAdapter giftsAdapter;
    private ProgressDialog progressDialog;
    private ArrayList<RecievedGiftModel> recievedgiftmodelArraylist;
    private Utility utility;
    private TextView countTV,empGiftTv;
    private ImageView chatsIV;
    private RelativeLayout convoRL;
    /**
     * Static and shared across instances. Each onResume sets it, and it is null before the first
     * one.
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
        setContentView(R.layout.activity_recieved_gifts);
        // Created before receivedgiftsApiCall runs at the end of onCreate, because that call shows
        // it.
        progressDialog=new ProgressDialog(this);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.mipmap.ic_back));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title=(TextView)findViewById(R.id.toolbar_title);
        toolbar_title.setText("Recieved Gifts");

        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");

        chatsIV=(ImageView)findViewById(R.id.chatsIV);
        // The chat icon is shown with the white image on this screen. Tapping convoRL opens
        // ChatConversation.
        chatsIV.setVisibility(View.VISIBLE);
        chatsIV.setImageResource(R.mipmap.ic_chatwhite);

        convoRL=(RelativeLayout)findViewById(R.id.convoRL);
        countTV=(TextView)findViewById(R.id.countTV);
        convoRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(RecievedGiftsActivity.this,ChatConversation.class));
            }
        });

        empGiftTv=(TextView)findViewById(R.id.empGiftTv);
        giftsGV=(GridView)findViewById(R.id.giftsGV);
        utility=new Utility();

        // Runs once per creation. The badge count is set in onResume, not here.
        receivedgiftsApiCall();
    }

    /**
     * Loads the received gifts. Without connectivity it opens InternetDisconnectionActivity
     * directly and never shows the dialog. Otherwise each response and failure path below
     * dismisses the dialog.
     */
    private void receivedgiftsApiCall(){
        if (utility.isConnectingToInternet(this)) {
            progressDialog.show();
            RequestsCall requestsCall = new RequestsCall();
            Call<JsonObject> call = requestsCall.receivedgifts();
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("RecievedGift data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // An unauthorized code only hides the dialog, and neither the grid nor the
                    // empty text changes.
                    if (response.code() == Constant.UN_AUTHORIZE) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    } else {
                        // A null body becomes the text "null". Parsing it throws JSONException,
                        // and the catch below shows the error popup.
                        String responsedata = String.valueOf(response.body());

                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            // optInt yields 0 when response_code is missing. Values other than
                            // success and pending show the error popup.
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {

                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                JSONArray giftsArray = jsonObject.optJSONArray("response_obj");
                                // Rebuilt on each success, so no earlier result is kept.
                                recievedgiftmodelArraylist=new ArrayList<RecievedGiftModel>();
                                // A null giftsArray, from a missing or non-array response_obj,
                                // ends the loop at once and leads to the empty-state text.
                                for(int i=0;giftsArray!=null && i<giftsArray.length();i++)
                                {
                                    JSONObject giftObject = giftsArray.optJSONObject(i);
                                    RecievedGiftModel recievedGiftModel=new RecievedGiftModel();

                                    recievedGiftModel.setG_img(giftObject.optString("g_img"));
                                    recievedGiftModel.setG_name(giftObject.optString("g_name"));
                                    // g_point is stored as text, so a numeric value such as 50
                                    // becomes "50". optString yields an empty string for a missing
                                    // field.
                                    recievedGiftModel.setG_point(giftObject.optString("g_point"));
                                    recievedGiftModel.setSent_at(giftObject.optString("sent_at"));
                                    recievedGiftModel.setUsername(giftObject.optString("username"));
                                    recievedgiftmodelArraylist.add(recievedGiftModel);
                                }
                                if(recievedgiftmodelArraylist.size()>0){
                                    // An existing adapter gets the new list and is notified
                                    // instead of being replaced. The first result creates an
                                    // adapter and attaches it to the grid.
                                    if(giftsAdapter!=null){
                                        giftsAdapter.updateData(recievedgiftmodelArraylist);
                                        giftsAdapter.notifyDataSetChanged();
                                    }
                                    else{
                                        giftsAdapter=new GiftsAdapter(RecievedGiftsActivity.this,recievedgiftmodelArraylist);
                                        giftsGV.setAdapter(giftsAdapter);

                                    }

                                }
                                else{
                                    // Shown when the parsed list is empty, for example when
                                    // response_obj is [].
                                    empGiftTv.setVisibility(View.VISIBLE);
                                }




                            } else if (response_code != Constant.RESPONSE_PENDING) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                startActivity(new Intent(RecievedGiftsActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // getString throws when response_message is missing, which sends
                                // control to the catch and its generic error text.
                                startActivity(new Intent(RecievedGiftsActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                            }
                        } catch (JSONException e) {
                            // Handles both a body that fails to parse and a pending response that
                            // lacks response_message.
                            e.printStackTrace();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            startActivity(new Intent(RecievedGiftsActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    // A timeout gets a popup with the timeout text, and every other failure is
                    // treated as lost connectivity.
                    if(t instanceof SocketTimeoutException)
                    {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(RecievedGiftsActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg",getResources().getString(R.string.timeout_error)));
                    }
                    else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(RecievedGiftsActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }
                }
            });

        }
        else{
            startActivity(new Intent(RecievedGiftsActivity.this,InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, building a new tracker that replaces the static one and sending
        // one screen view hit each time.
        GoogleAnalytics.getInstance(this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("RecievedGift Activity");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, null).build());

        // Re-read on every resume so the badge reflects changes made while another screen was
        // open. For example, a stored 3 shows "3", while 0 or no stored value hides the badge.
        if (Prefs.getInt(Constant.n_count, 0) > 0) {
            countTV.setVisibility(View.VISIBLE);
            countTV.setText(String.valueOf(Prefs.getInt(Constant.n_count, 0)));
        } else {
            countTV.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();

                break;

            default:
                break;
        }
        // Returns true for every item, so no selection reaches the superclass. Only home finishes
        // the screen.
        return true;
    }
}
