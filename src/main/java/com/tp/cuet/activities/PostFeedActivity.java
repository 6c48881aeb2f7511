/*
 * Composes and sends a feed post made of text, an optional link preview and an optional photo,
 * with a location flag read from Prefs. initviews wires the views: the keyboard's search action
 * turns the typed text into a URL for metaInfo, which fills the text box from the preview, stores
 * PostFeedUrl and may save a preview image into image_file. The camera and gallery pickers store
 * outputUri, set imagePicked and clear the preview state. The send button runs postData, which
 * chooses between postImageFeed and postTextFeed; both call RequestsCall.addFeed and either finish
 * or show the block dialog. Prefs keys shared across calls are "click" (the picker to replay after
 * a permission grant), "post_location" and "list_top", and a native ad is loaded at start and
 * destroyed in onDestroy.
 */
package com.tp.cuet.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.mega4tech.linkpreview.GetLinkPreviewListener;
import com.mega4tech.linkpreview.LinkPreview;
import com.mega4tech.linkpreview.LinkUtil;
import com.tp.cuet.R;
import com.tp.cuet.imagepicker.PickerBuilder;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.BaseActivity;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.MarshmallowPermission;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.ScreenShotUtils;
import com.tp.cuet.utilities.Utility;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Activity Of New Post
 */

