/*
 * Lets the user spend points, shown as Cuet Cash, to get featured at city, country or world level.
 * initView binds the views and starts the price request, whose callback fills the three shared
 * price fields, the user's points and the price labels. Tapping a category records the choice in
 * value and relabels the bid buttons. The bid button checks for a profile picture, compares points
 * with the chosen price, then either sends the featured request or opens the insufficient-points
 * dialog. The video path plays a rewarded ad, asks the server to credit ad points, shows the
 * reward dialog and posts a city bid two seconds later.
 */
package com.tp.cuet.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.models.AdModel;
import com.tp.cuet.models.TypeModel;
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
 * Handles taps for the chat icon, both bid buttons and the three category circles in one onClick,
 * switched on view id.
 */
public class FeaturedActivity extends BaseActivity implements View.OnClickListener
{
    private Toolbar toolbar;
    /**
     * The three feature circles pick a category, the three *bidTV labels show the prices, bidTV
     * and bidvideoTV are the two bid buttons, and countTV is the notification badge refreshed in
     * onResume.
     */
    private TextView toolbar_title,featurecityTV,bidTV,featurecountryTV,featureworldTV,bidvideoTV,citybidTV,worldbidTV,
            countrybidTV,countTV;
    private Utility utility;
    /**
     * Shown by the price request and dismissed by its callbacks before prices are stored or a
     * popup opens; rewardVideoAds replaces it with a fresh instance each time.
     */
    private ProgressDialog progressDialog;
    private ImageView chatsIV;
    private RelativeLayout convoRL;
    /**
     * dialog holds the profile-picture prompt, which the rewarded-ad load callback also dismisses
     * if it is open; rewardDialog and insuf_poitDialog are rebuilt each time they are shown.
     */
    private Dialog dialog,rewardDialog,insuf_poitDialog;
    /**
     * value is 0 until a category is tapped and then 1 for CITY, 2 for COUNTRY or 3 for WORLD; any
     * other value makes the bid button show the select-a-category toast. The three prices and
     * points stay null until the price request succeeds, and until then no category can be tapped.
     */
    private Integer city_price,country_price,world_price,value=0,points;
    /**
     * Kept static and assigned in onResume, so the two accessors below return null until an
     * instance of this activity has resumed at least once.
     */
    private static Tracker tracker;
    private static GoogleAnalytics analytics;
    public static GoogleAnalytics analytics() {
        return analytics;
    }

    public static Tracker tracker() {
        return tracker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, because every findViewById there looks up
        // views in it.
        setContentView(R.layout.activity_featured);

        initView();
    }

