/*
 * Shows a fullscreen splash video while asking the server, through Retrofit, whether this build
 * may continue, and schedules background work in the meantime. Only an HTTP success carrying a
 * success response code starts a 5000 ms timer. The timer opens HomeActivity or WelcomeScreen,
 * depending on the IsLogedIn preference, and finishes the splash. A pending code shows a
 * non-cancellable update dialog instead, and the app stays here. A timeout, another network
 * failure or no connectivity opens an error screen.
 */
package com.tp.cuet.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.fcm.FCMTokenInterface;
import com.tp.cuet.fcm.MyInstanceIDListenerService;
import com.tp.cuet.models.UpdateModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.service.LocationService;
import com.tp.cuet.service.ScheduledJobService;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.Utility;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SplashScreen extends AppCompatActivity implements FCMTokenInterface {
/**
 * Delay in milliseconds before leaving the splash, counted from the server's response and not from
 * onCreate.
 */
private static int SPLASH_TIME_OUT = 5000;
    private VideoView vidHolder;
    private Utility utility;
    /**
     * Static so that alertPopup can dismiss a dialog left from an earlier call before it creates a
     * new one.
     */
    private static Dialog dialog;
    private int add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //add callback
        MyInstanceIDListenerService.setCallback(this);

        // Fullscreen flags are set before setContentView so the layout is drawn without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splashscreen);
        // Stores the locale's country in the default display language, for example "India" for an
        // en_IN locale.
        String country=getResources().getConfiguration().locale.getDisplayCountry();
        Prefs.putString("country",country);
        Log.d("country",country);
       utility=new Utility();
        // Starts the asynchronous check first, so the video and scheduling below run while the
        // request is in flight.
        versionCheck();

        // API levels above N_MR1 use JobScheduler; older devices start LocationService directly.
        if(android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.N_MR1){
            JobScheduler jobScheduler =(JobScheduler)getApplicationContext().getSystemService(android.content.Context.JOB_SCHEDULER_SERVICE);

            ComponentName componentName = new ComponentName(getApplicationContext(),ScheduledJobService.class);

            // Uses job id 1, so a new schedule replaces any pending job with that id. The 10 ms
            // override deadline lets the job run even when the charging requirement is not met.
            JobInfo jobInfo = new JobInfo.Builder(1,componentName).setOverrideDeadline(10).setRequiresCharging(true).build();

            jobScheduler.schedule(jobInfo);
        }else {
            startService(new Intent(this, LocationService.class));
        }
        try {
            vidHolder =  findViewById(R.id.videoView1);
            // Builds an android.resource Uri from the package name and the raw resource id of the
            // animation.
            Uri video = Uri.parse("android.resource://" + getPackageName() +"/"+ R.raw.app_animation);
            vidHolder.setVideoURI(video);
            vidHolder.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Stops the player when the video ends, so it is not replayed.
                    mp.stop();
                }
            });
            vidHolder.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void versionCheck() {
        if (utility.isConnectingToInternet(this)) {
            // Sends a fixed value of 30 as a string, the platform name "ANDROID" and the OS
            // release string.
            UpdateModel updateModel = new UpdateModel(String.valueOf(30), "ANDROID", Build.VERSION.RELEASE);
            RequestsCall requestsCall = new RequestsCall();
            Call<JsonObject> myCall = requestsCall.versioncheck(updateModel);
            myCall.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("Login data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // Any other HTTP code does nothing, so the splash stays on screen with no
                    // navigation.
                    if (response.code() == Constant.SUCCESS) {
                        String responsedata = String.valueOf(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                // Saves ad_after from response_obj under ADD_AFTER; optInt gives 0
                                // when the key is missing.
                                Prefs.putInt("ADD_AFTER",jsonObject.optJSONObject("response_obj").optInt("ad_after"));
                                // The Handler is created on the main thread where Retrofit
                                // delivers callbacks, so the navigation runs there after the
                                // delay.
                                new Handler().postDelayed(new Runnable() {
                                    /*
                                     * Showing splash screen with a timer.
                                     */

                                    @Override
                                    public void run() {
                                        // This method will be executed once the timer is over

                                        if(Prefs.getBoolean("IsLogedIn",false)){

                                            // Both branches finish the splash after starting the
                                            // next screen, so back does not return to it.
                                            Intent i = new Intent(SplashScreen.this, HomeActivity.class);
                                            startActivity(i);
                                            // close this activity
                                            finish();
                                        }else {
                                            Intent i = new Intent(SplashScreen.this, WelcomeScreen.class);
                                            startActivity(i);
                                            // close this activity
                                            finish();
                                        }


                                    }
                                }, SPLASH_TIME_OUT);
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                // No timer is started in this branch, so the update dialog is the
                                // only way forward.
                                alertPopup(SplashScreen.this, jsonObject.getString("response_message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    // A timeout gets a popup with a timeout message; every other failure opens the
                    // disconnection screen.
                    if (t instanceof SocketTimeoutException) {
                        startActivity(new Intent(SplashScreen.this,PopupDialogActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("popup_msg", getResources().getString(R.string.timeout_error)));


                    } else {
                        startActivity(new Intent(SplashScreen.this, InternetDisconnectionActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }
                }
            });
        } else {
            // Offline at launch, the disconnection screen opens and no timer is started.
            startActivity(new Intent(this, InternetDisconnectionActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void alertPopup(Activity context, String msg) {
        try {
            // Failures while dismissing the previous dialog are swallowed so a new one can still
            // be shown.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
        }
        try {
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(R.layout.update_dialog);
            // A dim amount of 0 together with FLAG_DIM_BEHIND leaves the background visibly
            // undimmed.
            dialog.getWindow().getAttributes().dimAmount = 0;
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Neither back nor an outside touch closes the dialog, and the button opens the store
            // without dismissing it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            TextView message = (TextView) dialog.findViewById(R.id.tvInfo);
            // Makes long server messages scrollable inside the text view.
            message.setMovementMethod(new ScrollingMovementMethod());
            message.setText(msg);
            Button btnOk = (Button) dialog.findViewById(R.id.tvYes);
            btnOk.setText("Update Now");
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Tries the market scheme first; when no app can handle it,
                        // ActivityNotFoundException leads to the web address of the same store
                        // listing.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goMarket);

                    } catch (ActivityNotFoundException e) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                                + getPackageName());
                        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goMarket);
                    }

                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Token callbacks from MyInstanceIDListenerService reach this activity but have empty bodies
     * here.
     */
    @Override
    public void onTokenReceived(String token) {
    }

    @Override
    public void onFailure() {

    }
}
