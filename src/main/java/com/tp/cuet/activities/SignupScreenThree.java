/*
 * Runs the third sign-up step, where the user picks which gender to see and at least one interest,
 * then creates the account on the server. A tap on the start button checks connectivity and
 * permissions, turns the checked boxes into a JSON array, and calls SignupApiCall. That method
 * sends a registration built from values in Prefs, and on success sends a login with the same
 * email and password. The login reply's token and defaults are saved in Prefs, a cropped profile
 * picture is uploaded if one is stored, and HomeActivity opens. The fields intersted_list and json
 * carry the chosen interests from the click handler to both network steps, so they must be set
 * before SignupApiCall runs.
 */
package com.tp.cuet.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.fcm.FCMTokenInterface;
import com.tp.cuet.fcm.MyInstanceIDListenerService;
import com.tp.cuet.models.LoginModel;
import com.tp.cuet.models.RegisterModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.service.LocationService;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.ImageCompressor;
import com.tp.cuet.utilities.MarshmallowPermission;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.Utility;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements FCMTokenInterface only so it can be registered with MyInstanceIDListenerService; both
 * of its callbacks are left empty here.
 */
public class SignupScreenThree extends AppCompatActivity implements View.OnClickListener,FCMTokenInterface {

    /**
     * The five interest boxes each map to one fixed server string on the start tap; newfriendsCB
     * maps to "DATING", not to a friends value.
     */
    private CheckBox termstv,mingleCB,newfriendsCB,chatingCB,anythingCB,friendshipCB;
    /**
     * femaleTV, maleTV and bothTV act as one single choice: each tap swaps all three icons and
     * rewrites the preference keys in Prefs.
     */
    private TextView femaleTV, maleTV, bothTV, startflirtingTV;
    private ImageView backIV;
    private Utility utility;
    private ProgressDialog progressDialog;
    private MarshmallowPermission marshmallowPermission;
    /**
     * Rebuilt from scratch on every start tap; after a successful login its toString form is also
     * stored in Prefs under "intersted".
     */
    private ArrayList<String> intersted_list;
    /**
     * Set in onResume and read through the static accessors below, so both are null until some
     * instance of this activity has resumed.
     */
    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    /**
     * JSON copy of intersted_list, created in onClick just before the phone-state check and sent
     * inside RegisterModel by SignupApiCall.
     */
    private JsonArray json;

