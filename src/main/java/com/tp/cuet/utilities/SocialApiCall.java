/*
 * Sends a social sign-up/login request through RequestsCall and sends the user to a screen chosen
 * by the reply. socialLogin shows a progress dialog and enqueues the call. The callback first
 * handles HTTP 401 and otherwise parses the body and branches on its response_code. Code 1 stores
 * the token, the user id and default feed settings, then opens HomeActivity. Code 2 copies the
 * saved social name and email to profile keys and opens SignupScreentTwo, while -1 and 0 open
 * PopupDialogActivity with a generic or server message. Network failures only dismiss the dialog.
 */
package com.tp.cuet.utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.activities.PopupDialogActivity;
import com.tp.cuet.activities.SignupScreentTwo;
import com.tp.cuet.models.SocialLoginModel;
import com.tp.cuet.retrofit.RequestsCall;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every branch starts its screen and reads resources through the passed context.
 */
public class SocialApiCall extends BaseActivity {

    private Utility utility;
    private ProgressDialog progressDialog;


    /**
     * Each call creates a fresh Utility and ProgressDialog and stores them in the fields. The
     * callbacks dismiss the dialog through the progressDialog field.
     */
    public void socialLogin(final Context context, SocialLoginModel socialLoginModel) {
        utility = new Utility();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait...");

        // The dialog is shown only while isFinishing() is false, but the request is sent either
        // way.
        if (!isFinishing()) {
            progressDialog.show();
        }
        RequestsCall requestsCall = new RequestsCall();
        // enqueue returns at once. Retrofit on Android delivers these callbacks on the main
        // thread, which is what lets them dismiss the dialog and start activities.
        requestsCall.socialsignup(socialLoginModel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("SocialApi data", response.message() + String.valueOf(response.body()) + "," + response.code());

                // A 401 only dismisses the dialog, with no popup or navigation. Every other
                // status, including other errors, goes through JSON parsing below.
                if (response.code() == Constant.UN_AUTHORIZE) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    // A null body becomes "null", which JSONObject rejects. The JSONException is
                    // caught below and shown as the generic error popup.
                    String responsedata = String.valueOf(response.body());
                    try {
                        JSONObject jsonObject = new JSONObject(responsedata);
                        // A missing or non-integer response_code throws JSONException and leads to
                        // the generic error popup. A value that matches no branch does nothing
                        // further.
                        int response_code = jsonObject.getInt("response_code");

                        if (response_code == Constant.RESPONSE_SUCCESS) {

                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // If response_obj has a token but no user_id, the token is already
                            // stored when getString("user_id") throws. The catch then shows the
                            // error popup instead of opening HomeActivity.
                            final JSONObject tokenjsonoObject = jsonObject.getJSONObject("response_obj");
                            Prefs.putString("token", tokenjsonoObject.getString("token"));
                            Prefs.putString("userid", tokenjsonoObject.getString("user_id"));
                            // These are the default feed filters written at every successful
                            // login. They replace any earlier values under the same keys.
                            Prefs.putString(Constant.S_L_AGE, "[0]");
                            Prefs.putString(Constant.POST_LOCATION, "YES");
                            Prefs.putString(Constant.Area, Constant.COUNTRY);
                            Prefs.putString(Constant.Area, Constant.COUNTRY);
                            Prefs.putString(Constant.FEED_PREFERENCE, Constant.FEMALE);
                            // The result is the bracketed text
                            // "[CHATTING,FRIENDSHIP,DATING,MINGLE]", not a JSON array of quoted
                            // strings.
                            Prefs.putString(Constant.S_L_INTERSTED, "[" + Constant.CHATTING + "," + Constant.FRIENDSHIP + "," + Constant.DATING + "," + Constant.MINGLE + "]");
                            Intent intent = new Intent(context, HomeActivity.class);
                            context.startActivity(intent);
                            // This flag is stored under the literal key "IS_Login", which differs
                            // from Constant.IS_LOGGED_IN.
                            Prefs.putBoolean("IS_Login", true);

                        } else if (response_code == Constant.RESPONSE_ERR) {

                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // FLAG_ACTIVITY_NEW_TASK lets the popup start even when context is not
                            // an Activity. CLEAR_TOP reuses an existing PopupDialogActivity in the
                            // task.
                            context.startActivity(new Intent(context, PopupDialogActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra(Constant.POPUP_MSG, context.getResources().getString(R.string.error_occure)));


                        } else if (response_code == Constant.RESPONSE_U_SUCCESS) {

                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // Copies the social email and name saved earlier into the profile
                            // keys. Missing entries become empty strings.
                            Prefs.putString(Constant.MY_EMAIL, Prefs.getString(Constant.S_MAIL, ""));
                            Prefs.putString(Constant.NAME, Prefs.getString(Constant.S_NAME, ""));

                            //if user is not registered
                            Intent intent = new Intent(context, SignupScreentTwo.class);
                            context.startActivity(intent);

                        } else if (response_code == Constant.RESPONSE_PENDING) {

                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // The server's response_message is shown as-is. If the key is absent,
                            // getString throws and the catch shows the generic message instead.
                            context.startActivity(new Intent(context, PopupDialogActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra(Constant.POPUP_MSG, jsonObject.getString("response_message")));
                        }

                    } catch (JSONException e) {
                        // This catches a null body (parsed as "null") and any missing or mistyped
                        // field. The user sees the generic error popup.
                        e.printStackTrace();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        context.startActivity(new Intent(context, PopupDialogActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra(Constant.POPUP_MSG, context.getResources().getString(R.string.error_occure)));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure only closes the dialog. It shows no message and starts no
                // screen.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
