/*
 * Collects a name, an email and an optional profile picture as the first sign-up step. Text
 * watchers clear a field's error as the user types. When the email field loses focus, the server
 * is asked whether the address can be used. The proceed button validates both fields locally and
 * then makes the same server call with next set to true. Only a success from that call with next
 * set saves the name, email and a VIA marker to Prefs and opens SignupScreentTwo. The picture
 * comes from a dialog that starts PickerBuilder in gallery or camera mode, and each resume sets up
 * an analytics tracker kept in static fields.
 */
package com.tp.cuet.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.imagepicker.PickerBuilder;
import com.tp.cuet.models.IsUserModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.MarshmallowPermission;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.Utility;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the click listener for the back arrow, proceed text and picture, and as the text watcher
 * for both input fields.
 */
public class Signupscreenfirst extends AppCompatActivity implements View.OnClickListener,TextWatcher {

    private TextInputLayout input_layout_name,input_layout_email;
    private EditText input_name, input_email;
    private TextView proceedTV;
    private ImageView backIV,profilepicIV;
    private MarshmallowPermission marshmallowPermission;
    private Utility utility;
    /**
     * Holds the Uri of the most recently received image; its string form is also saved in Prefs
     * under pathAfterCrop.
     */
    private Uri outputUri;
    private File file;
    /**
     * Set to true as soon as an image arrives from either picker mode, and back to false when the
     * picker reports a refused permission.
     */
    public boolean profilepicchanged;
    private File mFileTemp;
    /**
     * Both fields are static, so every instance shares them; they stay null until the first
     * onResume and are replaced on each resume.
     */
    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    private boolean ispic_Selected;
    private static final int ACTION_CAPTURE_PHOTO = 109;
    private String TAG = Signupscreenfirst.class.getName();


    /**
     * Gives other code the analytics instance created in onResume, or null before any resume.
     */
    public static GoogleAnalytics analytics(){
        return analytics;
    }

