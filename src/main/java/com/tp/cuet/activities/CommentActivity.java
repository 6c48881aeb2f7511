/*
 * Displays one feed post with its comments and lets the viewer like, comment on, report, delete or
 * share it. onCreate binds the views, starts the viewPost request and an interstitial ad load,
 * fills the header from intent extras and wires the click handlers. When the viewPost response
 * arrives, its callback replaces the header text and the shared fields user_id, user_name,
 * user_img, vid_Url and liked, then builds the CommentAdapter. Posting a comment returns the
 * post's whole comment list, which either refreshes the existing adapter or creates the first one.
 * An unauthorized viewPost result clears Prefs and restarts at the splash screen, and failed
 * viewPost or comment calls open the disconnection screen.
 */
package com.tp.cuet.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.adapters.CommentAdapter;
import com.tp.cuet.models.CommentModel;
import com.tp.cuet.models.ImagesModel;
import com.tp.cuet.models.PostCommentModel;
import com.tp.cuet.models.ViewFeedModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.BaseActivity;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one post with its comments. The header is filled first from intent extras, then
 * overwritten by the viewPost response.
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Gets its adapter only once a response holds at least one comment, so it can stay empty for a
     * post with no comments.
     */
    public RecyclerView commentLV;
    private ImageView commentpostIV, closefeedIV;
    private EditText commentET;
    /**
     * Rebuilt from scratch by each viewPost or comment response and handed to the adapter, so
     * nothing is ever appended to an old list.
     */
    ArrayList<CommentModel> commentModelArrayList;
    /**
     * Stays null until a response has at least one comment; postcommentApiCall checks for null to
     * choose between updating it and creating it.
     */
    CommentAdapter commentAdapter;
    public TextView postusernameTV, commentcountTV, likecountTV, postlocationTV, posttimeTV, postcontentTV, singleNameTV;
    public SimpleDraweeView postIV, postimageIV, postuserIV;
    /**
     * vid_Url starts as "" so the length checks in the click handlers work before any extra or
     * response sets it; the other strings stay null until an extra or the viewPost response fills
     * them.
     */
    private String user_name, user_img, user_id, post_id, vid_Url = "";
    private RelativeLayout comment_likeRL, shareRL, comment_coomentRL;
    private ImageView whitelikeIV, menuIV, videoIV;
    /**
     * All three default to false when their extras are absent; liked is overwritten by the
     * viewPost response and read when opening the full-screen viewer.
     */
    private boolean is_mine, liked, is_user_profile;
    /**
     * Replaced with a new one-item list on each image tap, so repeated taps never pile up entries.
     */
    private ArrayList<ImagesModel> picturesArraylist = new ArrayList<>();
    private InterstitialAd mInterstitialAd;
    private Tracker mTracker;
    private FrameLayout framFL;
    private ScrollView scrollView;
    /**
     * Kept as a field because the viewPost callback needs it for printDifference after onCreate
     * has returned.
     */
    private Utility utility;
    private LinearLayoutManager mLinearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Keeps the keyboard closed on entry even though the comment box is on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        utility = new Utility();
        commentLV = (RecyclerView) findViewById(R.id.commentLV);
        whitelikeIV = (ImageView) findViewById(R.id.whitelikeIV);
        mLinearLayoutManager = new LinearLayoutManager(CommentActivity.this);
        // The layout manager is in place before any adapter is attached; a RecyclerView without
        // one does no layout.
        commentLV.setLayoutManager(mLinearLayoutManager);

        commentET = (EditText) findViewById(R.id.commentET);
        commentpostIV = (ImageView) findViewById(R.id.commentpostIV);
        postlocationTV = (TextView) findViewById(R.id.postlocationTV);
        postIV = (SimpleDraweeView) findViewById(R.id.postIV);
        posttimeTV = (TextView) findViewById(R.id.posttimeTV);
        postimageIV = (SimpleDraweeView) findViewById(R.id.postimageIV);
        shareRL = (RelativeLayout) findViewById(R.id.shareRL);

        postuserIV = (SimpleDraweeView) findViewById(R.id.userimageIV);
        // The placeholder shows until the user_image URI loads, and also stays if that URI never
        // resolves.
        postuserIV.getHierarchy().setPlaceholderImage(getResources().getDrawable(R.mipmap.user));
        postusernameTV = (TextView) findViewById(R.id.postusernameTV);
        commentcountTV = (TextView) findViewById(R.id.commentcountTV);
        videoIV = (ImageView) findViewById(R.id.videoIV);
        likecountTV = (TextView) findViewById(R.id.likecountTV);
        menuIV = (ImageView) findViewById(R.id.menuIV);
        postcontentTV = (TextView) findViewById(R.id.postcontentTV);
        singleNameTV = (TextView) findViewById(R.id.singleNameTV);
        scrollView = (ScrollView) findViewById(R.id.scrView);
        closefeedIV = (ImageView) findViewById(R.id.closefeedIV);
        framFL = (FrameLayout) findViewById(R.id.frame);
        comment_likeRL = (RelativeLayout) findViewById(R.id.comment_likeRL);
        // viewPost is asynchronous, so the extras applied below show first and are overwritten
        // when its callback runs on the main thread.
        viewPost(getIntent().getStringExtra("post_id"));
        // Assigned after the request is sent; the viewPost callback uses its own parameter, while
        // the like, menu and comment paths read this field.
        post_id = getIntent().getStringExtra("post_id");

        googleIntersticialAd();

        // Without this extra, vid_Url stays "" until the viewPost response arrives. An empty
        // extra is stored as "", which the click handlers treat as "no video".
        if (getIntent().hasExtra("url")) {
            if (getIntent().getStringExtra("url").length() > 0) {
                vid_Url = getIntent().getStringExtra("url");
                videoIV.setVisibility(View.VISIBLE);
            } else {
                vid_Url = "";
                videoIV.setVisibility(View.GONE);
            }
        }

        // check and set extras
        if (getIntent().hasExtra("like_count")) {
            // The singular label is used only for exactly one: 1 gives "( 1 Like)", while 0 or 5
            // give "( 0 Likes)" and "( 5 Likes)". The same rule applies to comments.
            if (getIntent().getIntExtra("like_count", 0) == 1) {
                likecountTV.setText("( " + getIntent().getIntExtra("like_count", 0) + " " + "Like" + ")");
            } else {
                likecountTV.setText("( " + getIntent().getIntExtra("like_count", 0) + " " + "Likes" + ")");
            }
            // comment_count is only read inside the like_count check; a missing comment_count
            // falls back to 0 and shows "( 0 Comments)".
            if (getIntent().getIntExtra("comment_count", 0) == 1) {
                commentcountTV.setText("( " + getIntent().getIntExtra("comment_count", 0) + " " + "Comment" + ")");
            } else {
                commentcountTV.setText("( " + getIntent().getIntExtra("comment_count", 0) + " " + "Comments" + ")");
            }
        }
        if (getIntent().hasExtra("user_name")) {
            // Also kept in user_name, which is passed to UsersProfileActivity when the name is
            // tapped.
            postusernameTV.setText(getIntent().getStringExtra("user_name"));
            user_name = getIntent().getStringExtra("user_name");
        }

        if (getIntent().hasExtra("user_id")) {
            user_id = getIntent().getStringExtra("user_id");
        }

        if (getIntent().hasExtra("city")) {
            postlocationTV.setText(getIntent().getStringExtra("city"));
        }

        if (getIntent().hasExtra("is_user_profile")) {
            // When true, tapping another user's name does nothing, as the name handler below
            // shows.
            is_user_profile = getIntent().getBooleanExtra("is_user_profile", false);
        }

        if (getIntent().hasExtra("POST_CAPTION")) {
            postcontentTV.setText(getIntent().getStringExtra("POST_CAPTION"));
        }
        if (getIntent().hasExtra("post_id")) {
            post_id = getIntent().getStringExtra("post_id");
            viewPost(getIntent().getStringExtra("post_id"));
        }

        if (getIntent().hasExtra("is_mine")) {
            is_mine = getIntent().getBooleanExtra("is_mine", false);
        }

        if (getIntent().hasExtra("time")) {
            // The current time is formatted as "yyyy-MM-dd HH:mm" in the device's default zone and
            // passed with the post time to printDifference, whose result is shown as is.
            posttimeTV.setText(utility.printDifference(getIntent().getStringExtra("time"), new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Calendar.getInstance().getTime())));
        }

        if (getIntent().hasExtra("is_liked")) {
            liked = getIntent().getBooleanExtra("is_liked", false);
            // false selects ic_liked and true selects ic_like_filled; the like callback and
            // viewPost use the same mapping, so the icon stays consistent whichever path last set
            // it.
            if (!liked) {
                whitelikeIV.setImageDrawable(ContextCompat.getDrawable(CommentActivity.this, R.mipmap.ic_liked));
            } else {
                whitelikeIV.setImageDrawable(ContextCompat.getDrawable(CommentActivity.this, R.mipmap.ic_like_filled));
            }
        }

        // The && makes the length check run only when the extra exists. Both image views get their
        // own controller with post_img_thumb as the low-res request and POST_IMG as the full one.
        if (getIntent().hasExtra("POST_IMG") && getIntent().getStringExtra("POST_IMG").length() > 0) {
            DraweeController draweeControllerImg =
                    Fresco.newDraweeControllerBuilder()
                            .setLowResImageRequest(ImageRequest.fromUri(Uri.parse(getIntent().getStringExtra("post_img_thumb"))))
                            .setImageRequest(ImageRequest.fromUri(getIntent().getStringExtra("POST_IMG")))
                            .setOldController(postimageIV.getController())
                            .build();
            postimageIV.setController(draweeControllerImg);

            DraweeController draweeControllerPOST =
                    Fresco.newDraweeControllerBuilder()
                            .setLowResImageRequest(ImageRequest.fromUri(Uri.parse(getIntent().getStringExtra("post_img_thumb"))))
                            .setImageRequest(ImageRequest.fromUri(getIntent().getStringExtra("POST_IMG")))
                            .setOldController(postIV.getController())
                            .build();
            postIV.setController(draweeControllerPOST);
            framFL.setVisibility(View.VISIBLE);
        } else {
            // With no image, the frame and both image views are hidden; a viewPost response that
            // has an image makes all three visible again.
            framFL.setVisibility(View.GONE);
            postIV.setVisibility(View.GONE);
            postimageIV.setVisibility(View.GONE);
        }

        if (getIntent().hasExtra("user_image")) {
            user_img = getIntent().getStringExtra("user_image");
            // Also kept in user_img, which is handed to UsersProfileActivity.
            postuserIV.setImageURI(Uri.parse(getIntent().getStringExtra("user_image")));
        }

        Utility utility = new Utility();
        // The check runs after the viewPost and ad requests have already started. When offline,
        // the disconnection screen opens with CLEAR_TOP and NEW_TASK, but this activity is not
        // finished here.
        if (!utility.isConnectingToInternet(CommentActivity.this)) {
            startActivity(new Intent(CommentActivity.this, InternetDisconnectionActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        postcontentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no video URL, tapping the caption does nothing; with one, the URL goes to
                // any app that handles ACTION_VIEW.
                if (vid_Url.length() > 0) {
                    Uri uri = Uri.parse(vid_Url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

        postIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A video URL takes priority over the image, so posts with both open the video.
                if (vid_Url.length() > 0) {
                    Uri uri = Uri.parse(vid_Url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    // The viewer gets a one-item list built from the intent extras, not from the
                    // viewPost response, so position 0 is the only valid index. The like count
                    // comes from the extra, while liked may already hold the response's value.
                    Intent intent = new Intent(CommentActivity.this, FullScreenImageView.class);
                    intent.putExtra("img_url", getIntent().getStringExtra("POST_IMG"));
                    intent.putExtra("position", 0);
                    intent.putExtra("hide_below_panel", true);
                    picturesArraylist = new ArrayList<>();
                    ImagesModel imagesModel = new ImagesModel();
                    imagesModel.setUrl(getIntent().getStringExtra("POST_IMG"));
                    imagesModel.setLike_count(getIntent().getIntExtra("like_count", 0));
                    imagesModel.setIs_liked(liked);
                    picturesArraylist.add(imagesModel);
                    intent.putExtra("img_arr", picturesArraylist);
                    startActivity(intent);
                }
            }
        });

        comment_likeRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state shown after a tap comes from the server's total_likes and is_liked,
                // not from flipping it locally. The liked field is not changed here, so the
                // full-screen viewer still receives the value from extras or viewPost.
                ViewFeedModel viewFeedModel = new ViewFeedModel(post_id);
                RequestsCall requests = new RequestsCall();
                requests.likePost(viewFeedModel).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Log.d("like  response", response.message() + "," + String.valueOf(response.body()));
                        int code = response.code();
                        try {
                            if (code == Constant.SUCCESS) {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                // getString throws JSONException when response_code is missing;
                                // that is caught below, and the counter and icon stay unchanged.
                                // The code is compared as the string "1".
                                if (jsonObject.getString("response_code").equalsIgnoreCase("1")) {
                                    JSONObject resObject = jsonObject.optJSONObject("response_obj");
                                    // Always uses the plural label, so a total of 1 reads "( 1
                                    // Likes)" on this path.
                                    likecountTV.setText("( " + resObject.optInt("total_likes") + " " + "Likes" + ")");
                                    if (!resObject.optBoolean("is_liked")) {
                                        whitelikeIV.setImageDrawable(ContextCompat.getDrawable(CommentActivity.this, R.mipmap.ic_liked));
                                    } else {
                                        whitelikeIV.setImageDrawable(ContextCompat.getDrawable(CommentActivity.this, R.mipmap.ic_like_filled));
                                    }
                                    likecountTV.setText("( " + resObject.optInt("total_likes") + " " + "Likes" + ")");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request is dropped silently, so the icon and counter keep their
                    // earlier values.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                    }
                });
            }
        });

        // Both views are routed to this activity's onClick switch by view id.
        commentpostIV.setOnClickListener(this);
        closefeedIV.setOnClickListener(this);

        commentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the send icon depends on the length: two or more characters show the
                // enabled icon. onClick sends any non-empty text, including a single character.
                if (s.length() >= 2) {
                    commentpostIV.setImageDrawable(ContextCompat.getDrawable(CommentActivity.this, R.mipmap.ic_feed_send_comment_enable));
                } else {
                    commentpostIV.setImageDrawable(ContextCompat.getDrawable(CommentActivity.this, R.mipmap.ic_feed_send_comment));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        postusernameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A match with the stored own id opens the user's own profile. For another user,
                // nothing happens while is_user_profile is set, nor before the poster is known.
                if (user_id == null) {
                    return;
                }
                // The match is case-insensitive against my_user_id from Prefs, which defaults to
                // "" when unset.
                if (user_id.equalsIgnoreCase(Prefs.getString("my_user_id", ""))) {
                    startActivity(new Intent(CommentActivity.this, ProfileActivity.class));
                } else {
                    if (!is_user_profile) {
                        Intent intent = new Intent(CommentActivity.this, UsersProfileActivity.class);
                        intent.putExtra("p_img", user_img);
                        intent.putExtra("name", user_name);
                        intent.putExtra(" _id", user_id);
                        startActivity(intent);
                    }
                }
            }
        });

        postuserIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards to the name view so both views share the same routing and null check.
                postusernameTV.performClick();
            }
        });

        menuIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(CommentActivity.this, menuIV);
                //Inflating the Popup using xml file
                popup.inflate(R.menu.options_menu);

                // menu2, which deletes, is shown only for the viewer's own posts; menu1, which
                // reports, is always available.
                if (is_mine) {
                    popup.getMenu().findItem(R.id.menu2).setVisible(true);
                } else {
                    popup.getMenu().findItem(R.id.menu2).setVisible(false);
                }
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu1:
                                // Uses the post_id field from the intent extra.
                                reportPost(post_id);
                                break;

                            case R.id.menu2:
                                deletePost(post_id);
                                break;
                        }
                        return false;
                    }
                });
                popup.show();//showing popup menu
            }
        });

        shareRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends plain text through a chooser so the user picks the target app; the
                // referral code comes from the Prefs key "myis" and is empty when unset.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Cuet App");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Download India`s No 1 dating app at --> www.datingapp.example <-- and earn 150 In-app cash by entering " + Prefs.getString("myis", "") + " as referral code");
                startActivity(Intent.createChooser(sharingIntent, "Earn by Sharing Reffral code"));
            }
        });
    }

    /**
     * Runs once per onCreate, so each time this screen is created it loads one interstitial and
     * shows it.
     */
    public void googleIntersticialAd() {
        MobileAds.initialize(this, getResources().getString(R.string.google_ad_id));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.google_interstitial_ads));
        // The load is asynchronous; the listener set next receives the result.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The ad is shown as soon as it loads. Closing it returns to the post.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * The activity closes only when response_code reads "1"; optString gives "" for a missing
     * code, so the screen stays open. Network failures are ignored.
     */
    public void deletePost(String feed_id) {
        ViewFeedModel viewFeedModel = new ViewFeedModel(feed_id);
        RequestsCall requests = new RequestsCall();
        requests.deletePost(viewFeedModel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("delete  response", response.message() + "," + String.valueOf(response.body()));
                int code = response.code();
                try {
                    if (code == Constant.SUCCESS) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.optString("response_code").equalsIgnoreCase("1")) {
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the report for the given post id; the response check's result is not used, so the user
     * sees no confirmation either way.
     */
    public void reportPost(String feed_id) {
        ViewFeedModel viewFeedModel = new ViewFeedModel(feed_id);
        RequestsCall requests = new RequestsCall();
        requests.reportPost(viewFeedModel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("delete  response", response.message() + "," + String.valueOf(response.body()));
                int code = response.code();
                try {
                    if (code == Constant.SUCCESS) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        jsonObject.optString("response_code").equalsIgnoreCase("1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commentpostIV:
                // The untrimmed text is checked but the trimmed text is sent, so input of only
                // spaces passes the check and sends an empty string.
                if (commentET.getText().toString().length() != 0) {
                    postcommentApiCall(commentET.getText().toString().trim());
                }
                break;

            case R.id.closefeedIV:
                // Closes without the list_refresh write and exit transition that onBackPressed
                // applies.
                finish();
                break;
        }
    }

    /**
     * The parameter shadows the post_id field, and the callback below captures this parameter,
     * including when it builds the adapter.
     */
    private void viewPost(String post_id) {
        ViewFeedModel viewFeedModel = new ViewFeedModel(post_id);
        RequestsCall requests = new RequestsCall();
        requests.viewpost(viewFeedModel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("feeds data", response.message() + String.valueOf(response.body()) + "," + response.code());
                int code = response.code();
                if (code == Constant.SUCCESS) {
                    String responsedata = String.valueOf(response.body());
                    try {
                        JSONObject jsonObject = new JSONObject(responsedata);
                        // optInt returns 0 when response_code is missing or not numeric, which
                        // falls into the "no longer available" branch below and closes the screen.
                        int response_code = jsonObject.optInt("response_code");

                        if (response_code == Constant.RESPONSE_SUCCESS) {

                            JSONObject resObject = jsonObject.optJSONObject("response_obj");
                            // Same singular rule as the extras: likes 1 gives "( 1 Like)", and any
                            // other count gives the plural.
                            if (resObject.optInt("likes") == 1) {
                                likecountTV.setText("( " + resObject.optInt("likes") + " " + "Like" + ")");
                            } else {
                                likecountTV.setText("( " + resObject.optInt("likes") + " " + "Likes" + ")");
                            }

                            if (resObject.optInt("comment_count") == 1) {
                                commentcountTV.setText("( " + resObject.optInt("comment_count") + " " + "Comment" + ")");
                            } else {
                                commentcountTV.setText("( " + resObject.optInt("comment_count") + " " + "Comments" + ")");
                            }

                            postlocationTV.setText(resObject.optString("city"));
                            postusernameTV.setText(resObject.optString("user_name"));

                            // The city decides which name view is shown: with a city,
                            // postusernameTV appears beside the location; without one,
                            // singleNameTV shows the name alone. Both views get the same
                            // user_name.
                            if (resObject.optString("city").length() > 0) {
                                singleNameTV.setVisibility(View.GONE);
                                postusernameTV.setVisibility(View.VISIBLE);
                            } else {
                                singleNameTV.setVisibility(View.VISIBLE);
                                postusernameTV.setVisibility(View.GONE);
                                singleNameTV.setText(resObject.optString("user_name"));
                            }

                            // These replace the values taken from extras, so name and avatar taps
                            // after this point route by the server's user id.
                            user_id = resObject.optString("user_id");
                            user_name = resObject.optString("user_name");
                            postcontentTV.setText(resObject.optString("caption"));
                            // The response's url overrides the extra in both directions: a post
                            // with no url also clears a video URL passed in by the intent.
                            if (resObject.optString("url").length() > 0){
                                vid_Url = resObject.optString("url");
                                videoIV.setVisibility(View.VISIBLE);
                            }else {
                                vid_Url = "";
                                videoIV.setVisibility(View.GONE);
                            }

                            posttimeTV.setText(utility.printDifference(resObject.optString("post_time"), new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Calendar.getInstance().getTime())));
                            liked = resObject.optBoolean("is_liked");

                            JSONObject mediaObject = resObject.optJSONObject("media");
                            if (!liked) {
                                whitelikeIV.setImageDrawable(ContextCompat.getDrawable(CommentActivity.this, R.mipmap.ic_liked));
                            } else {
                                whitelikeIV.setImageDrawable(ContextCompat.getDrawable(CommentActivity.this, R.mipmap.ic_like_filled));
                            }
                            // The image branch mirrors the extras branch in onCreate, using
                            // media.thumb as the low-res request and media.image as the full one.
                            if (mediaObject.optString("image").length() > 0) {
                                framFL.setVisibility(View.VISIBLE);
                                postIV.setVisibility(View.VISIBLE);
                                postimageIV.setVisibility(View.VISIBLE);

                                DraweeController draweeControllerImg =
                                        Fresco.newDraweeControllerBuilder()
                                                .setLowResImageRequest(ImageRequest.fromUri(Uri.parse(mediaObject.optString("thumb"))))
                                                .setImageRequest(ImageRequest.fromUri(mediaObject.optString("image")))
                                                .setOldController(postimageIV.getController())
                                                .build();
                                postimageIV.setController(draweeControllerImg);

                                DraweeController draweeControllerPOST =
                                        Fresco.newDraweeControllerBuilder()
                                                .setLowResImageRequest(ImageRequest.fromUri(Uri.parse(mediaObject.optString("thumb"))))
                                                .setImageRequest(ImageRequest.fromUri(mediaObject.optString("image")))
                                                .setOldController(postIV.getController())
                                                .build();
                                postIV.setController(draweeControllerPOST);
                                framFL.setVisibility(View.VISIBLE);
                            } else {
                                framFL.setVisibility(View.GONE);
                                postIV.setVisibility(View.GONE);
                                postimageIV.setVisibility(View.GONE);
                            }
                            user_img = resObject.optString("user_image");
                            postuserIV.setImageURI(Uri.parse(resObject.optString("user_image")));
                            if (!resObject.optBoolean("is_liked")) {
                                whitelikeIV.setImageDrawable(ContextCompat.getDrawable(CommentActivity.this, R.mipmap.ic_liked));
                            } else {
                                whitelikeIV.setImageDrawable(ContextCompat.getDrawable(CommentActivity.this, R.mipmap.ic_like_filled));
                            }
                            // Each field is read with optString, so a missing key gives "" instead
                            // of skipping the comment.
                            JSONArray commnetArray = resObject.optJSONArray("comments");
                            commentModelArrayList = new ArrayList<>();
                            for (int j = 0; j < commnetArray.length(); j++) {
                                JSONObject commentObject = commnetArray.optJSONObject(j);
                                CommentModel commentModel = new CommentModel();
                                commentModel.setComment_id(commentObject.optString("comment_id"));
                                commentModel.setUser_name(commentObject.optString("user_name"));
                                commentModel.setUser_image(commentObject.optString("user_image"));
                                commentModel.setUser_id(commentObject.optString("user_id"));
                                commentModel.setComment(commentObject.optString("comment"));
                                commentModelArrayList.add(commentModel);
                            }
                            // With zero comments no adapter is created and commentAdapter stays
                            // null; the first posted comment then creates it.
                            if (commentModelArrayList.size() > 0) {

                                // The last adapter argument is true only when the signed-in id
                                // from Prefs matches the post's user_id.
                                if (Prefs.getString("my_user_id", "").equalsIgnoreCase(user_id)) {
                                    commentAdapter = new CommentAdapter(CommentActivity.this, commentModelArrayList, post_id, commentcountTV, true);
                                    commentLV.setAdapter(commentAdapter);
                                } else {
                                    commentAdapter = new CommentAdapter(CommentActivity.this, commentModelArrayList, post_id, commentcountTV, false);
                                    commentLV.setAdapter(commentAdapter);
                                }
                            }

                        } else if (response_code == 0) {
                            Toast.makeText(CommentActivity.this, "This post is no longer available", Toast.LENGTH_LONG).show();
                            finish();
                        } else if (response_code == 2) {
                            Toast.makeText(CommentActivity.this, "No more posts", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (code == Constant.UN_AUTHORIZE) {
                    // Clears every stored preference, including my_user_id, before restarting at
                    // the splash screen and closing this one.
                    Prefs.clear();
                    startActivity(new Intent(CommentActivity.this, SplashScreen.class));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Any network failure of viewPost sends the user to the disconnection screen
                // without closing this activity.
                startActivity(new Intent(CommentActivity.this, InternetDisconnectionActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    private void postcommentApiCall(String comment) {
        // The keyboard is hidden using the currently focused view's window token.
        View view = CommentActivity.this.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // The box is cleared before the request is sent, so the typed text is not restored if the
        // request fails.
        commentET.setText("");

        RequestsCall requests = new RequestsCall();
        // Uses the post_id field, which is set from the intent in onCreate.
        PostCommentModel postCommentModel = new PostCommentModel(post_id, comment);
        requests.postComment(postCommentModel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("log", response.message() + "," + String.valueOf(response.body()));
                int code = response.code();
                if (code == Constant.SUCCESS) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.optInt("response_code") == Constant.RESPONSE_SUCCESS) {

                            // The response carries the post's full comment list, so the list is
                            // rebuilt rather than having the new comment appended.
                            commentModelArrayList = new ArrayList<>();
                            JSONObject resObject = jsonObject.optJSONObject("response_obj");
                            // The counters are refreshed from the same response with the same
                            // singular rule, for example comment_count 1 shows "( 1 Comment)".
                            if (resObject.optInt("likes") == 1) {
                                likecountTV.setText("( " + resObject.optInt("likes") + " " + "Like" + ")");
                            } else {
                                likecountTV.setText("( " + resObject.optInt("likes") + " " + "Likes" + ")");
                            }
                            if (resObject.optInt("comment_count") == 1) {
                                commentcountTV.setText("( " + resObject.optInt("comment_count") + " " + "Comment" + ")");
                            } else {
                                commentcountTV.setText("( " + resObject.optInt("comment_count") + " " + "Comments" + ")");
                            }
                            JSONArray commnetArray = resObject.optJSONArray("comments");

                            for (int j = 0; j < commnetArray.length(); j++) {
                                JSONObject commentObject = commnetArray.optJSONObject(j);
                                CommentModel commentModel = new CommentModel();
                                commentModel.setComment_id(commentObject.optString("comment_id"));
                                commentModel.setUser_name(commentObject.optString("user_name"));
                                commentModel.setUser_image(commentObject.optString("user_image"));
                                commentModel.setUser_id(commentObject.optString("user_id"));
                                commentModel.setComment(commentObject.optString("comment"));
                                commentModelArrayList.add(commentModel);
                            }
                            if (commentModelArrayList.size() > 0) {
                                if (commentAdapter != null) {
                                    // updateData swaps in the new list, and notifyDataSetChanged
                                    // redraws every row.
                                    commentAdapter.updateData(commentModelArrayList);
                                    commentAdapter.notifyDataSetChanged();
                                    // The scroll is posted so it runs after the new rows are laid
                                    // out; scrolling right away could stop short of the new
                                    // bottom.
                                    scrollView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                        }
                                    });
                                } else
                                    if (Prefs.getString("my_user_id", "").equalsIgnoreCase(user_id)) {
                                        commentAdapter = new CommentAdapter(CommentActivity.this, commentModelArrayList, post_id, commentcountTV, true);
                                        commentLV.setAdapter(commentAdapter);
                                    } else {
                                        commentAdapter = new CommentAdapter(CommentActivity.this, commentModelArrayList, post_id, commentcountTV, false);
                                        commentLV.setAdapter(commentAdapter);
                                    }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Unlike viewPost, a non-success HTTP code is ignored here; only a network failure
                // opens the disconnection screen.
                startActivity(new Intent(CommentActivity.this, InternetDisconnectionActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // list_refresh is written false on back. The transition is overridden after
        // super so it applies to this exit.
        Prefs.putBoolean("list_refresh", false);
        super.onBackPressed();
        overridePendingTransition(R.anim.no_change, R.anim.slide_down_info);
    }
}
