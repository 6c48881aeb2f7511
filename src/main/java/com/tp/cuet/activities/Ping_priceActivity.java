/*
 * Shows the screen where the user picks a ping bundle, listing each bundle's ping count and price
 * under a header with the user's points, picture and id. onCreate builds the views in initviews,
 * which then starts two independent Retrofit requests: the profile call and the ping price call.
 * Their callbacks may arrive in either order, and both update views of this activity. Only the
 * price call shows the shared progress dialog, but the timeout path of either callback may dismiss
 * it. Errors and lost connectivity open PopupDialogActivity or InternetDisconnectionActivity
 * instead of changing this screen.
 */
package com.tp.cuet.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.adapters.PingPriceAdapter;
import com.tp.cuet.models.PingModel;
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
import retrofit2.Callback;
import retrofit2.Response;

public class Ping_priceActivity extends BaseActivity{

    private Toolbar toolbar;
    private TextView toolbar_title;
    private RecyclerView pingPricesRV;
    private PingPriceAdapter pingPriceAdapter;
    private LinearLayoutManager layoutManager;
    private TextView pointTV,userIdTV;
    private SimpleDraweeView profilepicIV;
    private ArrayList<PingModel> pingModelArrayList;
    private Utility utility;
    private ProgressDialog progressDialog;
    /**
     * Static, so the last tracker built by any instance stays readable through the accessors
     * below. Both stay null until onResume first runs.
     */
    private static GoogleAnalytics analytics;
    private static Tracker tracker;


