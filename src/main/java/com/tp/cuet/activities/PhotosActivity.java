/*
 * Shows a user's public and private photo grids from lists passed in the launching intent, and
 * lets the user add one photo to either group. Tapping an add icon checks storage permission and
 * opens a dialog to choose gallery or camera. The chosen image's path is uploaded by picApiCall
 * with a "PUBLIC" or "PRIVATE" type. The upload result either closes the activity, shows
 * PopupDialogActivity with an error message, or opens InternetDisconnectionActivity, and every
 * upload shares the one progress dialog built in initviews. onResume sets up screen tracking and
 * refreshes a count badge from Prefs.
 */
package com.tp.cuet.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.adapters.PublicPicturesAdapter;
import com.tp.cuet.imagepicker.PickerBuilder;
import com.tp.cuet.models.ImagesModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.BaseActivity;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.GridViewScrollable;
import com.tp.cuet.utilities.MarshmallowPermission;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.Utility;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotosActivity extends BaseActivity implements View.OnClickListener {
    private ImageView chatsIV;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private RelativeLayout convoRL;
    /**
     * Both lists start empty and are replaced only when the matching intent extra exists; each
     * list's size alone decides whether its grid gets an adapter or its add icon is shown.
     */
    private ArrayList<ImagesModel> public_images=new ArrayList<>();
    private ArrayList<ImagesModel> private_images=new ArrayList<>();
    /**
     * One field serves both grids, so after initviews it refers to the private grid's adapter
     * whenever the private list is non-empty.
     */
    private PublicPicturesAdapter publicPicturesAdapter;
    private GridViewScrollable publicGV,privateGV;
    private ImageView publicaddIV,privateaddIV;
    private ImageView addprivateIV,addpublicIV;
    private MarshmallowPermission marshmallowPermission;
    private ProgressDialog progressDialog;
    private Utility utility;
    private Uri outputUri;
    /**
     * Written on each add tap, but the upload callbacks read the is_public parameter that
     * uploadpicDailog captures, not this field.
     */
    private boolean is_public;
    private TextView countTV;


    //Google Analytics
    private static GoogleAnalytics analytics;
    /**
     * Static, so the analytics and tracker instances are shared by all instances of this activity
     * and replaced on every onResume.
     */
    private static Tracker tracker;

    /**
     * Returns whatever the latest onResume stored, and null if no PhotosActivity has resumed yet.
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
        setContentView(R.layout.activity_photos);
        // Must run after setContentView, because every findViewById in initviews needs the
        // inflated layout.
        initviews();
    }

    private void initviews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.mipmap.ic_back));
        // The toolbar's built-in title is turned off again after being enabled above, so the
        // visible title comes only from toolbar_title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.photos));
        utility=new Utility();
        marshmallowPermission=new MarshmallowPermission();
        // Created once and reused by every picApiCall; each response branch that dismisses it
        // checks isShowing first.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");

        chatsIV = (ImageView) findViewById(R.id.chatsIV);
        chatsIV.setVisibility(View.VISIBLE);
        chatsIV.setImageResource(R.mipmap.ic_chatwhite);
        convoRL = (RelativeLayout)findViewById(R.id.convoRL);
        convoRL.setOnClickListener(this);
        // The cast assumes the sender put an ArrayList of ImagesModel; without the key the empty
        // default list is kept.
        if(getIntent().hasExtra("public_array")){
            public_images=(ArrayList<ImagesModel>) getIntent().getSerializableExtra("public_array");
        }
        if(getIntent().hasExtra("private_array")){
            private_images=(ArrayList<ImagesModel>) getIntent().getSerializableExtra("private_array");
        }
        publicaddIV=(ImageView)findViewById(R.id.publicaddIV);
        privateaddIV=(ImageView)findViewById(R.id.privateaddIV);
        addprivateIV=(ImageView)findViewById(R.id.addprivateIV);
        addpublicIV=(ImageView)findViewById(R.id.addpublicIV);
        publicaddIV.setOnClickListener(this);
        privateaddIV.setOnClickListener(this);
        addprivateIV.setOnClickListener(this);
        addpublicIV.setOnClickListener(this);
        publicGV = (GridViewScrollable) findViewById(R.id.publicGV);
        privateGV=(GridViewScrollable)findViewById(R.id.privateGV);
        // With an empty public list no adapter is set, so the grid shows nothing and publicaddIV
        // becomes the visible way to add; with one or more images the grid is filled and that icon
        // is hidden.
        if (public_images.size()>0) {
            publicPicturesAdapter = new PublicPicturesAdapter(this, public_images);
            publicGV.setAdapter(publicPicturesAdapter);
            publicaddIV.setVisibility(View.GONE);
        }
        else {
            publicaddIV.setVisibility(View.VISIBLE);
        }

        if (private_images.size()>0) {
            publicPicturesAdapter = new PublicPicturesAdapter(this, private_images);
            privateGV.setAdapter(publicPicturesAdapter);
            privateaddIV.setVisibility(View.GONE);
        }
        else {
            privateaddIV.setVisibility(View.VISIBLE);
        }
        // Looked up here because onResume, which runs after onCreate, writes the badge text into
        // it.
        countTV=(TextView)findViewById(R.id.countTV);
        }

    @Override
    public void onClick(View v) {
        // The four add icons form two pairs with identical behavior. When the permission check
        // returns false, no picker dialog opens on that tap.
        switch (v.getId()){
            case R.id.publicaddIV:
                if(marshmallowPermission.isCheckExternalStogargePermission(PhotosActivity.this)) {
                    // The field is set after the dialog is shown here but before it in the private
                    // cases; since the dialog only waits for a tap, the field holds its value
                    // before any image is chosen.
                    uploadpicDailog(true);
                    is_public=true;
                }
                break;
            case R.id.privateaddIV:
                if(marshmallowPermission.isCheckExternalStogargePermission(PhotosActivity.this)) {
                    is_public=false;
                    uploadpicDailog(false);
                }
                break;
            case R.id.addprivateIV:
                if(marshmallowPermission.isCheckExternalStogargePermission(PhotosActivity.this)) {
                    is_public=false;
                    uploadpicDailog(false);
                }
                break;
            case R.id.addpublicIV:
                if(marshmallowPermission.isCheckExternalStogargePermission(PhotosActivity.this)) {
                    uploadpicDailog(true);
                    is_public=true;
                }
                break;
            case R.id.convoRL:
                // Tapping the chat area in the toolbar opens ChatConversation on top of this
                // screen.
                startActivity(new Intent(this,ChatConversation.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Google Analytics
        GoogleAnalytics.getInstance(this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        PhotosActivity.analytics = GoogleAnalytics.getInstance(this);
        // A new tracker is created on each resume from the tracking id in resources, replacing the
        // static one.
        PhotosActivity.tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));
        PhotosActivity.tracker.enableExceptionReporting(true);
        PhotosActivity.tracker.setScreenName("Photos Activity");
        PhotosActivity.tracker.enableAdvertisingIdCollection(true);
        PhotosActivity.tracker.enableAutoActivityTracking(true);
        // Sends one screen-view hit per resume, named by the screen name set just above.
        PhotosActivity.tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, null).build());
        // Reads the stored count with default 0, so an absent or zero count hides the badge; a
        // stored 3, for example, shows "3".
        if(Prefs.getInt(Constant.n_count,0)>0){
            countTV.setVisibility(View.VISIBLE);
            countTV.setText(String.valueOf(Prefs.getInt(Constant.n_count,0)));
        }else {
            countTV.setVisibility(View.GONE);
        }
    }
    /**
     * Both icons start a PickerBuilder with a different mode and then close the dialog; the final
     * parameter is captured by the callbacks and picks the upload type.
     */
    private void uploadpicDailog(final boolean is_public) {
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.profile_picture_dailog);
        dialog.show();
        ImageView cameraIV=(ImageView)dialog.findViewById(R.id.cameraIV);
        ImageView galleryIV=(ImageView)dialog.findViewById(R.id.galleryIV);
        galleryIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 = pick from gallery
                new PickerBuilder(PhotosActivity.this, 0)
                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                            @Override
                            public void onImageReceived(Uri imageUri) {
                                // The picked Uri is kept in outputUri, and removeUriFromPath turns
                                // its string form into a file path for the upload.
                                outputUri = imageUri;
                                if(is_public==true){
                                    picApiCall("PUBLIC",new File(utility.removeUriFromPath(outputUri.toString())));
                                }
                                else {
                                    picApiCall("PRIVATE",new File(utility.removeUriFromPath(outputUri.toString())));
                                }


                            }
                        })
                        .setImageName("test")
                        .setImageFolderName("testFolder")
                        .setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            @Override
                            public void onPermissionRefused() {

                            }
                        })
                        .start();

                // Runs right after start, so the dialog closes without waiting for the picker's
                // result.
                dialog.dismiss();
            }
        });

        cameraIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1 = capture with camera
                new PickerBuilder(PhotosActivity.this, 1)
                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                            @Override
                            public void onImageReceived(Uri imageUri) {
                                outputUri = imageUri;
                                try {
                                    // Decoding can throw IOException; because the upload comes
                                    // after it, a failed decode means no upload is sent.
                                    final Bitmap captureBmp = MediaStore.Images.Media.getBitmap(
                                            getContentResolver(),
                                            imageUri);
                                    if(is_public==true){
                                        picApiCall("PUBLIC",new File(utility.removeUriFromPath(outputUri.toString())));
                                    }
                                    else {
                                        picApiCall("PRIVATE",new File(utility.removeUriFromPath(outputUri.toString())));
                                    }

                                    // Scales to a width of 512 and keeps the aspect ratio: a
                                    // 1024x768 capture gives 768 * (512.0 / 1024) = 384 pixels
                                    // high.
                                    int widthPixels = 512;
                                    int heightPixels = (int) (captureBmp.getHeight() * ( 512.0 / captureBmp.getWidth()));


                                    Bitmap scaledBitmap =  Bitmap.createScaledBitmap(
                                            captureBmp, widthPixels,
                                            heightPixels,
                                            true);



                                } catch (IOException e) {
                                    // The failure is only printed; the progress dialog was never
                                    // shown, and the user gets no message.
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

                            }
                        })
                        .start();
                dialog.dismiss();
            }
        });
    }
    /**
     * Uploads the file with the given type when a connection exists; otherwise it opens the
     * disconnection screen without making a request.
     */
    private void picApiCall(String type,File file) {
        if (utility.isConnectingToInternet(this)) {
            // Shown before enqueue, so each response path must dismiss it itself.
            progressDialog.show();
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.uploadimages(type,file).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d(" userLogin data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // For the unauthorized code only the progress dialog is dismissed; no message
                    // appears and the activity stays open.
                    if (response.code() == Constant.UN_AUTHORIZE) {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else if (response.code() == Constant.BAD_REQUEST) {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // CLEAR_TOP and NEW_TASK are added to the popup intent, which carries the
                        // error_occure string as popup_msg.
                        PhotosActivity.this.startActivity(new Intent(PhotosActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg",
                                getResources().getString(R.string.error_occure)));


                    } else {
                        // The Gson body is turned into text and parsed again with org.json; a null
                        // body becomes the text "null", which fails to parse as an object.
                        String responsedata = String.valueOf(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            // optInt yields 0 when response_code is absent. A code matching none
                            // of the three constants dismisses nothing, so the progress dialog
                            // stays shown.
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code==Constant.RESPONSE_SUCCESS){
                                // On success the activity closes; the grids here are not updated
                                // with the new image.
                                PhotosActivity.this.finish();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                            else  if (response_code==Constant.RESPONSE_ERR){
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                PhotosActivity.this.startActivity(new Intent(PhotosActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg",
                                        getResources().getString(R.string.error_occure)));

                            }
                            else  if (response_code==Constant.RESPONSE_PENDING){
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not JSON, such as the missing body of a 500, is an
                            // error too.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            PhotosActivity.this.startActivity(new Intent(PhotosActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg",
                                    getResources().getString(R.string.error_occure)));
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    // A timeout shows the popup with timeout_error, while any other failure opens
                    // the disconnection screen.
                    if (t instanceof SocketTimeoutException) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Skips starting a new screen when this activity is already closing,
                        // though the dialog has been dismissed either way.
                        if (PhotosActivity.this.isFinishing()) {
                            return;
                        } else {
                            PhotosActivity.this.startActivity(new Intent(PhotosActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg",
                                    getResources().getString(R.string.timeout_error)));
                        }
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (PhotosActivity.this.isFinishing()) {
                            return;
                        } else {
                            PhotosActivity.this.startActivity(new Intent(PhotosActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


                        }
                    }
                }
            });


        } else {
            // Reached when isConnectingToInternet reports no connection, so nothing is uploaded
            // and the progress dialog never shows.
            startActivity(new Intent(PhotosActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home arrow does anything: it closes the activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, so the selection is treated as handled even in the default
        // case.
        return true;
    }
}