public class PostFeedActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backIV,cameraIV,postImageIV,sendIV,galleryIV;
    private TextView sendTV,nameTV;
    private MarshmallowPermission marshmallowPermission;
    private SimpleDraweeView p_ImgTV;
    /**
     * Set to true when a camera or gallery image arrives and to false when the picker reports a
     * refused permission; postData and the send button read it to pick the upload path and to
     * allow an empty message.
     */
    public boolean imagePicked;
    /**
     * image_file is the preview image saved by metaInfo; mFileTemp is the file path that postData
     * builds from outputUri for a picked photo.
     */
    private File image_file,mFileTemp;
    private EditText descriptionET;
    private Bitmap bitmap;
    public  String imagefile;
    private String Url="";
    public String caption;
    /**
     * Holds Url only after a successful preview; it is reset to "" when the preview fails or a
     * photo is picked, and it goes out as the link field of both post requests.
     */
    private String PostFeedUrl= "";
    /**
     * True only while the latest preview carried an image; postData checks it before imagePicked,
     * so a preview image wins over a picked photo.
     */
    public boolean post_with_image;
    private Switch switchLocation;
    /**
     * URI of the last picked image, set before imagePicked turns true so postData can always build
     * mFileTemp from it.
     */
    private Uri outputUri;

    /**
     * Kept in a field so onDestroy can destroy the ad that showNativeAd loaded.
     */
    private NativeAd nativeAd;
    private LinearLayout adView;
    private LinearLayout nativeAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postfeed);

        initviews();
    }

    /**
     * Method For Declaration
     */
    private void initviews() {
        // Clears any picker choice left from an earlier screen, so a permission grant replays only
        // a click made on this screen.
        Prefs.putString("click","");

        sendIV = (ImageView)findViewById(R.id.sendIV);
        sendIV.setImageResource(R.mipmap.ic_feed_post);
        sendTV = (TextView)findViewById(R.id.sendTV);
        marshmallowPermission = new MarshmallowPermission();
        descriptionET = (EditText)findViewById(R.id.descriptionET);
        p_ImgTV = (SimpleDraweeView) findViewById(R.id.p_ImgTV);
        nameTV = (TextView)findViewById(R.id.nameTV);
        backIV = (ImageView)findViewById(R.id.backIV);
        cameraIV = (ImageView)findViewById(R.id.cameraIV);
        switchLocation = (Switch)findViewById(R.id.switchLocation);
        postImageIV = (ImageView)findViewById(R.id.postImageIV);
        galleryIV = (ImageView)findViewById(R.id.galleryIV);

        // The box starts unfocusable so the keyboard does not open on launch; the descriptionET
        // case in onClick makes it focusable on the first tap.
        descriptionET.setFocusableInTouchMode(false);
        descriptionET.setFocusable(false);
        descriptionET.setCursorVisible(false);

        backIV.setOnClickListener(this);
        cameraIV.setOnClickListener(this);
        sendTV.setOnClickListener(this);
        galleryIV.setOnClickListener(this);

        // Profile picture and name come from Prefs and are applied only when non-empty, leaving
        // the layout defaults otherwise.
        if (Prefs.getString("myprofilepic","").length() > 0 ){
            p_ImgTV.setImageURI(Uri.parse(Prefs.getString("myprofilepic","")));
        }

        if (Prefs.getString("myname","").length() > 0 ){
            nameTV.setText(Prefs.getString("myname",""));
        }

        showNativeAd();

        descriptionET.setHorizontallyScrolling(false);
        descriptionET.setOnClickListener(this);
        // The search action key on the keyboard triggers the editor listener below; the raw text
        // input type together with unlimited lines and no horizontal scrolling lets long text wrap
        // over several lines.
        descriptionET.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        descriptionET.setRawInputType(InputType.TYPE_CLASS_TEXT);
        descriptionET.setMaxLines(Integer.MAX_VALUE);

        descriptionET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // The send icon switches to its enabled look as soon as the box holds any
                // character and back when it is emptied.
                if (descriptionET.getText().toString().length() == 0){
                    sendIV.setImageResource(R.mipmap.ic_feed_post);
                } else if (descriptionET.getText().toString().length() > 0) {
                    sendIV.setImageResource(R.mipmap.ic_feed_post_enable);
                }
            }

            @Override
            public void afterTextChanged(final Editable editable) {

            }
        });

        sendIV.setOnClickListener(this);

        descriptionET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is handled: the keyboard is hidden and non-empty text is
                // sent to metaInfo; other actions return false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    descriptionET.clearFocus();
                    InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(descriptionET.getWindowToken(), 0);
                    if (descriptionET.getText().toString().length() > 0) {
                        Url = descriptionET.getText().toString();

                        if (Url.contains("://")){
                            Url = descriptionET.getText().toString();
                            metaInfo();
                        } else  {
                            Url = "http://"+descriptionET.getText().toString();
                            metaInfo();
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // The switch shows the stored choice, and its listener writes "YES" or "NO", which the two
        // post methods turn into "1" or "0".
        if (Prefs.getString("post_location","").equalsIgnoreCase("YES")) {
            switchLocation.setChecked(true);
        } else {
            switchLocation.setChecked(false);
        }

        switchLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    Prefs.putString("post_location","YES");
                } else {
                    Prefs.putString("post_location","NO");
                }
            }
        });
    }


    /**
     * Method For Getting Meta Info Of Post
     */
    public void metaInfo(){
        // A blocking progress dialog stays up until the preview callback reports success or
        // failure.
        final ProgressDialog mProgressDialog = new ProgressDialog(PostFeedActivity.this);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.show();

        // The library reports through a listener; onSuccess moves its work onto the UI thread with
        // runOnUiThread because it changes views and fields that the send path reads.
        LinkUtil.getInstance().getLinkPreview(PostFeedActivity.this,Url,new GetLinkPreviewListener() {
            @Override
            public void onSuccess(final LinkPreview link) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The link is recorded only once a preview succeeds, so postImageFeed and
                        // postTextFeed send it only for previewed URLs.
                        PostFeedUrl = Url;

                        mProgressDialog.dismiss();
                        Log.d("Site Title", link.getTitle());
                        Log.d("Site Description", link.getDescription());
                        Log.d("Site Name", link.getSiteName());
                        Log.d("Site Image", link.getImageFile().toString());


                        // Replaces the typed URL with the title as a heading followed by the
                        // description, so this HTML-derived text becomes the post message.
                        descriptionET.setText(Html.fromHtml("<h2>"+link.getTitle()+"</h2> <br> <p>"+link.getDescription()+"</p>"));

                        // A preview without an image hides the image view and clears
                        // post_with_image, so an earlier preview's image is not posted.
                        if (link.getImageFile().length() > 0){
                            post_with_image = true;
                            postImageIV.setVisibility(View.VISIBLE);
                            postImageIV.setImageURI(Uri.parse(link.getImageFile().toString()));
                            // The preview picture is read back from the ImageView's drawable and
                            // saved as screenshot.png in the ScreenShotUtils directory; that file
                            // is what postImageFeed uploads while post_with_image is true.
                            Bitmap bitmap=((BitmapDrawable)postImageIV.getDrawable()).getBitmap();
                            File saveFile = ScreenShotUtils.getMainDirectoryName(PostFeedActivity.this);
                            image_file = ScreenShotUtils.store(bitmap, "screenshot.png",saveFile);

                        } else {
                            post_with_image = false;
                            postImageIV.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onFailed(Exception e) {
                mProgressDialog.dismiss();
                // A failed preview clears the link so a later post carries none.
                PostFeedUrl = "";
            }
        });

    }

    /**
     *
     * @param v
     * OnClick Of View
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backIV:
                // Closes the screen with the same slide-down animation that onBackPressed uses.
                finish();
                overridePendingTransition(R.anim.slide_in_down,R.anim.slide_out_down);
                break;

            case R.id.cameraIV:
                // The choice is stored before the permission check so that
                // onRequestPermissionsResult can replay this click once access is granted.
                Prefs.putString("click","Camera");
                // Without storage permission nothing else happens here; the picker opens only on
                // this click or on its replay after a grant.
                if(marshmallowPermission.isCheckExternalStogargePermission(PostFeedActivity.this)) {
                    new PickerBuilder(PostFeedActivity.this, 1)
                            .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    // Stored first so the URI is in place before imagePicked is
                                    // set below.
                                    outputUri = imageUri;

                                    try {
                                        // Clears any earlier preview link and image, so an upload
                                        // of a picked photo is not sent with a stale URL or
                                        // preview image from metaInfo.
                                        PostFeedUrl = "";
                                        post_with_image = false;
                                        imagePicked = true;
                                            Bitmap captureBmp = MediaStore.Images.Media.getBitmap(
                                                    getContentResolver(),imageUri);
                                        // The picked image's URI string is also kept in Prefs
                                        // under "pathAfterCrop".
                                        Prefs.putString("pathAfterCrop",outputUri.toString());

                                        // Scales to a 512-pixel width keeping the aspect ratio;
                                        // for a 2048x1536 image nh is 1536 * (512.0 / 2048) = 384,
                                        // giving 512x384. Only the on-screen copy is scaled; the
                                        // upload uses the file behind outputUri.
                                        int nh = (int) ( captureBmp.getHeight() * (512.0 / captureBmp.getWidth()) );
                                        Bitmap scaled = Bitmap.createScaledBitmap(captureBmp, 512, nh, true);

                                        postImageIV.setImageBitmap(scaled);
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
                                    // A refused permission leaves no picked image, so the send
                                    // button again requires text.
                                    imagePicked = false;
                                }
                            })
                            .start();
                }
                break;

            case R.id.descriptionET:
                // Makes the box editable on tap, undoing the unfocusable state set in initviews.
                descriptionET.setFocusableInTouchMode(true);
                descriptionET.setFocusable(true);
                descriptionET.setCursorVisible(true);
                break;

            case R.id.galleryIV:
                Prefs.putString("click","Gallery");
                if(marshmallowPermission.isCheckExternalStogargePermission(PostFeedActivity.this)) {
                    new PickerBuilder(PostFeedActivity.this, 0)
                            .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    // The gallery branch repeats the camera branch, except that it
                                    // passes 0 instead of 1 to PickerBuilder and records "Gallery"
                                    // as the click.
                                    outputUri = imageUri;

                                    try {
                                        imagePicked = true;
                                        // Clears any earlier preview link and image for the same
                                        // reason as the camera branch: postImageFeed sends
                                        // PostFeedUrl with the image.
                                        PostFeedUrl = "";
                                        post_with_image = false;

                                        Bitmap captureBmp = MediaStore.Images.Media.getBitmap(
                                                getContentResolver(),imageUri);

                                        Prefs.putString("pathAfterCrop",outputUri.toString());

                                        // Same 512-pixel-width scaling as the camera branch; for
                                        // example 1000x800 gives nh = 800 * 0.512 = 409.
                                        int nh = (int) ( captureBmp.getHeight() * (512.0 / captureBmp.getWidth()) );
                                        Bitmap scaled = Bitmap.createScaledBitmap(captureBmp, 512, nh, true);

                                        postImageIV.setImageBitmap(scaled);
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
                                    imagePicked = false;
                                }
                            })
                            .start();
                }

                break;

            case R.id.sendTV:
                // The text label forwards to the icon, so both reach one send path.
                sendIV.performClick();
                break;

            case R.id.sendIV:
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when some view holds focus, since the window token
                // comes from that view.
                View view = getCurrentFocus();

                if (view != null) {
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                }

                Utility utility = new Utility();
                // When offline, InternetDisconnectionActivity is opened and nothing is posted.
                if (utility.isConnectingToInternet(PostFeedActivity.this)){
                    // A picked photo may be posted with empty text; without one, the trimmed text
                    // must be non-empty or a toast asks for text.
                    if (imagePicked){
                        postData(descriptionET.getText().toString().trim());
                    } else {
                        if (descriptionET.getText().toString().trim().length() > 0 ) {
                            postData(descriptionET.getText().toString().trim());
                        } else {
                            Toast.makeText(PostFeedActivity.this, "Please Write Text..", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else {
                    startActivity(new Intent(PostFeedActivity.this,InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
        }
    }

    /**
     * Method For Post Feed
     * @param message
     */

    private void  postData(String message) {

        // Order of choice: a preview image first, then a picked photo, then text alone. Picking a
        // photo clears post_with_image, but a preview fetched after picking sets it again and
        // takes precedence.
        if (post_with_image){
            postImageFeed(message,image_file);

        } else {
            if (imagePicked){
                // outputUri is assigned in onImageReceived before imagePicked is set to
                // true, so it is available here. The URI string is turned into a file path for the
                // upload.
                mFileTemp = new File(Utility.removeUriFromPath(outputUri.toString()));
                Log.d("image ",""+mFileTemp);
            }

            if (imagePicked){
                postImageFeed(message,mFileTemp);

            } else {
                // The empty check matches the send button's rule, so a blank message with no image
                // sends nothing.
                if (message.length() > 0){
                    postTextFeed(message);
                }
            }
        }
    }


    private void postImageFeed(String message, File mFileTemp) {
        final ProgressDialog mProgressDialog = new ProgressDialog(PostFeedActivity.this);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.show();
        // PostFeedUrl is copied here, so the link sent is the one in place when the request
        // starts.
        final String url = PostFeedUrl;

        String is_loc;

        // "YES" in Prefs sends "1"; any other value, including a missing one, sends "0".
        if (Prefs.getString("post_location","").equalsIgnoreCase("YES")) {
            is_loc="1";
        } else {
            is_loc="0";
        }
        RequestsCall requests = new RequestsCall();
        Log.d("Location_status",is_loc);
        // The call passes the message, the image file, the location flag and the link, in that
        // order.
        Call<JsonObject> call = requests.addFeed(message, mFileTemp, is_loc,url);
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                // An HTTP status other than Constant.SUCCESS only closes the dialog. Otherwise the
                // body's response_code decides: 0 shows the block dialog, RESPONSE_SUCCESS sets
                // "list_top" and finishes, and any other code leaves the screen open.
                if (response.code() == Constant.SUCCESS){
                    try {
                        mProgressDialog.dismiss();

                        JSONObject object = new JSONObject(response.body().toString());

                        int responseCode = object.optInt("response_code");

                        if (responseCode == 0){
                            showblockDailog();
                        } else if (responseCode == Constant.RESPONSE_SUCCESS){

                            Prefs.putBoolean("list_top",true);
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A timeout opens PopupDialogActivity with the timeout text; any other failure
                // opens InternetDisconnectionActivity. Both check isFinishing so no screen is
                // started from an activity that is closing.
                if(t instanceof SocketTimeoutException){
                    if (mProgressDialog.isShowing()){
                        mProgressDialog.dismiss();
                    }
                    if (!isFinishing()) {
                        startActivity(new Intent(PostFeedActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg",getResources().getString(R.string.timeout_error)));
                    }
                } else {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    if (!isFinishing()) {
                        startActivity(new Intent(PostFeedActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            }
        });
    }

    /**
     * Same request flow as postImageFeed but with no file; the link of an image-less preview still
     * goes with the text.
     */
    private void postTextFeed(final String message) {
        // The link of a preview without an image goes with the text; otherwise this is "".
        final String url = PostFeedUrl;
        final ProgressDialog mProgressDialog = new ProgressDialog(PostFeedActivity.this);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.show();
        // Location flag is derived the same way as in postImageFeed: "YES" gives "1", anything
        // else "0".
        String is_loc;

        if (Prefs.getString("post_location","").equalsIgnoreCase("YES")) {
            is_loc="1";
        } else {
            is_loc="0";
        }

        RequestsCall requests = new RequestsCall();
        // A text-only post sends no file.
        Call<JsonObject> call = requests.addFeed(message, null, is_loc,url);
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                // Unlike postImageFeed, every response_code except 0 sets "list_top" and finishes
                // here.
                if (response.code() == Constant.SUCCESS){
                    mProgressDialog.dismiss();
                    try {
                        JSONObject object = new JSONObject(response.body().toString());
                        int responseCode = object.optInt("response_code");
                        if (responseCode == 0){
                            showblockDailog();
                        } else {
                            Prefs.putBoolean("list_top",true);
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Failure handling mirrors postImageFeed: a timeout goes to PopupDialogActivity,
                // anything else to InternetDisconnectionActivity.
                if(t instanceof SocketTimeoutException){
                    if (mProgressDialog.isShowing()){
                        mProgressDialog.dismiss();
                    }
                    if (!isFinishing()) {
                        startActivity(new Intent(PostFeedActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg",getResources().getString(R.string.timeout_error)));
                    }
                } else {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    if (!isFinishing()) {
                        startActivity(new Intent(PostFeedActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            }
        });

    }

    /**
     * Method For Showing Block Dialog
     */

    private void showblockDailog() {
        // Shown when a post request returns response_code 0; it has no title bar, a touch outside
        // does not close it, and it offers cancel or a review request.
        final Dialog dialog = new Dialog(PostFeedActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.block_dialog);

        final TextView cancel = (TextView) dialog.findViewById(R.id.cancelTV);
        final TextView RequestReview = (TextView) dialog.findViewById(R.id.requestreviewTV);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dialog.dismiss();
            }
        });

        RequestReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestsCall requestsCall = new RequestsCall();
                // A review request with HTTP SUCCESS closes the dialog. UN_AUTHORIZE clears every
                // Prefs value, opens SplashScreen and finishes this screen; other codes leave the
                // dialog open. On failure only a timeout is reported, and other errors are
                // ignored.
                requestsCall.reviewblock().enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Log.d("userProfile data", response.message() + String.valueOf(response.body())
                                + "," + response.code());
                        if (response.code() == Constant.SUCCESS) {
                            dialog.dismiss();

                        }
                        else if (response.code() == Constant.UN_AUTHORIZE)
                        {
                            Prefs.clear();
                            startActivity(new Intent(PostFeedActivity.this, SplashScreen.class));
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if(t instanceof SocketTimeoutException){
                            startActivity(new Intent(PostFeedActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg",getResources().getString(R.string.timeout_error)));
                        }
                    }
                });
            }
        });
        dialog.show();
    }


    /**
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     * Method For Permission
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 2 is handled. On a grant, the click stored in "click" is replayed so
        // the chosen picker opens; on a denial or an empty result the permission check runs again.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Prefs.getString("click", "").equalsIgnoreCase("Gallery")) {
                        galleryIV.performClick();
                    } else if (Prefs.getString("click", "").equalsIgnoreCase("Camera")) {
                        cameraIV.performClick();
                    }
                } else {
                    marshmallowPermission.isCheckExternalStogargePermission(
                            PostFeedActivity.this);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // The ad is destroyed before super.onDestroy; "click" is then cleared so no picker choice
        // outlives the screen.
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        super.onDestroy();
        Prefs.putString("click","");
    }

    /**
     *
     * @param url
     * @return Method For Check that url is valid
     */
    public static boolean isURL(String url){
        if (url == null)
            return false;
        // Regex to check valid URL
        String regex = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
        return url.matches(regex);
    }
    @Override
    public void onBackPressed() {
        // Uses the same slide-down exit as the back icon.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    /**
     * Show Native Ads
     */

    private void showNativeAd() {

        // The ad is created with its placement id string, and a test device hash is registered
        // with AdSettings before loading.
        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback
                Log.d("ad load", "error load");

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("ad load", "ad load");
                // Ad loaded callback
                // Unregister the view when a different ad was loaded
                if (ad != nativeAd) {
                    nativeAd.unregisterView();
                }

                // Add the Ad view into the ad container.
                nativeAdContainer = (LinearLayout) findViewById(R.id.post_native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(PostFeedActivity.this);
                // Inflate the Ad view.
                adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                nativeAdContainer.addView(adView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                // The icon is downloaded and shown through NativeAd.downloadAndDisplayImage, and
                // the media view is given the ad so it can show the cover image.
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Download and display the cover image.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add adChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                // The AdChoices icon goes into a container looked up in the activity layout, not
                // in the inflated ad view.
                AdChoicesView adChoicesView = new AdChoicesView(PostFeedActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The whole container is registered, but only the title and the call-to-action
                // button respond to clicks.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);


            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        nativeAd.loadAd();

    }

}