    /**
     * Returns null if no instance of this activity has reached onResume yet.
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
        setContentView(R.layout.activity_ping_price);
        initviews();
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout. The two API calls are started last so that the views and the progress dialog they
     * use already exist.
     */
    private void initviews() {

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The custom back icon replaces the default up arrow, and pressing it reaches
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.mipmap.ic_back));
        // Turns off the action bar title that was enabled two lines above, so only the text of
        // toolbar_title shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title=(TextView)findViewById(R.id.toolbar_title);

        toolbar_title.setText("Unlock Pings");
        utility=new Utility();
        progressDialog=new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");

        pingPricesRV=(RecyclerView)findViewById(R.id.pingPricesRV);
        layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pingPricesRV.setLayoutManager(layoutManager);

        profilepicIV=(SimpleDraweeView)findViewById(R.id.profilepicIV);
        userIdTV=(TextView)findViewById(R.id.userIdTV);
        pointTV=(TextView)findViewById(R.id.pointTV);
        // The points view is made visible here, but its text is filled only when the profile call
        // succeeds.
        pointTV.setVisibility(View.VISIBLE);

        // Both calls are asynchronous, so this order does not decide which response is handled
        // first.
        userProfileApiCall();
        pingpriceApiCall();

    }

    /**
     * Fetches the ping bundles and fills the list. With no connection it opens
     * InternetDisconnectionActivity without sending anything or showing the dialog. Otherwise
     * every response and failure path below dismisses the progress dialog.
     */
    private void pingpriceApiCall(){
        if (utility.isConnectingToInternet(this)) {
            progressDialog.show();
            RequestsCall requestsCall = new RequestsCall();
            Call<JsonObject> call = requestsCall.pingprice();
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("userProfile data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // A 401 only hides the dialog: the list stays empty and no popup appears.
                    if (response.code() == 401) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        // String.valueOf turns a null body into the text "null". Parsing that as
                        // an object throws JSONException, and the catch below shows the error.
                        String responsedata = String.valueOf(response.body());

                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            // optInt yields 0 when response_code is missing or not numeric. Any
                            // value other than success and pending shows the error popup.
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {

                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                JSONArray pinjobjarray = jsonObject.optJSONArray("response_obj");

                                // A new list is built on every success, so bundles are never
                                // appended to an earlier result.
                                pingModelArrayList=new ArrayList<PingModel>();
                                // A missing or non-array response_obj makes optJSONArray return
                                // null, which ends the loop at once and leaves the list empty.
                                for(int i=0;pinjobjarray!=null && i<pinjobjarray.length();i++)
                                {
                                    JSONObject jsn2 = pinjobjarray.optJSONObject(i);
                                    PingModel pingModel=new PingModel();

                                    pingModel.set_id(jsn2.optString("_id"));
                                    // optInt gives 0 for a missing field. For example, the entry
                                    // {"_id":"a","num_of_pings":5,"price":10} yields a model with
                                    // 5 pings at price 10.
                                    pingModel.setNo_of_pings(jsn2.optInt("num_of_pings"));
                                    pingModel.setPrice(jsn2.optInt("price"));
                                    pingModelArrayList.add(pingModel);
                                }
                                // With no bundles no adapter is attached, so the list stays blank
                                // with no empty-state message.
                                if (pingModelArrayList.size() > 0) {
                                    pingPriceAdapter=new PingPriceAdapter(Ping_priceActivity.this,pingModelArrayList);
                                    // Replaces the layout manager set in initviews with a new
                                    // vertical one built from the application context.
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                    pingPricesRV.setLayoutManager(mLayoutManager);
                                    pingPricesRV.setAdapter(pingPriceAdapter);

                                }


                            } else if (response_code != Constant.RESPONSE_PENDING) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                startActivity(new Intent(Ping_priceActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                startActivity(new Intent(Ping_priceActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            startActivity(new Intent(Ping_priceActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    // A timeout shows a popup with the timeout text, and any other failure is
                    // treated as lost connectivity.
                    if(t instanceof SocketTimeoutException)
                    {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(Ping_priceActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg",getResources().getString(R.string.timeout_error)));
                    }
                    else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(Ping_priceActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }
                }
            });
        }
        else{
            startActivity(new Intent(Ping_priceActivity.this,InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Fetches the user's profile for the header. It never shows the progress dialog, and unlike
     * the price call its JSON errors are only printed, leaving the header unchanged.
     */
    private void userProfileApiCall(){
        if (utility.isConnectingToInternet(this)) {

            RequestsCall requestsCall = new RequestsCall();
            Call<JsonObject> call = requestsCall.profile();
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("userProfile data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // Only a response whose code differs from Constant.UN_AUTHORIZE is parsed.
                    // That code ends the callback with nothing shown.
                    if (response.code() != Constant.UN_AUTHORIZE) {
                        String responsedata = String.valueOf(response.body());

                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.optInt("response_code");
                            // Codes other than success, error and pending match no branch and
                            // change nothing on screen.
                            if (response_code == Constant.RESPONSE_SUCCESS) {

                                // getJSONObject throws when response_obj is missing or is not an
                                // object, so the header stays as laid out.
                                JSONObject profilejObj = jsonObject.getJSONObject("response_obj");

                                // Builds the emoji, a space and the points. For example, 120
                                // points gives the emoji followed by " 120", and missing points
                                // show 0.
                                pointTV.setText(getEmojiByUnicode(0x1F497)+" "+String.valueOf(profilejObj.optInt("points")));
                                // optString returns an empty string for a missing user_image, so
                                // the picture is replaced only when a URL is present.
                                if(profilejObj.optString("user_image").length()>0) {
                                    profilepicIV.setImageURI(Uri.parse(profilejObj.optString("user_image")));
                                }
                                userIdTV.setText(profilejObj.optString("userid"));

                            } else if (response_code == Constant.RESPONSE_ERR) {

                                startActivity(new Intent(Ping_priceActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {

                                startActivity(new Intent(Ping_priceActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if(t instanceof SocketTimeoutException)
                    {

                        // This call never shows the dialog itself. The check hides a dialog that
                        // is still shown by the ping price call.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(Ping_priceActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
                    }
                    else {

                        startActivity(new Intent(Ping_priceActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }
                }
            });
        }
        else{
            startActivity(new Intent(Ping_priceActivity.this,InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
    /**
     * Character.toChars returns a surrogate pair of two chars for code points above 0xFFFF, such
     * as 0x1F497, and one char otherwise. An invalid code point throws IllegalArgumentException.
     */
    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    @Override

    protected void onResume() {
        super.onResume();

        // Runs on every resume, so each return to the screen builds a new tracker that replaces
        // the static one.
        GoogleAnalytics.getInstance(this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("PingPrice Activity");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // Sends one screen view hit under the name set above, with custom dimension 1 passed as
        // null.
        tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, null).build());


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
        // Returns true for every item, so no selection is passed on to the superclass. Only home
        // finishes the screen.
        return true;
    }
}