    /**
     * Binds views and listeners and starts the price request; the category circles can be tapped
     * as soon as this returns, but they do nothing until the prices arrive.
     */
    public void initView()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        bidvideoTV=(TextView)findViewById(R.id.bidvideoTV);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this,R.mipmap.ic_back));
        // The later setDisplayShowTitleEnabled(false) overrides the earlier true, so the built-in
        // title stays hidden and toolbar_title shows the text instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar_title=(TextView)findViewById(R.id.toolbar_title);
        toolbar_title.setText("Get Featured");

        utility=new Utility();
        // Indeterminate, because the price request gives no progress to report.
        progressDialog=new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");

        chatsIV=(ImageView)findViewById(R.id.chatsIV);
        // Shows the chat icon in the toolbar; the tap is caught on the surrounding convoRL, which
        // opens ChatConversation.
        chatsIV.setVisibility(View.VISIBLE);
        chatsIV.setImageResource(R.mipmap.ic_chatwhite);
        convoRL = (RelativeLayout)findViewById(R.id.convoRL);
        convoRL.setOnClickListener(this);

        toolbar_title=(TextView)findViewById(R.id.toolbar_title);
        toolbar_title.setText("Get Featured");
        featurecityTV=(TextView)findViewById(R.id.featurecityTV);

       // This only enqueues the request. Retrofit on Android delivers the callback on the main
       // thread once initView has returned, so the price labels bound below already exist when the
       // callback writes to them.
       featuredpriceApiCall();

        featurecountryTV=(TextView)findViewById(R.id.featurecountryTV);
        featurecityTV=(TextView)findViewById(R.id.featurecityTV);
        bidTV=(TextView)findViewById(R.id.bidTV);

        bidvideoTV.setOnClickListener(this);
        featurecityTV.setOnClickListener(this);
        featureworldTV=(TextView)findViewById(R.id.featureworldTV);
        featurecountryTV.setOnClickListener(this);
        featureworldTV.setOnClickListener(this);

        citybidTV=(TextView)findViewById(R.id.citybidTV);
        worldbidTV=(TextView)findViewById(R.id.worldbidTV);
        countrybidTV=(TextView)findViewById(R.id.countrybidTV);
        bidTV.setOnClickListener(this);
        countTV=(TextView)findViewById(R.id.countTV);
    }

    @Override
    public void onClick(View v)
    {
        // Each category case checks its price for null first, so taps made before the price
        // request succeeds leave value at 0.
        switch (v.getId())
        {
            case R.id.convoRL:
                startActivity(new Intent(this,ChatConversation.class));
                break;

            case R.id.bidTV:
                // a user still on the default picture must upload one first
                if(Prefs.getString("m_img","").equalsIgnoreCase(System.getProperty("cuet.default.pic", "http://203.0.113.10:80/public/user_images/user.png")))
                {
                    // In this branch only the prompt appears; points and the selected category are
                    // not checked until the picture changes.
                    profilepicDialogue();
                }else if(value!=null) {
                    // For example, with points 120 and city_price 100 the CITY request is sent;
                    // with points 80 the insufficient dialog opens instead.
                    if (value == 1) {
                       if(points>=city_price)
                       {
                           featuredMeApiCall("CITY");
                       }else
                       {
                           insufficientDialog();
                       }
                    } else if (value == 2) {
                        if(points>=country_price)
                        {
                            featuredMeApiCall("COUNTRY");
                        }else
                        {
                            insufficientDialog();
                        }
                    }else if (value == 3) {
                        if(points>=world_price)
                        {
                            featuredMeApiCall("WORLD");
                        }else
                        {
                            insufficientDialog();
                        }
                    }
                   else
                    {
                        // Reached while value is still 0, that is, before any category circle has
                        // been tapped.
                        utility.displayToast(this,"Please Select One Categeory In Which You are Intersted to get Featured");
                    }
                }
                break;

            case R.id.bidvideoTV:
                // The video route costs 25 less than the city price: with city_price 100, any user
                // holding at least 75 points can start the ad. This button is made visible by the
                // city selection and hidden by the country and world selections.
                if(points>=city_price-25)
                {
                    rewardVideoAds();
                }else
                {
                    insufficientDialog();
                }
               break;

            case R.id.featurecityTV:
                // No category can be chosen before the price request has filled the prices.
                if (city_price == null) break;
                // The chosen circle gets the filled drawable and white text, and the other two go
                // back to the outline and black text, so only one looks selected.
                featurecityTV.setBackground(ContextCompat.getDrawable(this,R.drawable.solidcircledrawable));
                featurecityTV.setTextColor(ContextCompat.getColor(this,R.color.white));
                featurecountryTV.setBackground(ContextCompat.getDrawable(this,R.drawable.circledrawable));
                featurecountryTV.setTextColor(ContextCompat.getColor(this,R.color.black));
                featureworldTV.setBackground(ContextCompat.getDrawable(this,R.drawable.circledrawable));
                featureworldTV.setTextColor(ContextCompat.getColor(this,R.color.black));
                bidvideoTV.setVisibility(View.VISIBLE);
                // With city_price 100 this reads "Watch Video & Bid (75)", matching the threshold
                // checked in the bidvideoTV case.
                bidvideoTV.setText("Watch Video & Bid ("+ String.valueOf(city_price-25)+")");
                bidTV.setText("Bid ("+city_price+")");
                // Set last, so the bid button only sees value 1 once the labels already show the
                // city prices.
                value=1;
                break;

            case R.id.featurecountryTV:
                if (country_price == null) break;
                featurecountryTV.setBackground(ContextCompat.getDrawable(this,R.drawable.solidcircledrawable));
                featurecountryTV.setTextColor(ContextCompat.getColor(this,R.color.white));
                featurecityTV.setBackground(ContextCompat.getDrawable(this,R.drawable.circledrawable));
                featurecityTV.setTextColor(ContextCompat.getColor(this,R.color.black));
                featureworldTV.setBackground(ContextCompat.getDrawable(this,R.drawable.circledrawable));
                featureworldTV.setTextColor(ContextCompat.getColor(this,R.color.black));
                value=2;
                // The discounted video route covers only the city level, so it is hidden for
                // country.
                bidvideoTV.setVisibility(View.GONE);
                bidTV.setText("Bid ("+country_price+")");
                break;

            case R.id.featureworldTV:
                if (world_price == null) break;
                featureworldTV.setBackground(ContextCompat.getDrawable(this,R.drawable.solidcircledrawable));
                featureworldTV.setTextColor(ContextCompat.getColor(this,R.color.white));
                featurecityTV.setBackground(ContextCompat.getDrawable(this,R.drawable.circledrawable));
                featurecityTV.setTextColor(ContextCompat.getColor(this,R.color.black));
                featurecountryTV.setBackground(ContextCompat.getDrawable(this,R.drawable.circledrawable));
                featurecountryTV.setTextColor(ContextCompat.getColor(this,R.color.black));
                value=3;
                // Hidden for world for the same reason as country; the bid label then shows the
                // full world price.
                bidvideoTV.setVisibility(View.GONE);
                bidTV.setText("Bid ("+world_price+")");
                break;


        }

    }

    /**
     * Shows a new spinner, loads the rewarded ad and shows it as soon as it has loaded. Only
     * onRewarded goes on to credit points; the other callbacks do nothing.
     */
    public void rewardVideoAds() {
        progressDialog=new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        final RewardedVideoAd mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build());
        mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // The profile-picture prompt may still be open over the activity, so it is closed
                // before the ad is shown.
                if (dialog != null) {
                    dialog.dismiss();
                }
                progressDialog.dismiss();
                mAd.show();
            }


            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Called only when the ad reports a reward, so the server credit follows a watched
                // video rather than a mere open or close.
                getadpointsApiCall();

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
            }
        });

    }

    /**
     * Asks the server to credit ad points for a fixed ad id. A success shows the reward dialog,
     * which schedules the city bid. A 400 or a server error code opens the generic error popup, a
     * pending code shows the server's message, and a transport failure or no connection opens the
     * disconnection screen.
     */
    private void getadpointsApiCall() {
        if (utility.isConnectingToInternet(this)) {
            final AdModel adModel = new AdModel("5965f8841dbb007c481a2436");
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.getadpoints(adModel).enqueue(
                    new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            Log.d("friend data", response.message() + String.valueOf(response.body()) + "," + response.code());
                            if (response.code() == 401) {
                                // unauthorized responses are ignored
                            } else if (response.code() == 400) {
                                startActivity(new Intent(FeaturedActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            } else {
                                // A null body becomes the text "null", which fails to parse; the
                                // exception is only printed and nothing is shown.
                                String responsedata = String.valueOf(response.body());
                                try {
                                    JSONObject jsonObject = new JSONObject(responsedata);
                                    int response_code = jsonObject.optInt("response_code");
                                    if (response_code == Constant.RESPONSE_SUCCESS) {
                                        JSONObject fprofjsonobj = jsonObject.optJSONObject("response_obj");
                                        // Both values are passed on as strings for display only; a
                                        // missing key throws JSONException into the catch below.
                                        rewardDialogDialog(FeaturedActivity.this, fprofjsonobj.getString("ad_points"), fprofjsonobj.getString("points"));
                                    }

                                    else if (response_code == Constant.RESPONSE_ERR) {
                                        startActivity(new Intent(FeaturedActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                                    } else if (response_code == Constant.RESPONSE_PENDING) {
                                        startActivity(new Intent(FeaturedActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                                    }

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            startActivity(new Intent(FeaturedActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    });
        } else {
            startActivity(new Intent(FeaturedActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Shows the reward message and, two seconds later, sends the city feature request on the
     * user's behalf. For example, point "10" and total_point "85" give "Congrats you won 10 Cuet
     * Cash." and "You have Total : 85 Cuet Cash." on the next line.
     */
    private void rewardDialogDialog(Context context,String point,String total_point)
    {
        rewardDialog=new Dialog(context);
        rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rewardDialog.setContentView(R.layout.reward_dialog);
        TextView msgTV=(TextView)rewardDialog.findViewById(R.id.msgTV);
        msgTV.setText("Congrats you won "+point+" Cuet Cash.\nYou have Total : "+total_point+" Cuet Cash.");

        // bid for the city feature shortly after the reward is shown
        Handler handler = new Handler();
        // The Handler is created on the thread running this method, here the main thread inside
        // the Retrofit callback, so the runnable also runs there. The points are not checked again
        // before the bid.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                featuredMeApiCall("CITY");

            }

        }, 2000);


    // Shown right after scheduling, so the message is on screen during the two seconds before the
    // bid goes out. Nothing here dismisses it.
    rewardDialog.show();

}

    /**
     * Sends the bid for type, which the callers pass as "CITY", "COUNTRY" or "WORLD". Only a 200
     * response is parsed: on success it stores the returned points and opens HomeActivity with
     * extra featured set to "Yes", leaving this activity on the back stack.
     */
    private void featuredMeApiCall(final String type) {
        if (utility.isConnectingToInternet(this)) {

            TypeModel typeModel = new TypeModel(type);
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.featuredme(typeModel).enqueue(
                    new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            Log.d("FeaturedMe data", response.message() + String.valueOf(response.body()) + "," + response.code());
                            // Only the codes handled below get a reaction; any other HTTP status
                            // is just logged.
                            if (response.code() == 200) {
                                String responsedata = String.valueOf(response.body());
                                try {
                                    JSONObject jsonObject = new JSONObject(responsedata);

                                    int response_code = jsonObject.optInt("response_code");
                                    if (response_code == Constant.RESPONSE_SUCCESS) {

                                        JSONObject jboj = jsonObject.optJSONObject("response_obj");
                                        // optInt gives 0 when the key is missing, so points then
                                        // drops to 0.
                                        points=jboj.optInt("points");
                                        Intent intent=new Intent(FeaturedActivity.this,HomeActivity.class);
                                        intent.putExtra("featured","Yes");
                                        startActivity(intent);


                                    } else if (response_code == Constant.RESPONSE_ERR) {
                                        startActivity(new Intent(FeaturedActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                                    } else if (response_code == Constant.RESPONSE_PENDING) {
                                        startActivity(new Intent(FeaturedActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                                    }

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }else if (response.code() == 401) {
                                // unauthorized responses are ignored
                            }
                            else if (response.code() == 400)
                            {
                                startActivity(new Intent(FeaturedActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            }

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            startActivity(new Intent(FeaturedActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    });
        } else {
            startActivity(new Intent(FeaturedActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Loads the three prices and the user's points behind the spinner. The stored prices are what
     * unlock the category circles in onClick and what every point comparison in the bid cases
     * uses.
     */
    private void featuredpriceApiCall() {
        if (utility.isConnectingToInternet(this)) {
            progressDialog.show();
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.featuredprice().enqueue(
                    new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            Log.d("Featured Price data", response.message() + String.valueOf(response.body()) + "," + response.code());
                            if (response.code() == 401) {
                                // unauthorized responses are ignored
                            }
                            else {
                                // A null body becomes the text "null", which JSONObject rejects,
                                // so the catch below shows the error popup.
                                String responsedata = String.valueOf(response.body());
                                try {
                                    JSONObject jsonObject = new JSONObject(responsedata);
                                    int response_code = jsonObject.optInt("response_code");
                                    if (response_code == Constant.RESPONSE_SUCCESS) {
                                        if(progressDialog.isShowing())
                                        {
                                            progressDialog.dismiss();
                                        }

                                        JSONObject jboj = jsonObject.optJSONObject("response_obj");
                                        // optInt falls back to 0 for a missing key, so a success
                                        // without a price still makes the field non-null and
                                        // unlocks that category at price 0.
                                        city_price=jboj.optInt("city_price");
                                        country_price=jboj.optInt("country_price");
                                        world_price=jboj.optInt("world_price");
                                        // Taken from the "userpoints" key, unlike the "points" key
                                        // used by the featured and ad-point responses.
                                        points=jboj.optInt("userpoints");
                                        countrybidTV.setText(String.valueOf(country_price));
                                        worldbidTV.setText(String.valueOf(world_price));
                                        citybidTV.setText(String.valueOf(city_price));



                                    } else if (response_code != Constant.RESPONSE_PENDING)
                                    {
                                        if(progressDialog.isShowing())
                                        {
                                            progressDialog.dismiss();
                                        }
                                        startActivity(new Intent(FeaturedActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                                    }
                                    else if (response_code == Constant.RESPONSE_PENDING) {
                                        if(progressDialog.isShowing())
                                        {
                                            progressDialog.dismiss();
                                        }
                                        startActivity(new Intent(FeaturedActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                                    }

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    if(progressDialog.isShowing())
                                    {
                                        progressDialog.dismiss();
                                    }
                                    startActivity(new Intent(FeaturedActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // A timeout gets its own popup text, while every other failure goes to
                            // the disconnection screen. Both dismiss the spinner first.
                            if (t instanceof SocketTimeoutException)
                            {
                                if(progressDialog.isShowing())
                                {
                                    progressDialog.dismiss();
                                }
                                startActivity(new Intent(FeaturedActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
                            } else
                              {
                                if(progressDialog.isShowing())
                                {
                                    progressDialog.dismiss();
                                }
                                  startActivity(new Intent(FeaturedActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        }
                    });
        } else {
            startActivity(new Intent(FeaturedActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Shows the current balance, for example "You have 80 Cuet Cash." when points is 80. A tap
     * outside does not close it; cancel only closes it, and the earn button closes it and opens
     * RefferEarnActivity.
     */
    private void insufficientDialog()
    {
        insuf_poitDialog=new Dialog(this);
        insuf_poitDialog.setCanceledOnTouchOutside(false);
        insuf_poitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        insuf_poitDialog.setContentView(R.layout.insufficient_dialog);
        TextView cancelTV=(TextView)insuf_poitDialog.findViewById(R.id.cancelTV);
        TextView earncuteTV=(TextView)insuf_poitDialog.findViewById(R.id.earncuteTV);
        TextView pointtv=(TextView)insuf_poitDialog.findViewById(R.id.pointtv);
        pointtv.setText("You have "+points+" Cuet Cash.");
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuf_poitDialog.dismiss();
            }
        });

        earncuteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                insuf_poitDialog.dismiss();
                startActivity(new Intent(FeaturedActivity.this,RefferEarnActivity.class));
            }
        });

        insuf_poitDialog.show();
    }

    /**
     * Stored in the dialog field so that the rewarded-ad load callback can close it. A tap outside
     * is ignored; upload opens ProfileActivity and the cross only closes the prompt.
     */
    private void profilepicDialogue() {
        dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_profile_pic_to_feature);
        TextView uploadTV=(TextView)dialog.findViewById(R.id.uploadTV);
        ImageView crossIV=(ImageView) dialog.findViewById(R.id.crossIV);
        dialog.setCanceledOnTouchOutside(false);
        uploadTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                startActivity(new Intent(FeaturedActivity.this,ProfileActivity.class));
            }
        });
        crossIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
               dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the screen makes a new tracker and overwrites
        // the static analytics and tracker fields.
        GoogleAnalytics.getInstance(this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("Featured Activity");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // Sends a screen view under the name set above, with custom dimension 1 passed as null.
        tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1,null).build());

        // Refreshed on resume so the badge follows the count changed elsewhere; for example, a
        // stored count of 3 shows "3", and 0 or less hides the badge.
        if(Prefs.getInt(Constant.n_count,0)>0)
        {
            countTV.setVisibility(View.VISIBLE);

            countTV.setText(String.valueOf(Prefs.getInt(Constant.n_count,0)));
        }else
        {
            countTV.setVisibility(View.GONE);
        }
    }

    /**
     * Up/Home finishes the activity and returns to the previous screen. The method returns true
     * for every item, so no item reaches the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }


}
