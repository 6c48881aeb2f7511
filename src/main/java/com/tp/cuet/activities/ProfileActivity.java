/*
 * Shows the signed-in user's own profile screen: profile fields, public and private photo strips,
 * an editable status, and a paged feed of the user's posts with ad slots mixed in. Data comes from
 * asynchronous Retrofit calls whose callbacks fill the data-bound views and also save some profile
 * values to Prefs. userProfileApiCall runs on every onResume and again after a successful photo
 * upload or status update, so each edit ends in a full profile reload. The feed loads page 0 from
 * initviews, and later pages come from a scroll listener. That listener and getPostsApiCall share
 * the loading flag and current_page, so only one page request is in flight at a time. Photo
 * uploads go from a gallery or camera picker through ImageCompressor to picApiCall.
 */
package com.tp.cuet.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.adapters.FeedsAdapter;
import com.tp.cuet.adapters.PublicImagesAdapter;
import com.tp.cuet.databinding.ActivityProfileBinding;
import com.tp.cuet.imagepicker.PickerBuilder;
import com.tp.cuet.models.FeedModel;
import com.tp.cuet.models.ImagesModel;
import com.tp.cuet.models.StatusContentModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.BaseActivity;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.ImageCompressor;
import com.tp.cuet.utilities.MarshmallowPermission;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.Utility;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles clicks for the views registered in initviews and receives the callbacks of the native
 * ads manager created there.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener, NativeAdsManager.Listener {

    /**
     * Data-bound view holder for activity_profile, set in onCreate; most views below are reached
     * through it.
     */
    private ActivityProfileBinding binding;
    private Toolbar toolbar;
    private TextView titleTV, noFeedTV;
    private TextView pointTV;
    private Utility utility;
    private MarshmallowPermission marshmallowPermission;
    private android.app.Dialog dialog;
    private NestedScrollView nestedScrollview;
    private Uri outputUri;
    private ProgressDialog progressDialog;
    private String interested;
    private ArrayList<String> intersted;
    private StringBuilder sb;
    private PublicImagesAdapter publicImagesAdapter;
    private ArrayList<ImagesModel> public_images;
    private ArrayList<ImagesModel> private_images;
    private RecyclerView.LayoutManager mLayoutManager;
    private boolean is_public;
    /**
     * Index of the next feed page to request; it advances only after a page that adds rows.
     */
    private int current_page = 0;
    /**
     * Static, so its value carries over between instances of this activity. It is true when a
     * scroll to the bottom may start the next page request; the scroll listener clears it before
     * requesting, and only a successful non-empty page sets it back.
     */
    private static boolean loading = true;
    FeedsAdapter feedsAdapter;
    private boolean loadingMore;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView eventsLV;
    /**
     * Accumulated feed rows across pages, posts and ad slots together, handed whole to the adapter
     * on each update.
     */
    public ArrayList<FeedModel> feedModelArrayList = new ArrayList<>();
    /**
     * Id from the last profile reply; it is copied into every ImagesModel built from that reply.
     */
    private String user_id;
    /**
     * Asks for five native ads. When they arrive, onAdsLoaded rebinds the feed so ad rows can use
     * them.
     */
    private NativeAdsManager mNativeAdsManager;
    /**
     * Set in onResume; both static getters return null until the first onResume of any instance
     * has run.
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
        // The binding must be created before initviews, which registers listeners on binding
        // views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile);
        initviews();
    }

    private void initviews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setDisplayShowTitleEnabled is called twice and the later false wins, so the bar's own
        // title stays hidden and titleTV shows the name set from the profile reply.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.mipmap.ic_back));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleTV = (TextView) findViewById(R.id.titleTV);
        utility = new Utility();
        marshmallowPermission = new MarshmallowPermission();
        nestedScrollview = (NestedScrollView) findViewById(R.id.nestedScrollview);

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");

        binding.editTV.setOnClickListener(this);
        binding.statusTV.setOnClickListener(this);

        pointTV = (TextView) findViewById(R.id.pointTV);
        // Made visible here; its text is the points value filled in by userProfileApiCall.
        pointTV.setVisibility(View.VISIBLE);
        binding.publicaddIV.setOnClickListener(this);
        binding.privateaddIV.setOnClickListener(this);

        /***********feeds*********/
        noFeedTV = (TextView) findViewById(R.id.noFeedTV);
        binding.giftsTV.setOnClickListener(this);

        eventsLV = (RecyclerView) findViewById(R.id.eventsLV);
        mLinearLayoutManager = new LinearLayoutManager(this);
        eventsLV.setLayoutManager(mLinearLayoutManager);

        binding.photosTV.setOnClickListener(this);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // The ads manager is held in a field so that its listener, this activity, receives
        // onAdsLoaded and onAdError for the same request.
        mNativeAdsManager = new NativeAdsManager(this, "YOUR_PLACEMENT_ID", 5);
        mNativeAdsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
        mNativeAdsManager.setListener(this);

        // The first feed page is requested directly, without clearing the loading flag, so the
        // scroll listener can still start a request while this one runs.
        getPostsApiCall(current_page, "");

        // Paging is driven by the NestedScrollView, not the RecyclerView, because the feed list
        // sits inside the scrolling profile layout.
        nestedScrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                View view = nestedScrollview.getChildAt(nestedScrollview.getChildCount() - 1);
                // Distance from the visible bottom to the bottom of the last child. For example, a
                // child bottom of 3000, height 1800 and scrollY 1200 give 0. Only an exact 0
                // counts as reaching the end.
                int diff = (view.getBottom() - (nestedScrollview.getHeight() + nestedScrollview.getScrollY()));

                if (diff == 0) {
                    // Clearing the flag before the call blocks repeat requests while the user
                    // stays at the bottom; getPostsApiCall sets it back only when a page adds
                    // rows.
                    if (loading) {
                        loading = false;
                        getPostsApiCall(current_page, "");
                        Log.v("...", "Last Item Wow !");
                    }
                }
                System.gc();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes made in EditProfileActivity or elsewhere appear when
        // the user returns here.
        userProfileApiCall();
        GoogleAnalytics.getInstance(this).getLogger().setLogLevel(com.google.android.gms.analytics.Logger.LogLevel.VERBOSE);
        /***********google analytics******/
        analytics = GoogleAnalytics.getInstance(ProfileActivity.this);
        // A new tracker is built on each resume, using the tracking id from resources, and it
        // replaces the static one.
        tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("Signup Activity");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // Sends one screen-view hit per resume, with custom dimension 1 given a null value.
        tracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, null)
                .build());
    }

    /**
     * Character.toChars gives two chars for a code point above 0xFFFF and one char otherwise, so
     * the result can be one or two chars long.
     */
    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both this id and editTV open the same edit screen.
            case R.id.chatsIV:
                startActivity(new Intent(this, EditProfileActivity.class));
                break;
            case R.id.editTV:
                startActivity(new Intent(this, EditProfileActivity.class));
                break;
            case R.id.giftsTV:
                startActivity(new Intent(this, RecievedGiftsActivity.class));
                break;
            case R.id.photosTV:
                Intent intent = new Intent(this, PhotosActivity.class);
                // Each list is attached only when it is non-null and non-empty, so PhotosActivity
                // finds no extra for a missing or empty list. The lists come from the last profile
                // reply.
                if (public_images != null && public_images.size() > 0) {
                    intent.putExtra("public_array", public_images);
                }
                if (private_images != null && private_images.size() > 0) {
                    intent.putExtra("private_array", private_images);
                }
                startActivity(intent);
                break;
            case R.id.publicaddIV:
                // The picker dialog opens only when the storage permission check passes; otherwise
                // the tap does nothing more here, and onRequestPermissionsResult handles the
                // reply.
                if (marshmallowPermission.isCheckExternalStogargePermission(this)) {
                    uploadpicDailog(true);
                    // The dialog works from its own parameter, so the order of this assignment
                    // relative to the dialog call does not change which category gets uploaded.
                    is_public = true;
                }
                break;
            case R.id.privateaddIV:
                if (marshmallowPermission.isCheckExternalStogargePermission(this)) {
                    is_public = false;
                    uploadpicDailog(false);
                }
                break;
            case R.id.statusTV:
                // Passes the text after the first colon of the shown status, with its leading
                // space. For example, "Status (3) : hi" gives " hi". With no colon, indexOf gives
                // -1, so the whole text is passed.
                aboutmeDialog(binding.statusTV.getText().toString().substring(binding.statusTV.getText().toString().indexOf(":") + 1));
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only request code 2 is handled; a granted result does nothing here, so the user taps the
        // add button again to open the picker.
        switch (requestCode) {
            case 2:
                // Ask again when the storage permission was not granted
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    marshmallowPermission.isCheckExternalStogargePermission(this);
                }
                break;
        }
    }

    /**
     * Shows a small chooser with gallery and camera icons. The chosen image is compressed and
     * uploaded as PUBLIC or PRIVATE according to is_public, which each listener captures as final.
     */
    private void uploadpicDailog(final boolean is_public) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.profile_picture_dailog);
        dialog.show();

        ImageView cameraIV, galleryIV;
        cameraIV = (ImageView) dialog.findViewById(R.id.cameraIV);
        galleryIV = (ImageView) dialog.findViewById(R.id.galleryIV);

        galleryIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 0 is used for the gallery icon and 1 for the camera icon. The listener
                // receives a content or file URI, which Utility.removeUriFromPath turns into the
                // path ImageCompressor reads.
                new PickerBuilder(ProfileActivity.this, 0)
                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                            @Override
                            public void onImageReceived(Uri imageUri) {

                                // Only the most recent picked URI is kept; each pick overwrites
                                // it.
                                outputUri = imageUri;
                                ImageCompressor imageCompressor = new ImageCompressor();

                                if (is_public) {
                                    // compressImage returns a path string, and the upload sends a
                                    // File built on that path rather than on the picked original.
                                    picApiCall("PUBLIC", new File(imageCompressor.compressImage(ProfileActivity.this, Utility.removeUriFromPath(String.valueOf(imageUri)))));
                                } else {
                                    picApiCall("PRIVATE", new File(imageCompressor.compressImage(ProfileActivity.this, Utility.removeUriFromPath(String.valueOf(imageUri)))));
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
                // The chooser is dismissed right after the picker starts; the picker still reports
                // back through the listener.
                dialog.dismiss();
            }
        });

        cameraIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PickerBuilder(ProfileActivity.this, 1)
                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                            @Override
                            public void onImageReceived(Uri imageUri) {
                                outputUri = imageUri;
                                try {
                                    // The bitmap is decoded before the upload. If getBitmap throws
                                    // IOException, the catch below is reached and no upload is
                                    // made for that capture.
                                    Bitmap captureBmp = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                    ImageCompressor imageCompressor = new ImageCompressor();

                                    if (is_public) {
                                        picApiCall("PUBLIC", new File(imageCompressor.compressImage(ProfileActivity.this, Utility.removeUriFromPath(String.valueOf(imageUri)))));
                                    } else {
                                        picApiCall("PRIVATE", new File(imageCompressor.compressImage(ProfileActivity.this, Utility.removeUriFromPath(String.valueOf(imageUri)))));
                                    }

                                    // Height for a 512-pixel width that keeps the aspect ratio,
                                    // cut to an int. For example, 1024x768 gives 768 x 0.5 = 384,
                                    // and 1000x750 gives 384 from 384.0.
                                    int nh = (int) (captureBmp.getHeight() * (512.0 / captureBmp.getWidth()));

                                    Bitmap.createScaledBitmap(captureBmp, 512, nh, true);
                                } catch (IOException e) {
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
                // As in the gallery branch, the chooser closes while the camera picker carries on.
                dialog.dismiss();
            }
        });
    }


    /**
     * image_category is sent as given, and callers pass "PUBLIC" or "PRIVATE". A 401 reply only
     * takes the spinner down.
     */
    private void picApiCall(final String image_category, File file) {
        // Without a connection the disconnection screen opens and no spinner is shown.
        if (utility.isConnectingToInternet(this)) {
            progressDialog.show();
            RequestsCall requestsCall = new RequestsCall();
            retrofit2.Call<JsonObject> call = requestsCall.uploadimages(image_category, file);
            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    // Logs the HTTP message, the body (or "null") and the status code for every
                    // reply.
                    Log.d(" userLogin data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    if (response.code() == Constant.UN_AUTHORIZE) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    } else if (response.code() == Constant.BAD_REQUEST) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        startActivity(new Intent(ProfileActivity.this, PopupDialogActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                    } else {
                        // A null body becomes the string "null", which JSONObject rejects with a
                        // JSONException, so that reply ends as an error.
                        String responsedata = String.valueOf(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.optInt("response_code");
                            // Success reloads the profile so the new image appears in the photo
                            // strips.
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                userProfileApiCall();
                                // userProfileApiCall shows this same progressDialog, so this
                                // dismiss, which comes after it, hides the spinner while the
                                // profile request is still running.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } else if (response_code == Constant.RESPONSE_ERR) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                startActivity(new Intent(ProfileActivity.this, PopupDialogActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            startActivity(new Intent(ProfileActivity.this, PopupDialogActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                    if (ProfileActivity.this != null) {
                        // Every failure, of any kind, goes to the disconnection screen from the UI
                        // thread.
                        Thread t1 = new Thread() {
                            public void run() {
                                ProfileActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(ProfileActivity.this, InternetDisconnectionActivity.class)
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        // The dismiss is skipped when the activity is finishing,
                                        // since the spinner belongs to this window.
                                        if (!isFinishing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                });
                            }
                        };
                        t1.start();
                    }
                }
            });
        } else {
            // The same disconnection screen is used whether the device was offline before the call
            // or the call failed.
            startActivity(new Intent(ProfileActivity.this, InternetDisconnectionActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /******************userProfileApiCall***************************/
    private void userProfileApiCall() {
        // Fetches the profile and fills every profile view, the photo strips and several Prefs
        // keys. It expects response_obj to hold an intrested_in array and an images_arr object
        // with public and private arrays. The spinner shows only while the activity is not
        // finishing.
        if (utility.isConnectingToInternet(this)) {
            if (!isFinishing()) {
                progressDialog.show();
            }
            RequestsCall requestsCall = new RequestsCall();
            retrofit2.Call<JsonObject> call = requestsCall.profile();
            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    Log.d("userProfile data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // A 401 reply only takes the spinner down and leaves the current views as they
                    // are.
                    if (response.code() == Constant.UN_AUTHORIZE) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    } else {
                        // The spinner is dismissed before parsing, so it disappears even when the
                        // body then fails to parse.
                        if (!isFinishing()) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                        // A missing body turns into "null", which fails to parse. The
                        // JSONException is only printed, so a non-200 reply without a body ends
                        // silently.
                        String responsedata = String.valueOf(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                JSONObject profilejObj = jsonObject.optJSONObject("response_obj");
                                // The interest names are copied into intersted and then joined
                                // from the JSON array itself; both hold the same values in the
                                // same order.
                                JSONArray intrested_inJsonArray = profilejObj.optJSONArray("intrested_in");
                                intersted = new ArrayList<String>();
                                for (int i = 0; i < intrested_inJsonArray.length(); i++) {
                                    intersted.add(intrested_inJsonArray.optString(i));
                                }
                                // Joins the interests with commas, drops the last comma and turns
                                // underscores into spaces. For example, ["long_term","friends"]
                                // becomes "long term,friends".
                                sb = new StringBuilder();

                                for (int i = 0; i < intersted.size(); i++) {
                                    sb.append(intrested_inJsonArray.optString(i) + ",");
                                }
                                // An empty array leaves the builder empty, so the check fails and
                                // interestedTV keeps its previous text.
                                if (sb.toString().endsWith(",")) {
                                    interested = sb.toString().substring(0, sb.toString().length() - 1).replaceAll("_", " ");
                                    binding.interestedTV.setText(interested);
                                }

                                // Saved before the image loops below, which copy it into each
                                // image model.
                                user_id = profilejObj.optString("id");

                                Prefs.putString("my_user_id", profilejObj.optString("id"));
                                // Any gender other than "MALE", in any letter case, including a
                                // missing one, gets the second icon and is stored as "FEMALE".
                                if (profilejObj.optString("gender").equalsIgnoreCase("MALE")) {
                                    binding.genderIV.setBackground(getResources().getDrawable(R.mipmap.ic_mascoline));
                                    Prefs.putString("gender", "MALE");
                                } else {
                                    binding.genderIV.setBackground(getResources().getDrawable(R.mipmap.ic_afamiline));
                                    Prefs.putString("gender", "FEMALE");
                                }
                                // The activity-level titleTV is set here; aboutmeDialog's titleTV
                                // is a local view in the dialog.
                                titleTV.setText(profilejObj.optString("name"));

                                Prefs.putString("myname", profilejObj.optString("name"));
                                Prefs.putString("myis", profilejObj.optString("userid"));

                                Prefs.putString("myprofilepic", profilejObj.optString("user_image"));
                                // The image views are only set when a URL is present, while the
                                // Prefs keys are written even when it is empty.
                                if (profilejObj.optString("user_image").length() > 0) {
                                    binding.profileBlurIV.setImageURI(Uri.parse(profilejObj.optString("user_image")));
                                    binding.profileIV.setImageURI(Uri.parse(profilejObj.optString("user_image")));
                                }
                                Prefs.putString("m_img", profilejObj.optString("user_image"));

                                binding.detailTV.setText(profilejObj.optString("age") + " Yrs.");
                                binding.lookingforansTV.setText(profilejObj.optString("preference"));
                                binding.relationshipTV.setText(profilejObj.optString("relationship_status"));

                                pointTV.setText(profilejObj.optString("points"));
                                // Here underscores are removed outright, unlike interests, where
                                // they become spaces.
                                binding.aboutTV.setText(profilejObj.optString("aboutme").replaceAll("_", ""));
                                int unicode = 0x2665;
                                // The text is built as label, the code-point character, the like
                                // count in brackets, a colon and the status. The statusTV click
                                // handler relies on that colon to pull the status back out.
                                binding.statusTV.setText(Html.fromHtml("<bold> Status </bold>" + getEmojiByUnicode(unicode) + " (" + profilejObj.optString("status_like_count") + ") : " + profilejObj.optString("user_status")));

                                // The public and private arrays get the same fields, and every
                                // image is marked as not the profile picture.
                                JSONObject imgjsonobj = profilejObj.optJSONObject("images_arr");
                                JSONArray public_imgArray = imgjsonobj.optJSONArray("public");
                                public_images = new ArrayList<>();
                                for (int i = 0; i < public_imgArray.length(); i++) {
                                    JSONObject imageObject = public_imgArray.optJSONObject(i);
                                    ImagesModel imagesModel = new ImagesModel();
                                    imagesModel.setImg_id(imageObject.optString("img_id"));
                                    imagesModel.setUrl(imageObject.optString("url"));
                                    imagesModel.setUser_id(user_id);
                                    imagesModel.setIs_liked(imageObject.optBoolean("is_liked"));
                                    imagesModel.setLike_count(imageObject.optInt("like_count"));
                                    imagesModel.setIs_profile_pic(false);
                                    public_images.add(imagesModel);
                                }
                                // When a list is empty no adapter is attached here, so that
                                // RecyclerView keeps whatever it showed before.
                                if (public_images.size() > 0) {
                                    publicImagesAdapter = new PublicImagesAdapter(ProfileActivity.this, public_images, true);
                                    binding.publicPicRV.setHasFixedSize(true);
                                    mLayoutManager = new LinearLayoutManager(ProfileActivity.this, LinearLayoutManager.HORIZONTAL, false);
                                    binding.publicPicRV.setLayoutManager(mLayoutManager);
                                    binding.publicPicRV.setAdapter(publicImagesAdapter);
                                }

                                // The private array is parsed the same way as the public one.
                                JSONArray priv_imgArray = imgjsonobj.optJSONArray("private");
                                private_images = new ArrayList<>();
                                for (int i = 0; i < priv_imgArray.length(); i++) {
                                    JSONObject imageObject = priv_imgArray.optJSONObject(i);
                                    ImagesModel imagesModel = new ImagesModel();
                                    imagesModel.setImg_id(imageObject.optString("img_id"));
                                    imagesModel.setUrl(imageObject.optString("url"));
                                    imagesModel.setUser_id(user_id);
                                    imagesModel.setIs_liked(imageObject.optBoolean("is_liked"));
                                    imagesModel.setLike_count(imageObject.optInt("like_count"));
                                    imagesModel.setIs_profile_pic(false);
                                    private_images.add(imagesModel);
                                }
                                if (private_images.size() > 0) {
                                    // The private strip reuses the publicImagesAdapter and
                                    // mLayoutManager fields, so after a reload that has private
                                    // images both fields refer to the private strip's objects.
                                    publicImagesAdapter = new PublicImagesAdapter(ProfileActivity.this, private_images, true);
                                    binding.privatePicRv.setHasFixedSize(true);
                                    mLayoutManager = new LinearLayoutManager(ProfileActivity.this, LinearLayoutManager.HORIZONTAL, false);
                                    binding.privatePicRv.setLayoutManager(mLayoutManager);
                                    binding.privatePicRv.setAdapter(publicImagesAdapter);
                                }
                            } else if (response_code == Constant.RESPONSE_ERR) {
                                startActivity(new Intent(ProfileActivity.this, PopupDialogActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                // getString throws JSONException when response_message is absent,
                                // which the catch below only prints.
                                startActivity(new Intent(ProfileActivity.this, PopupDialogActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", jsonObject.getString("response_message")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                    // A timeout gets its own popup; any other failure goes to the disconnection
                    // screen.
                    if (t instanceof SocketTimeoutException) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        startActivity(new Intent(ProfileActivity.this, PopupDialogActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
                    } else {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        startActivity(new Intent(ProfileActivity.this, InternetDisconnectionActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
        } else {
            startActivity(new Intent(ProfileActivity.this, InternetDisconnectionActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Opens the status editor prefilled with the current status and stores the dialog in the
     * field, so updateStatusApiCall can close it once the server accepts the change.
     */
    private void aboutmeDialog(String prev_aboutus) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_aboutme);
        TextView titleTV = (TextView) dialog.findViewById(R.id.titleTV);
        titleTV.setText("Status");
        final EditText aboutET = (EditText) dialog.findViewById(R.id.aboutET);
        // An empty previous status leaves the field blank; otherwise the cursor is put at the end
        // of the text.
        if (prev_aboutus.length() > 0) {
            aboutET.setText(prev_aboutus);
            aboutET.setSelection(aboutET.getText().length());
        }
        TextView okTV = (TextView) dialog.findViewById(R.id.okTV);
        final TextView charcountTV = (TextView) dialog.findViewById(R.id.charcountTV);

        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry shows a toast and keeps the dialog open; no request is sent.
                if (aboutET.getText().length() > 0) {
                    // The raw text is shown at once without the label or like count; the profile
                    // reload after a successful save rebuilds the full status line.
                    binding.statusTV.setText(aboutET.getText().toString());
                    updateStatusApiCall(aboutET.getText().toString());
                } else {
                    utility.displayToast(ProfileActivity.this, "Please Enter Status");
                }
            }
        });

        aboutET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The counter reads the field's current length against 250, e.g. "42/250".
                charcountTV.setText(String.valueOf(aboutET.length()) + "/250");
                // Only exactly 250 turns the counter red; every other length, including anything
                // over 250, is gray.
                if (aboutET.length() == 250) {
                    charcountTV.setTextColor(ContextCompat.getColor(ProfileActivity.this, android.R.color.holo_red_dark));
                } else {
                    charcountTV.setTextColor(ContextCompat.getColor(ProfileActivity.this, android.R.color.darker_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The dialog is shown only while the activity is not finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Sends the new status with no spinner. Only success closes the status dialog and reloads the
     * profile; every other outcome leaves the dialog open.
     */
    private void updateStatusApiCall(String msg) {
        if (utility.isConnectingToInternet(this)) {
            final StatusContentModel statusContentModel = new StatusContentModel(msg);
            RequestsCall requestsCall = new RequestsCall();
            retrofit2.Call<JsonObject> call = requestsCall.updatestatus(statusContentModel);
            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    Log.d("friend data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // 401 and 400 replies are ignored with no message, and the optimistic text set
                    // in the dialog stays on screen.
                    if (response.code() == Constant.UN_AUTHORIZE) {
                    } else if (response.code() == Constant.BAD_REQUEST) {
                    } else {
                        String responsedata = String.valueOf(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                // Closes whichever dialog aboutmeDialog stored last; the photo
                                // chooser uses a local dialog and does not replace this field.
                                dialog.dismiss();
                                userProfileApiCall();
                            } else if (response_code == Constant.RESPONSE_ERR) {
                                startActivity(new Intent(ProfileActivity.this, PopupDialogActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                startActivity(new Intent(ProfileActivity.this, PopupDialogActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", jsonObject.getString("response_message")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Any failure, including a timeout, goes to the disconnection screen.
                @Override
                public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {

                    startActivity(new Intent(ProfileActivity.this, InternetDisconnectionActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        } else {
            startActivity(new Intent(ProfileActivity.this, InternetDisconnectionActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /*********** get posts ************/
    private void getPostsApiCall(final int page_id, final String type) {
        // Requests one page of the user's posts and interleaves ad rows with them. Page 0 replaces
        // the list and later pages append to it. Only a page with rows advances current_page and
        // re-arms the loading flag.
        loadingMore = true;
        final RequestsCall requests = new RequestsCall();
        retrofit2.Call<JsonObject> call = requests.usersPosts(page_id, type);
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                Log.d("feeds data", response.message() + String.valueOf(response.body()) + "," + response.code());

                // Any HTTP code other than SUCCESS is dropped without a message, and loading stays
                // false, so scrolling does not request again.
                if (response.code() == Constant.SUCCESS) {
                    String responsedata = String.valueOf(response.body());
                    try {
                        JSONObject jsonObject = new JSONObject(responsedata);
                        int response_code = jsonObject.optInt("response_code");
                        // Only HTTP 200 is parsed.
                        if (response_code == Constant.RESPONSE_SUCCESS) {
                            // Page 0 starts a new list; later pages append to the existing one.
                            if (page_id == 0) {
                                feedModelArrayList = new ArrayList<>();
                            }
                            JSONArray jsonArray = jsonObject.optJSONArray("response_obj");

                            // An empty array shows the empty-state text only on the first page and
                            // leaves loading false.
                            if (jsonArray.length() > 0) {

                                // Every fifth row is an ad slot between the posts
                                int count = jsonArray.length()/4;
                                int j = 1;
                                // i runs from 1 to n + n/4. j counts the ad rows passed so far,
                                // plus one, so i - j is the next post index. For n = 9, i = 11
                                // with j = 3 reads post 8.
                                for (int i = 1; i < jsonArray.length()+count+1; i++) {
                                    FeedModel feedModel = new FeedModel();
                                    // Type "0" marks an ad row and "1" a post row; the adapter
                                    // tells the two kinds apart by this value.
                                    if (i % 5 == 0) {
                                        feedModel.setSetType("0");
                                        j++;
                                    } else {
                                        feedModel.setSetType("1");
                                        JSONObject object = jsonArray.optJSONObject(i-j);
                                        feedModel.setUser_id(object.optString("user_id"));
                                        feedModel.setPost_id(object.optString("_id"));
                                        feedModel.setUser_name(object.optString("user_name"));
                                        feedModel.setUser_image(object.optString("user_image"));
                                        feedModel.setCaption(object.optString("caption"));
                                        feedModel.setLikes(object.optInt("likes"));
                                        feedModel.setPost_time(object.optString("post_time"));
                                        feedModel.setComment_count(object.optInt("comment_count"));
                                        feedModel.setIs_liked(object.optBoolean("is_liked"));
                                        feedModel.setIs_mine(object.optBoolean("is_mine"));
                                        // Each post is expected to carry a media object with image
                                        // and thumb; the url field comes from the post itself.
                                        JSONObject mediaObject = object.optJSONObject("media");
                                        feedModel.setUrl(object.optString("url"));
                                        feedModel.setPost_image(mediaObject.optString("image"));
                                        feedModel.setPost_image_thumb(mediaObject.optString("thumb"));
                                        feedModel.setCity(object.optString("city"));
                                    }
                                    feedModelArrayList.add(feedModel);
                                }

                                if (feedModelArrayList.size() > 0) {
                                    // The adapter is created once and then reused. Each page hands
                                    // it the whole accumulated list and drops cached row views
                                    // before the full rebind.
                                    if (feedsAdapter != null) {
                                        feedsAdapter.updateData(feedModelArrayList);
                                        eventsLV.getRecycledViewPool().clear();
                                        feedsAdapter.notifyDataSetChanged();
                                    } else {
                                        feedsAdapter = new FeedsAdapter(ProfileActivity.this, feedModelArrayList, true);
                                        eventsLV.setAdapter(feedsAdapter);
                                        eventsLV.getRecycledViewPool().clear();
                                        feedsAdapter.notifyDataSetChanged();
                                    }
                                    // Re-arms scroll paging and moves to the next page only after
                                    // rows were added.
                                    loading = true;
                                    current_page++;
                                }

                            } else {
                                if (current_page == 0) {
                                    noFeedTV.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (response_code == Constant.RESPONSE_U_SUCCESS) {
                            Toast.makeText(ProfileActivity.this, "No more posts", Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Failures are silent: no message is shown and loading stays false.
            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        // Every menu item counts as handled; only the home button does something, which is closing
        // the screen.
        return true;
    }

    @Override
    public void onAdsLoaded() {

        // When ads arrive before the first feed page, there is no adapter yet; the page's own bind
        // then shows the list.
        if (feedsAdapter != null) {
            feedsAdapter.updateData(feedModelArrayList);
            eventsLV.getRecycledViewPool().clear();
            feedsAdapter.notifyDataSetChanged();
        }
        System.gc();
    }

    @Override
    public void onAdError(AdError adError) {
    }

}
