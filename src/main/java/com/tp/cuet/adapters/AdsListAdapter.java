/*
 * Shows a list of ad offers as rows; tapping a row loads a Google interstitial or rewarded video
 * ad, depending on the model's ad type, with a progress dialog while it loads. When the
 * interstitial closes, or the rewarded video grants its reward, getadpointsApiCall sends the ad id
 * to the server. On a success code it shows a reward dialog that closes itself after two seconds.
 * The progress dialog, interstitial and reward dialog fields are replaced on each use, so
 * callbacks always act on the most recently created object. The success path casts context to
 * Activity, so the adapter must be built with an Activity.
 */
package com.tp.cuet.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.activities.InternetDisconnectionActivity;
import com.tp.cuet.activities.PopupDialogActivity;
import com.tp.cuet.models.AdModel;
import com.tp.cuet.models.AdsModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsListAdapter extends RecyclerView.Adapter<AdsListAdapter.ViewHolder> {


    /**
     * Kept as the reference the caller passed in, so getItemCount and binding follow whatever the
     * caller puts in that list.
     */
    private ArrayList<AdsModel> AdsModelArraylist;
    private Context context;
    /**
     * Recreated on every tap, so a load callback dismisses whichever dialog is stored at that
     * moment rather than the one its own tap created.
     */
    private ProgressDialog progressDialog;
    private RewardedVideoAd mAd;
    /**
     * A new interstitial is stored here on each fullScreenAds call; its listener reads the field,
     * so it shows the ad created last.
     */
    private InterstitialAd fulscreenmInterstitialAd;
    /**
     * Replaced by each rewardDialogDialog call; the delayed dismiss reads this field when it
     * fires.
     */
    private Dialog rewardDialog;
    private Utility utility;

    public AdsListAdapter(Context context, ArrayList<AdsModel> AdsModelArraylist) {
        this.AdsModelArraylist = AdsModelArraylist;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public final AdsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ads_layout, parent, false);

        AdsListAdapter.ViewHolder viewHolder = new AdsListAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AdsListAdapter.ViewHolder holder, int position) {
        final AdsModel adsModel = AdsModelArraylist.get(position);
        holder.headingTV.setText(adsModel.getAd_name());
        // For example, an ad point value of 5 shows as "Cuet Cash : 5".
        holder.pointTV.setText("Cuet Cash : "+adsModel.getAd_point());
        holder.mainRL.setTag(AdsModelArraylist.get(position));

        // Rows alternate backgrounds: positions 0, 2, 4 get gradient_border and 1, 3, 5 get
        // rev_gradient_border.
        if (position%2==0){
            holder.mainRL.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_border));
        }else {
            holder.mainRL.setBackground(ContextCompat.getDrawable(context, R.drawable.rev_gradient_border));
        }
        // The listener captures the model bound here; a rebind replaces it, so a recycled row acts
        // on its current item.
        holder.mainRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type check ignores case, so "interstitial" also picks the interstitial path;
                // every other value goes to the rewarded video, and a null type throws here.
                if (adsModel.getAd_type().equalsIgnoreCase("INTERSTITIAL")){
                    // The first argument is the server-side ad id used to credit points; the
                    // second is the AdMob unit id from string resources.
                    fullScreenAds(adsModel.getAd_id(),context.getResources().getString(R.string.google_interstitial_ads));
                }else {
                    rewardVideoAds(adsModel.getAd_id(),context.getResources().getString(R.string.google_rewarded));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return AdsModelArraylist.size();
    }



    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class  ViewHolder extends RecyclerView.ViewHolder {
        public TextView headingTV,pointTV;
        RelativeLayout mainRL;

        public ViewHolder(View itemView) {
            super(itemView);
            headingTV = (TextView) itemView.findViewById(R.id.headingTV);
            pointTV = (TextView) itemView.findViewById(R.id.pointTV);
            mainRL = (RelativeLayout) itemView.findViewById(R.id.mainRL);
            }
    }


    /**
     * Shows a loading dialog, loads a rewarded video and displays it as soon as it loads. Points
     * are requested only from onRewarded, so closing the video before the reward is granted
     * credits nothing.
     */
    public void rewardVideoAds(final String ad_id, final String ad_unit_id){
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        final RewardedVideoAd mAd = MobileAds.getRewardedVideoAdInstance(context);
        mAd.loadAd(ad_unit_id, new AdRequest.Builder().addTestDevice("5C0057E7C531E1B292774134DF4B4BE2").build());
        mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                // The spinner is dismissed before show() so it does not stay over the ad.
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
                // The ad id captured from the tapped row is the one credited.
                getadpointsApiCall(ad_id);

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            // The SDK's error code is not inspected; every load failure ends with the same generic
            // toast.
            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                progressDialog.dismiss();
                Toast.makeText(context, context.getResources().getString(R.string.error_occure), Toast.LENGTH_LONG).show();
            }


        });

    }

    /**
     * Creates a fresh interstitial for this tap, loads it and shows it on load. Points are
     * requested in onAdClosed, so closing the ad credits points however long it was shown.
     */
    private void fullScreenAds(final String ad_id, String ad_unit_id) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        fulscreenmInterstitialAd = new InterstitialAd(context);
        fulscreenmInterstitialAd.setAdUnitId(ad_unit_id);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("5C0057E7C531E1B292774134DF4B4BE2")
                .build();
        fulscreenmInterstitialAd.loadAd(adRequest);

        fulscreenmInterstitialAd.setAdListener(new AdListener() {

            public void onAdLoaded() {
                progressDialog.dismiss();
                fulscreenmInterstitialAd.show();
                Log.i("Ads", "onAdLoaded");
            }

            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "onAdFailedToLoad");
                progressDialog.dismiss();
                Toast.makeText(context, context.getResources().getString(R.string.error_occure), Toast.LENGTH_LONG).show();
            }

            public void onAdOpened() {
                Log.i("Ads", "onAdOpened");
            }

            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");

            }

            public void onAdClosed() {
                Log.i("Ads", "onAdClosed");
                getadpointsApiCall(ad_id);
            }
        });

    }


    /**
     * Credits the ad with the server. Offline, it opens InternetDisconnectionActivity and sends
     * nothing; online, it enqueues getadpoints with an AdModel wrapping the ad id and handles the
     * reply on the callback.
     */
    private void getadpointsApiCall(String ad_id) {
        utility = new Utility();
        if (utility.isConnectingToInternet(context)){

            final AdModel adModel = new AdModel(ad_id);
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.getadpoints(adModel).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("friend data", response.message()+String.valueOf(response.body()) +","+ response.code());
                    // 401 responses are ignored
                    if (response.code() != Constant.UN_AUTHORIZE){
                        // A 400 only toasts; any other status falls through to parsing the body.
                        if (response.code() == Constant.BAD_REQUEST){
                            Toast.makeText(context,context.getResources().getString(R.string.error_occure),Toast.LENGTH_LONG).show();
                        }else {
                            // A null body becomes the text "null", which JSONObject rejects with a
                            // JSONException; that is caught below and only printed.
                            String responsedata = String.valueOf(response.body());
                            try {
                                JSONObject jsonObject = new JSONObject(responsedata);
                                // optInt yields 0 when response_code is absent or not numeric.
                                int response_code = jsonObject.optInt("response_code");
                                if (response_code == Constant.RESPONSE_SUCCESS) {
                                    JSONObject response_obj = jsonObject.optJSONObject("response_obj");
                                    // The cast requires an Activity context; the dialog is built
                                    // only while that Activity is not finishing, since a Dialog
                                    // needs a live window.
                                    if(!((Activity) context).isFinishing()) {
                                        // ad_points is what this ad earned and points is the new
                                        // total; optString gives an empty string for a missing
                                        // key.
                                        rewardDialogDialog(context,response_obj.optString("ad_points"),response_obj.optString("points"));
                                    }
                                }else if (response_code == Constant.RESPONSE_ERR) {
                                    // NEW_TASK lets the popup start even from a non-Activity
                                    // context; CLEAR_TOP reuses an existing instance in the task.
                                    context.startActivity(new Intent(context, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg",context.getResources().getString(R.string.error_occure)));
                                }else if (response_code == Constant.RESPONSE_PENDING) {
                                    // getString throws when response_message is missing; the catch
                                    // below only prints the trace.
                                    context.startActivity(new Intent(context, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Any transport failure, not only lost connectivity, is shown as the
                    // disconnection screen.
                    context.startActivity(new Intent(context, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                }
            });
        }else {
            context.startActivity(new Intent(context, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Builds and shows the reward dialog, then closes it after 2000 ms. For example, point "10"
     * and total_point "150" read "Congrats you won 10 Cuet Cash.\nYou have Total : 150 Cuet Cash."
     * The Handler binds to the calling thread's looper, here the thread that runs the Retrofit
     * callback.
     */
    private void rewardDialogDialog(Context context, String point,String total_point) {
        rewardDialog = new Dialog(context);
        rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rewardDialog.setContentView(R.layout.reward_dialog);

        TextView msgTV = (TextView) rewardDialog.findViewById(R.id.msgTV);
        msgTV.setText("Congrats you won "+point+" Cuet Cash.\nYou have Total : "+total_point+" Cuet Cash.");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // The check skips dismissing when the user already closed the dialog or it has
                // been replaced and hidden.
                if(rewardDialog!=null && rewardDialog.isShowing())
                    rewardDialog.dismiss();
            }
        }, 2000);

        rewardDialog.show();
    }


    /**
     * Character.toChars turns one code point into one or two chars, for example 0x1F600 into a
     * surrogate pair; an invalid code point throws IllegalArgumentException.
     */
    public String getEmojiByUnicode(int unicode){
        return new String(Character.toChars(unicode));
    }
}