    /**
     * Returns whatever the last onResume stored; gives null if no instance has resumed yet.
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
        setContentView(R.layout.signupscreenthree);
        initviews();
    }

    /**
     * Sets up helpers, listeners and the default choices; called once from onCreate after the
     * layout is inflated.
     */
    private void initviews() {
        utility = new Utility();
        // One indeterminate dialog is reused for the whole sign-up and login chain and is
        // dismissed in their callbacks.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        marshmallowPermission = new MarshmallowPermission();
        // Registers this activity as the token callback; since onTokenReceived and onFailure are
        // empty, nothing happens on either event.
        MyInstanceIDListenerService.setCallback(SignupScreenThree.this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        femaleTV = findViewById(R.id.femaleTV);
        maleTV = findViewById(R.id.maleTV);
        bothTV = findViewById(R.id.bothTV);
        startflirtingTV = findViewById(R.id.startflirtingTV);
        backIV = findViewById(R.id.backIV);
        backIV.setOnClickListener(this);
        mingleCB = findViewById(R.id.mingleCB);
        anythingCB = findViewById(R.id.anythingCB);
        chatingCB = findViewById(R.id.chatingCB);
        friendshipCB= findViewById(R.id.friendshipCB);
        newfriendsCB = findViewById(R.id.newfriendsCB);
        femaleTV.setOnClickListener(this);
        maleTV.setOnClickListener(this);
        bothTV.setOnClickListener(this);
        startflirtingTV.setOnClickListener(this);
        // Four of the five interests start checked; anythingCB starts unchecked, so an untouched
        // screen sends CHATTING, FRIENDSHIP, DATING and MINGLE.
        mingleCB.setChecked(true);
        chatingCB.setChecked(true);
        newfriendsCB.setChecked(true);
        friendshipCB.setChecked(true);
        // Defaults the preference to the opposite gender. Any stored gender other than FEMALE, in
        // any letter case, gives FEMALE, and that includes an empty or missing value. Only
        // "preference" is written here; "feed_preference" is later copied from it after login.
        if(Prefs.getString("gender","").equalsIgnoreCase("FEMALE")){
            maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_mascoline, 0, 0);
         Prefs.putString("preference","MALE");
        }
        else {
            femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_afamiline, 0, 0);
            Prefs.putString("preference","FEMALE");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids without a case fall through and do nothing.
        switch (v.getId()) {
            case R.id.backIV:
                finish();
                break;
            // Greys the single-gender icons and stores BOTH in both preference keys, so the later
            // copy at login keeps the same value.
            case R.id.bothTV:
                femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_greyfemale, 0, 0);
                bothTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_bothcol, 0, 0);
                maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_greymale, 0, 0);
               Prefs.putString("preference","BOTH");
                Prefs.putString("feed_preference","BOTH");
                break;
            case R.id.femaleTV:
                femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_afamiline, 0, 0);
                maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_greymale, 0, 0);
                bothTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_both, 0, 0);
               Prefs.putString("preference","FEMALE");
                Prefs.putString("feed_preference","FEMALE");
                break;
            case R.id.maleTV:
                maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_mascoline, 0, 0);
                femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_greyfemale, 0, 0);
                bothTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_both, 0, 0);
               Prefs.putString("preference","MALE");
                Prefs.putString("feed_preference","MALE");
                break;
            case R.id.startflirtingTV:
                // Connectivity is checked before anything else, so an offline tap neither asks for
                // permissions nor builds the interest list.
                if(utility.isConnectingToInternet(SignupScreenThree.this)) {
                    // When the helper reports false, this tap only starts LocationService and
                    // ends; sign-up goes on from a later tap, or from the location branch of
                    // onRequestPermissionsResult, once the helper reports true.
                    if (!marshmallowPermission.ischeckLocationPermission(SignupScreenThree.this)) {
                        startService(new Intent(SignupScreenThree.this, LocationService.class));
                    } else  if (mingleCB.isChecked() || anythingCB.isChecked() || chatingCB.isChecked() || newfriendsCB.isChecked()||friendshipCB.isChecked()) {
                        // The list order is fixed by the order of these checks, not by the order
                        // of taps. For example, with only newfriendsCB and mingleCB checked the
                        // list is ["DATING", "MINGLE"].
                        intersted_list = new ArrayList<>();
                        if (chatingCB.isChecked()) {
                            intersted_list.add("CHATTING");
                        }
                        if (friendshipCB.isChecked()) {
                            intersted_list.add("FRIENDSHIP");
                        }
                        if (newfriendsCB.isChecked()) {
                            intersted_list.add("DATING");
                        }
                        if (mingleCB.isChecked()) {
                            intersted_list.add("MINGLE");
                        }
                        if (anythingCB.isChecked()) {
                            intersted_list.add("ANYTHING");
                        }

                        if (!chatingCB.isChecked() && intersted_list.contains("CHATTING")) {
                            intersted_list.remove("CHATTING");
                        }
                        if (!friendshipCB.isChecked() && intersted_list.contains("FRIENDSHIP")) {
                            intersted_list.remove("FRIENDSHIP");
                        }
                        if (!newfriendsCB.isChecked() && intersted_list.contains("DATING")) {
                            intersted_list.remove("DATING");
                        }
                        if (!mingleCB.isChecked() && intersted_list.contains("MINGLE")) {
                            intersted_list.remove("MINGLE");
                        }
                        if (!anythingCB.isChecked() && intersted_list.contains("ANYTHING")) {
                            intersted_list.remove("ANYTHING");
                        }
                        Gson gson = new GsonBuilder().create();
                        // Gson turns the string list into a JsonArray, e.g. ["DATING","MINGLE"],
                        // which is the form RegisterModel takes.
                        json = gson.toJsonTree(intersted_list).getAsJsonArray();
                        // Sign-up is sent from here only when the helper reports true. Otherwise
                        // the request-code-1 branch of onRequestPermissionsResult calls
                        // SignupApiCall, and json is already set by then.
                        if (MarshmallowPermission.isCheckReadPhoneStatePermission(SignupScreenThree.this)) {
                            SignupApiCall();
                        }
                    } else{
                        // Reached only when all five boxes are unchecked.
                        utility.displayToast(SignupScreenThree.this,getResources().getString(R.string.atlest1_intersted));
                    }
                }else {
                    // The offline screen is opened with CLEAR_TOP and NEW_TASK; this activity is
                    // not finished here.
                    startActivity(new Intent(SignupScreenThree.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
        }
    }


    /**
     * Both branches resume a flow that onClick left off: code 1 sends the sign-up, and code 3
     * starts the location service and replays the start tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // 1: read phone state request
        if (requestCode == 1) {
            // An empty grantResults array, as when the request is cancelled, takes the else branch
            // and so still signs up.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SignupApiCall();
            } else {
                // Sign-up itself does not read the phone state, so a denial goes on with it too
                // instead of asking again at once.
                SignupApiCall();
            }
        }
        // 3: location request
        if (requestCode == 3) {
            // A denied location request does nothing, so the user stays on this screen and the
            // start tap stops at the permission check again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startService(new Intent(SignupScreenThree.this, LocationService.class));
                // performClick runs the whole start-button branch again, including the
                // connectivity check and the rebuild of the interest list.
                startflirtingTV.performClick();
            }
        }
    }

    /**
     * Left empty: no token handling happens on this screen.
     */
    @Override
    public void onTokenReceived(String Token) {
    }

    @Override
    public void onFailure() {
    }

    /**
     * Sends the registration and, on success, a login. Missing Prefs keys are sent as empty
     * strings. Connectivity is checked again because this is also called from the permission
     * callback.
     */
    private void SignupApiCall(){
        if(utility.isConnectingToInternet(SignupScreenThree.this)) {
            // The dialog is dismissed at the top of the registration reply, so the login request
            // that follows runs with no dialog on screen; the later dismiss checks find it already
            // hidden.
            progressDialog.show();
            RegisterModel registerModel=new RegisterModel(Prefs.getString("name",""),
                    Prefs.getString("email",""), Prefs.getString("password",""),
                    Prefs.getString("gender",""),Prefs.getString("preference",""), Prefs.getString("dob",""),
                    Prefs.getString("VIA",""), Prefs.getString("userid",""),
                    json, Prefs.getString("socila_id",""), Prefs.getString("ref_by",""));
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.signup(registerModel).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("Signup data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Success needs two layers: the HTTP code must equal Constant.SUCCESS, and
                    // then the body's response_code field decides between success, error and
                    // pending.
                    if (response.code() == Constant.SUCCESS) {
                        // A null body becomes the text "null", which JSONObject rejects with a
                        // JSONException; that is caught and printed, and no message is shown.
                        String responsedata = String.valueOf(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            // optInt gives 0 when the field is missing or not a number, so such a
                            // reply takes whichever branch matches 0, if any.
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                // Only the new record's id is kept from the registration reply;
                                // the session token comes from the login that follows.
                                Prefs.putString("id", jsonObject.optJSONObject("response_obj").optString("id"));
                                // Logs in with the email and password just registered, to get a
                                // token right away without asking the user to sign in.
                                LoginModel loginModel=new LoginModel(Prefs.getString("email",""),Prefs.getString("password",""));
                                RequestsCall requestsCall = new RequestsCall();
                                requestsCall.loginRequest(loginModel).enqueue(new Callback<JsonObject>() {
                                    @Override
                                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                        Log.d(" userLogin data", response.message() + "," + response.code());
                                        if (response.code() == Constant.SUCCESS) {
                                            String responsedata = String.valueOf(response.body());
                                            try {
                                                JSONObject jsonObject = new JSONObject(responsedata);
                                                int response_code = jsonObject.optInt("response_code");
                                                if (response_code == Constant.RESPONSE_SUCCESS) {
                                                    JSONObject tokenjsonoObject = jsonObject.optJSONObject("response_obj");
                                                    // Stores the token and replaces the "userid" value
                                                    // that was sent in RegisterModel with the user_id
                                                    // from the login reply.
                                                    Prefs.putString("token", tokenjsonoObject.optString("token"));
                                                    Prefs.putString("userid", tokenjsonoObject.optString("user_id"));
                                                    // Writes starting filter values for the new account
                                                    // so that later screens find these keys already set.
                                                    Prefs.putString("age_group","[0]");
                                                    Prefs.putString("area","COUNTRY");
                                                    Prefs.putString("area", "COUNTRY");
                                                    // Copies the chosen preference into the feed
                                                    // preference and falls back to "FEMALE" only if
                                                    // "preference" is missing.
                                                    Prefs.putString("feed_preference", Prefs.getString("preference", "FEMALE"));
                                                    // ArrayList.toString gives a form like "[CHATTING,
                                                    // DATING]", which is not the JSON array that was
                                                    // sent to the server.
                                                    Prefs.putString("intersted", String.valueOf(intersted_list));
                                                    // Clears the social id and referral so that they are
                                                    // not sent again with a later registration.
                                                    Prefs.putString("socila_id", "");
                                                    Prefs.putString("post_location","YES");
                                                    Prefs.putString("ref_by", "");
                                                    // The upload is started but not awaited: the home
                                                    // screen opens and finishAffinity runs at once, so
                                                    // the upload's callbacks arrive after this activity
                                                    // is finishing.
                                                    if(Prefs.getString("pathAfterCrop","").length()>0){
                                                        Profile_picApiCall();
                                                    }
                                                    Intent intent = new Intent(SignupScreenThree.this, HomeActivity.class);
                                                    intent.putExtra("via_signup", "yes");
                                                    startActivity(intent);
                                                    // finishAffinity closes this activity and the ones
                                                    // below it in the task that share its affinity, so
                                                    // Back from the home screen does not return to
                                                    // sign-up.
                                                    finishAffinity();
                                                    // The login flag is set only after a fully
                                                    // successful registration and login.
                                                    Prefs.putBoolean("IS_Login",true);
                                                } else if (response_code == Constant.RESPONSE_ERR) {
                                                    if (progressDialog.isShowing()) {
                                                        progressDialog.dismiss();
                                                    }
                                                    startActivity(new Intent(SignupScreenThree.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                                                } else if (response_code == Constant.RESPONSE_PENDING) {
                                                    if (progressDialog.isShowing()) {
                                                        progressDialog.dismiss();
                                                    }
                                                    startActivity(new Intent(SignupScreenThree.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else if (response.code() == Constant.SERVER_ERROR) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            startActivity(new Intent(SignupScreenThree.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                                        } else if (response.code() == Constant.BAD_REQUEST) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            startActivity(new Intent(SignupScreenThree.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                                            startActivity(new Intent(SignupScreenThree.this, WelcomeScreen.class));
                                            finish();
                                        } else {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            startActivity(new Intent(SignupScreenThree.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<JsonObject> call, Throwable t) {
                                        // Only a timeout shows a message; other login failures
                                        // just hide the dialog and leave the user here.
                                        if (t instanceof SocketTimeoutException) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            startActivity(new Intent(SignupScreenThree.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
                                        } else {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    }
                                });
                            } else if (response_code == Constant.RESPONSE_ERR) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                startActivity(new Intent(SignupScreenThree.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                startActivity(new Intent(SignupScreenThree.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == Constant.UN_AUTHORIZE) {
                        startActivity(new Intent(SignupScreenThree.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                    } else if (response.code() == Constant.SERVER_ERROR) {
                        startActivity(new Intent(SignupScreenThree.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                    } else if (response.code() == Constant.BAD_REQUEST) {
                        // A bad-request reply to registration is shown to the user as an existing
                        // account.
                        startActivity(new Intent(SignupScreenThree.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", "User Already Exists"));
                    } else {
                        startActivity(new Intent(SignupScreenThree.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A timeout shows the timeout popup; any other failure sends the user to the
                    // offline screen.
                    if (t instanceof SocketTimeoutException) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(SignupScreenThree.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // Skips opening the offline screen once this activity is finishing, so a
                        // late failure does not start it over another screen.
                        if (!SignupScreenThree.this.isFinishing()) {
                            startActivity(new Intent(SignupScreenThree.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                }
            });
        }else {
            startActivity(new Intent(SignupScreenThree.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Compresses the stored cropped image and uploads it as the profile picture using the token
     * that was just saved. This is called only from the login success path, after "pathAfterCrop"
     * has been found non-empty.
     */
    private void Profile_picApiCall(){
        if(utility.isConnectingToInternet(SignupScreenThree.this)) {
            RequestsCall requestsCall = new RequestsCall();
            ImageCompressor imageCompressor = new ImageCompressor();
            // The stored path goes through Utility.removeUriFromPath before compression, and the
            // upload then uses the compressed file's path.
            String compressedPath = imageCompressor.compressImage(SignupScreenThree.this,Utility.removeUriFromPath(Prefs.getString("pathAfterCrop","")));
            requestsCall.uploadimages("PROFILE_PIC",new File(compressedPath)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d(" userLogin data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    if (response.code() == Constant.SUCCESS) {
                        String responsedata = String.valueOf(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.optInt("response_code");
                            // Only a confirmed success clears the stored path; every other outcome
                            // leaves it in Prefs.
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                Prefs.putString("pathAfterCrop", "");
                            } else if (response_code == Constant.RESPONSE_ERR) {
                                startActivity(new Intent(SignupScreenThree.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == Constant.UN_AUTHORIZE) {
                    } else if (response.code() == Constant.BAD_REQUEST) {
                            startActivity(new Intent(SignupScreenThree.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg",getResources().getString(R.string.error_occure)));
                    } else {
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // finishAffinity runs right after this upload is enqueued, so by the time this
                    // callback runs the activity is normally finishing and no screen is opened.
                    if (!SignupScreenThree.this.isFinishing()) {
                        startActivity(new Intent(SignupScreenThree.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
        }else {
            startActivity(new Intent(SignupScreenThree.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        // A new tracker is created on every resume and replaces the static one, so the accessors
        // return the tracker from the latest resume.
        super.onResume();
        // Sets the Analytics logger to verbose on every resume.
        GoogleAnalytics.getInstance(this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        analytics = GoogleAnalytics.getInstance(SignupScreenThree.this);
        tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("Signup Activity");
        // Advertising-id collection and automatic activity tracking are turned on for each new
        // tracker, since every resume builds a fresh one.
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // A screen view for "Signup Activity" is sent on every resume, with custom dimension 1 set
        // to null.
        tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, null).build());
    }
}
