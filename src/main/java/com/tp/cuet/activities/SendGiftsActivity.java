/*
 * Lists the gift types and gifts a user can send to another person, loaded from the server and
 * shown through a list adapter. onCreate runs initviews, which binds the views, reads the
 * recipient's id and name from the launching intent and starts viewgiftApiCall. That call's
 * callback turns the JSON reply into GiftTypeModel entries, each holding its own GiftModel list,
 * and hands them with the user's points to SendGiftGridAdapter. Error and pending replies,
 * timeouts and other failures open a popup or a disconnection screen instead. Each onResume
 * rebuilds the shared analytics tracker and refreshes the notification count badge.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.adapters.SendGiftGridAdapter;
import com.tp.cuet.models.GiftModel;
import com.tp.cuet.models.GiftTypeModel;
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

public class SendGiftsActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private ProgressDialog progressDialog;
    private Utility utility;
    private ListView gridLV;
    private ImageView chatsIV;
    /**
     * Recipient id and name taken from the intent extras; the adapter receives both.
     */
    private String _id, name;
    private RelativeLayout convoRL;
    /**
     * Rebuilt from scratch on each successful reply, one entry per element of "response_obj".
     */
    private ArrayList<GiftTypeModel> giftTypeModelArrayList;
    private SendGiftGridAdapter sendGiftGridAdapter;
    /**
     * Reassigned for every gift type while parsing, so each type owns a separate list; after the
     * loop it refers to the last type's list.
     */
    private ArrayList<GiftModel> giftModelArrayList;
    private TextView countTV;
    /**
     * Point balance from the success reply, passed to the adapter; stays null until a success
     * reply arrives.
     */
    private Integer points;
    /**
     * Static, so every instance shares one analytics object and tracker, and each onResume
     * overwrites them.
     */
    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    /**
     * Returns null until some instance of this activity has passed through onResume.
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
        setContentView(R.layout.activity_gifts);
        initviews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Verbose logging is set on the shared analytics logger before the tracker is built.
        GoogleAnalytics.getInstance(this).getLogger()
                .setLogLevel(Logger.LogLevel.VERBOSE);

        analytics = GoogleAnalytics.getInstance(this);
        // A new tracker is created on every resume, so returning to the screen replaces the static
        // tracker rather than reusing it.
        tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("Gift Activity");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // Each resume sends one screen-view hit under the screen name set above.
        tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, null).build());

        // A missing count reads as 0 and hides the badge; a stored count of 3, for example, shows
        // the badge with the text "3".
        if (Prefs.getInt(Constant.n_count,0) > 0){
            countTV.setVisibility(View.VISIBLE);
            countTV.setText(String.valueOf(Prefs.getInt(Constant.n_count,0)));
        }else {
            countTV.setVisibility(View.GONE);
        }
    }
    /********
     * initialisation for views
     *******/
    private void initviews() {
        // Installs the toolbar as the action bar, with the back icon as the home button and the
        // default title hidden in favour of toolbar_title.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.mipmap.ic_back));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText("Gifts");
        // Indeterminate progress dialog shown while the gift list request is running and dismissed
        // on every reply path.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        utility = new Utility();
        chatsIV = (ImageView)findViewById(R.id.chatsIV);
        chatsIV.setVisibility(View.VISIBLE);
        chatsIV.setImageResource(R.mipmap.ic_chatwhite);
        convoRL = (RelativeLayout) findViewById(R.id.convoRL);
        convoRL.setOnClickListener(this);
        // The launching intent must carry extras; if getExtras() returns null, this line throws
        // during onCreate.
        _id = getIntent().getExtras().getString(" _id");
        name = getIntent().getExtras().getString("name");
        gridLV = (ListView) findViewById(R.id.gridLV);
        // The request is asynchronous, so binding countTV afterwards still finishes before any
        // reply arrives and before onResume reads it.
        viewgiftApiCall();
        countTV = (TextView) findViewById(R.id.countTV);
    }

    @Override
    public void onClick(View v) {
        // Only convoRL registers this listener, so any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.convoRL:
                Intent chatIntent = new Intent(SendGiftsActivity.this,ChatConversation.class);
                startActivity(chatIntent);
                break;
        }
    }

    /*******
     * Here we will request API call for giftlist
     ******/
    private void viewgiftApiCall() {
        // With no connection the request is never sent and the dialog is never shown; the
        // disconnection screen opens at once.
        if (utility.isConnectingToInternet(SendGiftsActivity.this)) {
            progressDialog.show();
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.viewgift().enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("userProfile data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // An unauthorized reply only closes the dialog: no popup opens and the list
                    // keeps whatever adapter it had.
                    if (response.code() == Constant.UN_AUTHORIZE) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    } else {
                        // A null body becomes the text "null", which does not parse as an object
                        // and goes to the catch below, which shows the error popup.
                        String responsedata = String.valueOf(response.body());
                        JSONArray resJsonArray;
                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            // optInt yields 0 when "response_code" is absent; codes other than
                            // success and pending show the error popup.
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                // optInt gives 0 when "points" is missing, so the adapter then
                                // receives 0 rather than null.
                                points = jsonObject.optInt("points");
                                resJsonArray = jsonObject.optJSONArray("response_obj");
                                giftTypeModelArrayList = new ArrayList<>();
                                // A success payload without a "response_obj" array adds no gift
                                // type; each entry must carry a "gifts" array, since the inner
                                // loop reads its length directly.
                                for (int i = 0; resJsonArray != null && i < resJsonArray.length(); i++) {
                                    // optJSONObject returns null for a non-object element, and the
                                    // next lines read from it without a check.
                                    JSONObject object = resJsonArray.optJSONObject(i);
                                    GiftTypeModel giftTypeModel = new GiftTypeModel();
                                    giftTypeModel.set_id(object.optString("_id"));
                                    giftTypeModel.setName(object.optString("name"));
                                    JSONArray giftjsonArray = object.optJSONArray("gifts");
                                    giftModelArrayList = new ArrayList<>();
                                    for (int j =0;j< giftjsonArray.length();j++){
                                        JSONObject giftObj = giftjsonArray.optJSONObject(j);
                                        GiftModel giftModel = new GiftModel();
                                        giftModel.set_id(giftObj.optString("_id"));
                                        giftModel.setPoint(giftObj.optInt("point"));
                                        giftModel.setName(giftObj.optString("name"));
                                        giftModel.setImage(giftObj.optString("image"));
                                        giftModel.setStatus(giftObj.optString("status"));
                                        giftModelArrayList.add(giftModel);
                                    }
                                    // Each type gets the list built for it just above, so the
                                    // types never share gift lists.
                                    giftTypeModel.setGiftModelArrayList(giftModelArrayList);
                                    giftTypeModelArrayList.add(giftTypeModel);

                                }
                                // An empty success reply leaves the list view untouched, so no
                                // adapter is set and nothing new is shown.
                                if (giftTypeModelArrayList.size() >0) {
                                    // The adapter is given the recipient name and id, this
                                    // activity twice, the parsed types and the point balance.
                                    sendGiftGridAdapter = new SendGiftGridAdapter(name, _id, SendGiftsActivity.this, giftTypeModelArrayList, SendGiftsActivity.this,points);
                                    gridLV.setAdapter(sendGiftGridAdapter);
                                }
                            } else if (response_code != Constant.RESPONSE_PENDING) {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                // Any code other than success or pending, including 0 from a
                                // missing field, opens the popup with the generic error text;
                                // CLEAR_TOP and NEW_TASK are added to every screen started from
                                // this callback.
                                startActivity(new Intent(SendGiftsActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg",getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                // getString throws if "response_message" is missing, which lands
                                // in the catch below and its error popup.
                                startActivity(new Intent(SendGiftsActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg",jsonObject.getString("response_message")));
                            }
                        } catch (JSONException e) {
                            // Reached for unparseable text, including the "null" from an empty
                            // body, and for a missing "response_message" on a pending reply.
                            e.printStackTrace();
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            startActivity(new Intent(SendGiftsActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("popup_msg",getResources().getString(R.string.error_occure)));
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A timed-out request gets a popup with the timeout message; every other
                    // failure goes to the disconnection screen, the same as being offline.
                    if(t instanceof SocketTimeoutException) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        startActivity(new Intent(SendGiftsActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("popup_msg",getResources().getString(R.string.timeout_error)));
                    }else {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        startActivity(new Intent(SendGiftsActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
        } else {
            startActivity(new Intent(SendGiftsActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Returns true for every item, so all menu selections are treated as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's back arrow closes this activity and returns to the screen that
                // opened it.
                finish();
                break;
        }

        return true;
    }
}