    public static Tracker tracker(){
        return tracker;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signupfirst);
        initviews();
    }

   private void initviews(){
        utility = new Utility();
        input_name = findViewById(R.id.input_name);
        input_email = findViewById(R.id.input_email);
        proceedTV = findViewById(R.id.proceedTV);
        // Both fields share this activity as their watcher, so onTextChanged uses focus rather
        // than the argument to decide which field's error to clear.
        input_email.addTextChangedListener(this);
        input_name.addTextChangedListener(this);
        profilepicIV = findViewById(R.id.profilepicIV);
        input_layout_email = findViewById(R.id.input_layout_email);
        input_layout_name = findViewById(R.id.input_layout_name);
        backIV = findViewById(R.id.backIV);
        backIV.setOnClickListener(this);
        proceedTV.setOnClickListener(this);
        marshmallowPermission = new MarshmallowPermission();
        profilepicIV.setOnClickListener(this);

        // Losing focus calls the server with next set to false, so a pending response shows up as
        // an error on the email field without leaving the screen; the call is made even when the
        // field is empty.
        input_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    isUserApiCall(false);
                }
            }
        });

        // Keeps the soft keyboard hidden when the screen opens, until the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    /**
     * Builds a title-less dialog with camera and gallery options. Each option starts the picker
     * and dismisses the dialog straight away; the chosen image arrives later through the listener.
     */
    private void showprofileDailog(){

        final Dialog dialog = new Dialog(Signupscreenfirst.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.profile_picture_dailog);
        ImageView cameraIV = dialog.findViewById(R.id.cameraIV);

        ImageView galleryIV = dialog.findViewById(R.id.galleryIV);

        galleryIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 picks from the gallery
                PickerBuilder picker = new PickerBuilder(Signupscreenfirst.this, 0);
                picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                    @Override
                    public void onImageReceived(final Uri imageUri) {
                        outputUri = imageUri;

                        try {
                            profilepicchanged = true;
                            // Decodes the full image from the content resolver; an IOException is
                            // only printed, and the view keeps its old image.
                            final Bitmap captureBmp = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

                            // The Uri is stored before decoding finishes scaling, so Prefs holds
                            // the path even though only a scaled copy is displayed.
                            Prefs.putString("pathAfterCrop", outputUri.toString());

                            // Scales to a width of 512 while keeping the aspect ratio: a 2048x1536
                            // image gives nh = (int)(1536 * (512.0 / 2048)) = 384. Smaller images
                            // are enlarged, so 256x256 becomes 512x512.
                            int nh = (int) ( captureBmp.getHeight() * (512.0 / captureBmp.getWidth()) );
                            Bitmap scaled = Bitmap.createScaledBitmap(captureBmp, 512, nh, true);
                            profilepicIV.setImageBitmap(scaled);
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                })
                        .setImageName("test")
                        .setImageFolderName("testFolder")
                        .setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            @Override
                            public void onPermissionRefused() {
                                profilepicchanged = false;
                            }
                        })
                        .start();
                dialog.dismiss();
            }
        });

        cameraIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 takes a photo with the camera
                final PickerBuilder picker = new PickerBuilder(Signupscreenfirst.this, 1);
                picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                    @Override
                    public void onImageReceived(final Uri imageUri) {
                        outputUri = imageUri;

                        try {
                            profilepicchanged = true;
                            Bitmap captureBmp = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

                            Prefs.putString("pathAfterCrop", outputUri.toString());

                            // Same 512-wide scaling as the gallery path, applied to the camera
                            // photo.
                            int nh = (int) ( captureBmp.getHeight() * (512.0 / captureBmp.getWidth()) );
                            Bitmap scaled = Bitmap.createScaledBitmap(captureBmp, 512, nh, true);
                            profilepicIV.setImageBitmap(scaled);
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                })
                        .setImageName("test")
                        .setImageFolderName("testFolder")
                        .setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            @Override
                            public void onPermissionRefused() {
                                profilepicchanged = false;
                            }
                        })
                        .start();
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backIV:
                finish();
                break;

            case R.id.proceedTV:

                // The checks run in order (connectivity, empty name, empty email, an existing
                // email error, email format), and only the first one that fails shows its message.
                if(utility.isConnectingToInternet(this)) {
                    if (!utility.hasText(input_name.getText().toString())) {
                        input_layout_name.setErrorEnabled(true);
                        input_layout_name.setError(getResources().getString(R.string.plz_enter_name));
                    } else if (!utility.hasText(input_email.getText().toString())) {
                        input_layout_email.setErrorEnabled(true);
                        input_layout_email.setError(getResources().getString(R.string.plz_entr_mail));
                    } else if(input_layout_email.getError()!=null){
                        input_layout_email.setErrorEnabled(true);
                        input_layout_email.setError(getResources().getString(R.string.invalid_email));
                    }else if(!utility.isValidEmaillId(input_email.getText().toString())){
                        input_layout_email.setErrorEnabled(true);
                        input_layout_email.setError(getResources().getString(R.string.invalid_email));
                    }

                    else {
                        // Local validation passed, so the server check runs with next set to true,
                        // and a success moves on to the next step.
                        isUserApiCall(true);
                    }
                }else {
                    // Offline, the disconnection screen opens with CLEAR_TOP and NEW_TASK flags
                    // instead of any validation.
                    startActivity(new Intent(Signupscreenfirst.this,InternetDisconnectionActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;

            case R.id.profilepicIV:
                // The dialog opens only when the permission check returns true; otherwise it may
                // open later from onRequestPermissionsResult.
                if (marshmallowPermission.isCheckExternalStogargePermission(Signupscreenfirst.this)){
                    showprofileDailog();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 2 is handled. A grant opens the picture dialog; a denial or an empty
        // result array runs the permission check again.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showprofileDailog();

                } else {
                    marshmallowPermission.isCheckExternalStogargePermission(Signupscreenfirst.this);
                }
                return;
            }
        }
    }

    /**
     call the isuser api
     */
    private void  isUserApiCall(final boolean next){
        // The connectivity test is repeated here because focus loss calls this method without
        // going through onClick.
        if(utility.isConnectingToInternet(this)) {
            // Sends the trimmed email with an empty string as the second model value.
            IsUserModel isUserModel = new IsUserModel(input_email.getText().toString().trim(),"");
            RequestsCall requestsCall=new RequestsCall();
            Call<JsonObject> myCall = requestsCall.isUser(isUserModel);
            // The request runs asynchronously, and Retrofit on Android delivers these callbacks on
            // the main thread, so views can be touched directly.
            myCall.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("isUser data", response.message()+String.valueOf(response.body())+","+response.code());
                    // A null body becomes the text "null", which JSONObject rejects with a
                    // JSONException that is caught below.
                    String responsedata=String.valueOf(response.body());
                    try {
                        JSONObject jsonObject = new JSONObject(responsedata);
                        // optInt returns 0 when response_code is absent.
                        int response_code = jsonObject.optInt("response_code");
                        if(response_code== Constant.RESPONSE_SUCCESS) {
                           // With next false, as after focus loss, a success changes nothing on
                           // screen.
                           if(next) {
                               Prefs.putString("VIA", "APP");
                               Prefs.putString("email", input_email.getText().toString().trim());
                               Prefs.putString("name", input_name.getText().toString().trim());
                               Intent i = new Intent(Signupscreenfirst.this, SignupScreentTwo.class);
                               startActivity(i);
                           }
                        }else if(response_code==Constant.RESPONSE_ERR) {
                            startActivity(new Intent(Signupscreenfirst.this,PopupDialogActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                        }else if(response_code==Constant.RESPONSE_PENDING) {
                            // The server's message becomes the email error, and that error makes a
                            // later proceed tap fail at the existing-error check.
                            input_layout_email.setError(jsonObject.getString("response_message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Any transport failure, not just lost connectivity, opens the disconnection
                    // screen.
                    startActivity(new Intent(Signupscreenfirst.this,InternetDisconnectionActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        }else {
            startActivity(new Intent(this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clears only the focused field's error, so the other field's message stays until that
        // field is edited.
        if(input_name.hasFocus()) {
            input_layout_name.setErrorEnabled(false);
            input_layout_name.setError(null);
        }else if(input_email.hasFocus()) {
            input_layout_email.setErrorEnabled(false);
            input_layout_email.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sets the shared analytics logger to verbose before the tracker is built.
        GoogleAnalytics.getInstance(this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);

        analytics = GoogleAnalytics.getInstance(this);
        // A new tracker is created on every resume and replaces the static one.
        tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("Signup Activity");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // Sends a screen-view hit with custom dimension 1 set to null.
        tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, null).build());
    }
}
