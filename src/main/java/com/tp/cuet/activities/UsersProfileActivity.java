/*
 * Shows another member's profile: a photo pager, public and private photo strips, profile details,
 * and a paged activity feed with ad slots mixed in. It also offers actions to chat, like,
 * bookmark, ping, block, report and send gifts. initViews reads the user id and display fields
 * from the launching intent, then starts the unread-count and first feed requests; onResume sets
 * up analytics and calls userinfoApiCall, which fills the profile and rebuilds the image adapters.
 * Most actions send one request through RequestsCall and, on success, call userinfoApiCall again
 * so fields such as blocked, bookmarked, less_ping and is_ping follow the server. Responses are
 * read as JSON with a response_code compared against Constant values, and errors open
 * PopupDialogActivity with a message.
 */
package com.tp.cuet.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.adapters.CombinedImageAdapter;
import com.tp.cuet.adapters.FeedsAdapter;
import com.tp.cuet.adapters.FriendsImageAdapter;
import com.tp.cuet.adapters.PrivateImageAdapter;
import com.tp.cuet.databinding.ActivityUsersProfileBinding;
import com.tp.cuet.models.BlockModel;
import com.tp.cuet.models.BuyPingModel;
import com.tp.cuet.models.FeedModel;
import com.tp.cuet.models.ImagesModel;
import com.tp.cuet.models.PingUserModel;
import com.tp.cuet.models.ReportModel;
import com.tp.cuet.models.UserIdModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.BaseActivity;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.Utility;

import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the profile's buttons and as the native ads manager's listener,
 * so a batch of loaded ads redraws the feed list.
 */
public class UsersProfileActivity extends BaseActivity implements View.OnClickListener, NativeAdsManager.Listener {
    /**
     * Both are static, so the static accessors below return whatever the most recent onResume of
     * any instance stored.
     */
    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    /**
     * Gates the scroll-triggered feed load. It is cleared when a load starts and set again only
     * after a non-empty page arrives, so reaching the bottom while a request is pending does not
     * start another. An empty or failed page leaves it false, and later scrolls then request
     * nothing. Being static, it is shared by every instance of this activity.
     */
    private static boolean loading = true;
    /**
     * _id is the viewed user's id from the intent and the argument to every request here; the
     * other strings start from intent extras and are overwritten by each userinfoApiCall response.
     */
    private String _id, name, user_name, age, gender, u_p_img, user_id, country;
    private TextView reportTV, blockTV, friendalbumsTV, nomoreTV, likeTV, publicTV, privatealbumsTV, activityfeedTV, noFeedTV, toolbar_title, countTV;
    private ImageView likeIV, chatsIV;
    private android.support.v7.widget.Toolbar toolbar;
    /**
     * points holds the server's my_poinsts value and is handed to both image adapters;
     * current_page is the next feed page to request; index records the public image count after
     * each profile load.
     */
    private int points, current_page, index;
    /**
     * public_images and private_images hold the parsed albums; images is the pager's combined
     * list, built from them with the profile picture first when one exists.
     */
    private ArrayList<ImagesModel> public_images, images, private_images;
    private RecyclerView eventsLV;
    private PrivateImageAdapter privateImageAdapter;
    private CombinedImageAdapter combinedImageAdapter;
    private FriendsImageAdapter friendsImageAdapter;
    /**
     * Accumulates feed rows across pages: page 0 replaces it, later pages append, and the same
     * list is handed to FeedsAdapter.
     */
    public ArrayList<FeedModel> feedModelArrayList = new ArrayList<>();
    private RecyclerView.LayoutManager llm;
    private Utility utility;
    private FrameLayout frame;
    private RelativeLayout convoRL;
    private ActivityUsersProfileBinding binding;
    /**
     * Mirrors the server's is_blocked flag. It picks the Block or Unblock label in the popup and
     * the BLOCK or UNBLOCK request type, and it is passed to ChatActivity.
     */
    private boolean blocked;
    /**
     * less_ping is true while ping_max exceeds ping_count and decides which ping dialog opens;
     * is_ping marks a user already pinged; paid mirrors is_private_photos_accessible and goes to
     * both image adapters; loadingMore is set when a feed request starts.
     */
    private boolean less_ping, is_ping, paid, loadingMore;
    /**
     * The ping points dialog is kept in a field so the rewarded video callback can dismiss it once
     * the video has loaded.
     */
    private Dialog dialog;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Rebuilt from the intrested_in array on each successful profile load.
     */
    private ArrayList<String> intersted;
    /**
     * Holds the overflow popup so its item handlers and the block and bookmark responses can
     * dismiss it.
     */
    private PopupWindow popupWindow;
    private ProgressDialog progressDialog;
    private NestedScrollView nestedScrollview;
    private LinearLayoutManager mLinearLayoutManager;
    FeedsAdapter feedsAdapter;
    private NativeAdsManager mNativeAdsManager;
    private LinearLayout nativeAdContainer;
    private NativeAd nativeAd;
    private LinearLayout adView;
    /**
     * Mirrors is_bookmarked from the last profile load and picks the Like Profile or Unlike
     * Profile label in onResume.
     */
    private boolean bookmarked;

    /**
     * Returns the analytics instance stored by the most recent onResume; it is null until one has
     * run.
     */
    public static GoogleAnalytics analytics() {
        return analytics;
    }

    /**
     * Returns the tracker created by the most recent onResume; it is null until one has run.
     */
    public static Tracker tracker() {
        return tracker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset before initViews because initViews requests the feed page held in current_page.
        current_page = 0;
        // The binding gives typed access to views of activity_users_profile; the rest of this
        // class mixes it with findViewById lookups on the same layout.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_users_profile);
        initViews();

    }

    /**
     * Wires the toolbar, views and click listeners, reads the intent extras, and starts the first
     * network work: the unread count, feed page current_page, and both native ad loads. Several
     * lookups call getString on getIntent().getExtras() directly, so the intent must carry an
     * extras bundle.
     */
    public void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.mipmap.ic_back));
        // The title display is turned on above and off here; the later call wins, so the built-in
        // title is hidden and toolbar_title shows the name and age instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        eventsLV = (RecyclerView) findViewById(R.id.eventsLV);
        nestedScrollview = (NestedScrollView) findViewById(R.id.nestedScrollview);
        mLinearLayoutManager = new LinearLayoutManager(this);
        eventsLV.setLayoutManager(mLinearLayoutManager);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        utility = new Utility();
        // The extra key includes a leading space; the same spaced key is used when the id is
        // handed on to ChatActivity and SendGiftsActivity.
        _id = getIntent().getExtras().getString(" _id");
        name = getIntent().getExtras().getString("name");
        if (getIntent().hasExtra("user_name"))
            user_name = getIntent().getExtras().getString("user_name");
        if (getIntent().hasExtra("COUNTRY"))
            country = getIntent().getExtras().getString("COUNTRY", "");
        u_p_img = getIntent().getExtras().getString("p_img");
        chatsIV = (ImageView) findViewById(R.id.chatsIV);
        activityfeedTV = (TextView) findViewById(R.id.activityfeedTV);
        // The chat icon is forced visible with the white chat image; tapping the surrounding
        // convoRL opens the conversation list.
        chatsIV.setVisibility(View.VISIBLE);
        chatsIV.setImageResource(R.mipmap.ic_chatwhite);
        convoRL = (RelativeLayout) findViewById(R.id.convoRL);
        convoRL.setOnClickListener(this);
        binding.chatTV.setOnClickListener(this);
        binding.likeIV.setOnClickListener(this);
        nomoreTV = (TextView) findViewById(R.id.nomoreTV);
        frame = (FrameLayout) findViewById(R.id.frame);
        noFeedTV = (TextView) findViewById(R.id.noFeedTV);
        likeTV = (TextView) findViewById(R.id.likeTV);
        binding.sendgiftTV.setOnClickListener(this);
        if (getIntent().hasExtra("gender"))
            gender = getIntent().getExtras().getString("gender");
        if (getIntent().hasExtra("age"))
            age = getIntent().getExtras().getString("age");
        publicTV = (TextView) findViewById(R.id.publicTV);
        privatealbumsTV = (TextView) findViewById(R.id.privatealbumsTV);
        binding.moreTV.setOnClickListener(this);
        // Starts the single native ad request; its view is added to native_ad_container only when
        // the ad loads.
        showNativeAd();
        // Shows intent values first; userinfoApiCall later replaces this text with the server's
        // name and age.
        toolbar_title.setText(name + "," + age);
        countTV = (TextView) findViewById(R.id.countTV);
        likeTV.setOnClickListener(this);

        binding.pingTV.setOnClickListener(this);
        // Keeps the photo counter in sync with the pager as the user swipes between images.
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("OnPaseScrolled", String.valueOf(position));
                // The text is position plus one over the list size, so page 0 of five photos reads
                // 1/5. It reads images, which userinfoApiCall builds.
                binding.imagecountTV.setText(position + 1 + "/" + String.valueOf(images.size()));
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("ONPageSelected", String.valueOf(position));
                // onPageScrolled already updates the counter during swipes; this branch rewrites
                // it when the first page is selected.
                if (position == 0)
                    binding.imagecountTV.setText(position + 1 + "/" + String.valueOf(images.size()));

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("ScrrollState", String.valueOf(state));
            }
        });
        // Fetches the unread conversation count into Prefs, where onResume reads it for the badge.
        getConvCountApiCall();
        // The first call asks for page 0; later pages come from the scroll listener below.
        getPostsApiCall(current_page, _id);
        // Load the next page once the scroll view reaches its bottom
        nestedScrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {

                // The last child of the scroll view is its content, whose bottom edge marks the
                // end of the scrollable area.
                View view = nestedScrollview.getChildAt(nestedScrollview.getChildCount() - 1);

                // Distance left to scroll. With content bottom 2400, view height 1600 and scrollY
                // 800, diff is 2400 - 2400 = 0 and the next page is requested.
                int diff = (view.getBottom() - (nestedScrollview.getHeight() + nestedScrollview
                        .getScrollY()));

                // Only an exact zero triggers, meaning the view sits at its lowest scroll
                // position.
                if (diff == 0) {
                    if (loading) {
                        // Cleared before the call so further scroll events at the bottom do not
                        // repeat the request; getPostsApiCall sets it back after a non-empty page.
                        loading = false;
                        getPostsApiCall(current_page, _id);
                        Log.v("...", "Last Item Wow !");
                    }

                }
                System.gc();
            }
        });

        // Instantiate an NativeAdsManager with the PLACEMENT_ID, NUM_AD
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // Asks for five native ads. This activity is the listener, and onAdsLoaded redraws the
        // feed.
        mNativeAdsManager = new NativeAdsManager(this, "YOUR_FB_NATIVE_ADS_MANAGER_PLACEMENT_ID", 5);
        // Load ads into Native Ad Manager
        mNativeAdsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
        mNativeAdsManager.setListener(UsersProfileActivity.this);
    }

    /**
     * Creates one native ad, fills native_ad_layout from its metadata when it loads, and registers
     * the title and call-to-action button as click targets. Errors, clicks and impressions reach
     * the listener but nothing is done with them.
     */
    private void showNativeAd() {
        nativeAd = new NativeAd(this, "YOUR_FB_NATIVE_AD_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            // The identity check below drops callbacks for any ad object other than the one held
            // in nativeAd.
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                if (ad != nativeAd) {
                    return;
                }
                // Add the Ad view into the ad container.
                nativeAdContainer = (LinearLayout) UsersProfileActivity.this.findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(UsersProfileActivity.this);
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
                // The icon image is downloaded and put into the icon view by the ad SDK's helper.
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                // Display the ad media.
                nativeAdMedia.setNativeAd(nativeAd);
                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) UsersProfileActivity.this.findViewById(R.id.ad_choices_container);
                // The AdChoices icon goes into ad_choices_container, found on the activity rather
                // than inside adView.
                AdChoicesView adChoicesView = new AdChoicesView(UsersProfileActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the button are registered as click targets within
                // nativeAdContainer.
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

    /**
     * Sets up analytics on every resume, refreshes the unread badge and like label from stored
     * state, and reloads the profile, so returning from chat, gifts or popups shows current data.
     */
    @Override
    protected void onResume() {
        super.onResume();

        GoogleAnalytics.getInstance(this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        analytics = GoogleAnalytics.getInstance(this);

        // A new tracker is created on each resume and replaces the static one.
        tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("FriendProfile Activity");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // Sends one screen view hit, with custom dimension 1 given a null value.
        tracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, null)
                .build());
        // The count comes from Prefs, written by getConvCountApiCall; zero or a missing value
        // hides the badge.
        if ((Prefs.getInt(Constant.n_count, 0) > 0)) {
            countTV.setVisibility(View.VISIBLE);
            countTV.setText(String.valueOf(Prefs.getInt(Constant.n_count, 0)));
        } else
            countTV.setVisibility(View.GONE); if (!bookmarked){
            likeTV.setText("Like Profile");
        }else{
            likeTV.setText("Unlike Profile");
            likeTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_p_unlike, 0, 0);
        }
        // Reloads the whole profile; its response overwrites the fields and views set from the
        // intent.
        userinfoApiCall(_id);

    }

    /**
     * Routes taps on the profile buttons by view id. Most branches start a request or another
     * screen; ids not listed fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chatTV:
                Intent chatIntent = new Intent(this, ChatActivity.class);
                // ChatActivity receives blocked as of the last profile load, along with the id
                // under the spaced key.
                chatIntent.putExtra("blocked", blocked);
                chatIntent.putExtra(" _id", _id);
                startActivity(chatIntent);
                break;
            case R.id.convoRL:
                startActivity(new Intent(this, ChatConversation.class));
                break;
            case R.id.likeIV:
                // Toggles the heart at once by comparing the current drawable's constant state
                // with ic_like1's. A successful status call then reloads the profile, which sets
                // the icon from s_isLiked.
                if (binding.likeIV.getDrawable().getConstantState().equals(ContextCompat.getDrawable(this, R.mipmap.ic_like1).getConstantState()))
                    binding.likeIV.setImageResource(R.mipmap.ic_unliked);

                else
                    binding.likeIV.setImageResource(R.mipmap.ic_like1);

                statusApiCall(_id);
                break;
            case R.id.likeTV:
                   // The bookmark toggle happens server side; the label flips after the profile
                   // reload inside bookmarkuserApiCall.
                   bookmarkuserApiCall(_id);
                break;
            case R.id.moreTV:

                // popupDisplay builds a fresh window on every tap, anchored under moreTV and
                // shifted up by 250 pixels.
                popupDisplay().showAsDropDown(binding.moreTV, 0, -250);


                break;
            case R.id.pingTV:
                // With pings left, the say-hi dialog opens; with none, the points dialog offers a
                // rewarded video to earn more.
                if (less_ping) {
                    pingDialogue();
                } else
                    pingPointDialogue();
                break;
            case R.id.sendgiftTV:
                // SendGiftsActivity gets the id under the same spaced key plus the current display
                // name.
                Intent intent = new Intent(this, SendGiftsActivity.class);
                intent.putExtra(" _id", _id);
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Shows both profile pictures with a message. When is_ping is set, okTV is hidden so the
     * dialog only informs; otherwise okTV sends the ping and closes the dialog.
     */
    private void pingDialogue() {
        final Dialog dialog = new Dialog(UsersProfileActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ping_dialogue);
        TextView msgTV = (TextView) dialog.findViewById(R.id.msgTV);
        TextView okTV = (TextView) dialog.findViewById(R.id.okTV);
        ImageView meIV = (ImageView) dialog.findViewById(R.id.meIV);
        if (is_ping) {
            msgTV.setText("You have already pinged  " + name);
            okTV.setVisibility(View.GONE);
        } else {
            msgTV.setText("You just Said Hi to " + name);

        }
        ImageView friendIV = (ImageView) dialog.findViewById(R.id.friendIV);
        // The friend image is set only when u_p_img is non-empty; each profile load replaces
        // u_p_img with user_image.
        if (u_p_img.length() > 0)
            friendIV.setImageURI(Uri.parse(u_p_img));
        // The viewer's own picture comes from the m_img preference; an empty value leaves meIV
        // unchanged.
        if (Prefs.getString("m_img", "").length() > 0)
            meIV.setImageURI(Uri.parse(Prefs.getString("m_img", "")));
        dialog.show();
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On success pinguserApiCall reloads the profile, which updates is_ping and
                // less_ping for the next tap.
                pinguserApiCall(_id);
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the points dialog, which touching outside does not close; buyTV starts the rewarded
     * video flow and crossIV closes the dialog. It is stored in the field so rewardVideoAds can
     * close it later.
     */
    private void pingPointDialogue() {

        dialog = new Dialog(UsersProfileActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pingpointsdialogue);
        TextView buyTV = (TextView) dialog.findViewById(R.id.buyTV);
        ImageView crossIV = (ImageView) dialog.findViewById(R.id.crossIV);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        buyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rewardVideoAds();
            }
        });
        crossIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Shows a loading dialog, loads a rewarded video, and once it has loaded closes the points
     * dialog and plays it. Earning the reward calls buypingsApiCall. Only the loaded and rewarded
     * callbacks act; the others are empty.
     */
    public void rewardVideoAds() {
        // Replaces the progressDialog field, so later dismiss calls anywhere in this class act on
        // this new dialog.
        progressDialog = new ProgressDialog(UsersProfileActivity.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        final RewardedVideoAd mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.loadAd("YOUR_ADMOB_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
        mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

                // The points dialog is dismissed only while the activity is not finishing; the
                // loader is then closed and the video played.
                if (!isFinishing())
                    dialog.dismiss();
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
                buypingsApiCall();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }
        });


    }


    /**
     * Credits pings after a rewarded video. Any HTTP status other than 401 and 400 is parsed:
     * RESPONSE_SUCCESS finishes this screen and shows the server message in PopupDialogActivity,
     * RESPONSE_PENDING shows the message and stays, and RESPONSE_ERR does nothing. Network
     * failures are received and not acted on.
     */
    private void buypingsApiCall() {
        // The model is built from a fixed id string, not from _id.
        final BuyPingModel buyPingModel = new BuyPingModel("596cb7a9789a8542a1032b7d");
        RequestsCall requestsCall = new RequestsCall();
        requestsCall.buypings(buyPingModel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("buy ping data", response.message() + String.valueOf(response.body()) + "," + response.code());
                if (response.code() != 401 && response.code() != 400) {
                    // String.valueOf turns a null body into the text null, which JSONObject
                    // rejects; the catch below then only logs the exception.
                    String responsedata = String.valueOf(response.body());
                    try {
                        JSONObject jsonObject = new JSONObject(responsedata);
                        int response_code = jsonObject.optInt("response_code");
                        if (response_code == Constant.RESPONSE_SUCCESS) {
                            // Closes this profile before showing the server's response_message in
                            // a popup.
                            finish();
                            startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                        } else if (response_code == Constant.RESPONSE_ERR) {
                        } else if (response_code == Constant.RESPONSE_PENDING) {
                            startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Builds the overflow menu on each call: a focusable popup with a white background, about 31
     * percent of the display width, whose block item label follows blocked. It returns the window
     * unshown, and the caller anchors and shows it.
     */
    public PopupWindow popupDisplay() {
        popupWindow = new PopupWindow(this);
        popupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.white));

        // Set content view
        popupWindow.setFocusable(true);
        View view = inflater.inflate(R.layout.popupmenuview, null);
        // For a 1080 pixel wide display the width becomes 1080 * 31 / 100 = 334 after integer
        // division; if the display lookup throws, width stays 0 and so does the popup's width.
        int width = 0;
        try {
            WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
            width = wm.getDefaultDisplay().getWidth();

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Overrides the WRAP_CONTENT width set above with the computed share of the display.
        popupWindow.setWidth((width * 31) / 100);
        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        popupWindow.setContentView(view);


        blockTV = (TextView) view.findViewById(R.id.blockTV);
        // The label follows blocked from the last profile load.
        if (!blocked) {
            blockTV.setText("Block User");
        } else {
            blockTV.setText("Unblock User");
        }
        blockTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed right after the confirmation dialog opens, leaving only
                // the dialog on screen.
                block(UsersProfileActivity.this);
                popupWindow.dismiss();
            }
        });

        reportTV = (TextView) view.findViewById(R.id.reportTV);
        reportTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report dialog opens first and the popup is dismissed behind it.
                reportuserdialog();
                popupWindow.dismiss();
            }
        });


        return popupWindow;
    }

    /**
     * Asks for confirmation and sends BLOCK or UNBLOCK depending on blocked; No cancels the dialog
     * without any request.
     */
    public void block(Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Block");
        String pre_msg;
        if (blocked)
            pre_msg = "Do You Want to UnBlock ";
        else
            pre_msg = "Do You Want to Block ";
        builder.setMessage(
                pre_msg + name)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d,
                                                int id) {

                                // blocked is read when Yes is pressed, so a profile reload between
                                // opening and confirming changes the request type.
                                if (blocked) {
                                    blockApiCall(_id, "UNBLOCK");
                                } else {
                                    blockApiCall(_id, "BLOCK");
                                }
                                d.dismiss();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface d, int id) {
                d.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows the report reasons. okTV sends the report only when a reason is checked; otherwise it
     * shows a toast and keeps the dialog open. Touching outside does not close it.
     */
    private void reportuserdialog() {
        final Dialog dialog = new Dialog(UsersProfileActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.report_user_dialog);
        final TextView okTV = (TextView) dialog.findViewById(R.id.okTV);
        final RadioButton usercomplaintRB = (RadioButton) dialog.findViewById(R.id.usercomplaintRB);
        final RadioButton underageRB = (RadioButton) dialog.findViewById(R.id.underageRB);
        final RadioButton violentRB = (RadioButton) dialog.findViewById(R.id.violentRB);
        final RadioButton spamRB = (RadioButton) dialog.findViewById(R.id.spamRB);
        final RadioButton copyrightRB = (RadioButton) dialog.findViewById(R.id.copyrightRB);
        final RadioGroup reportuserRG = (RadioGroup) dialog.findViewById(R.id.reportuserRG);
        dialog.setCanceledOnTouchOutside(false);
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Confirms that one of the five buttons is on before reading the group's
                // selection.
                if (usercomplaintRB.isChecked() || underageRB.isChecked() || violentRB.isChecked() || spamRB.isChecked() || copyrightRB.isChecked()) {
                    int selectedId = reportuserRG.getCheckedRadioButtonId();
                    int option = 0;
                    if (selectedId == R.id.usercomplaintRB) {
                        option = 1;
                    } else if (selectedId == R.id.copyrightRB) {
                        option = 2;
                    } else if (selectedId == R.id.underageRB) {
                        option = 3;
                    } else if (selectedId == R.id.violentRB) {
                        option = 4;
                    } else if (selectedId == R.id.spamRB) {
                        option = 5;
                    }
                    reportuserApiCall(_id, option);
                    dialog.dismiss();
                } else {

                    utility.displayToast(UsersProfileActivity.this, getResources().getString(R.string.atlest1_intersted));
                }

            }
        });
        dialog.show();
    }

    /**
     * Sends the report with its reason code when online, otherwise opens
     * InternetDisconnectionActivity. A 401 is ignored, 400 shows the generic error, and other
     * statuses show the server message or the generic error by response_code. Network failures are
     * received and not acted on.
     */
    private void reportuserApiCall(String user_id, Integer option) {
        if (utility.isConnectingToInternet(UsersProfileActivity.this)) {
            final ReportModel reportmodel = new ReportModel(user_id, option);
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.reportuser(reportmodel).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("friend data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    if (response.code() != Constant.UN_AUTHORIZE) {
                        if (response.code() == Constant.BAD_REQUEST) {
                            startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                        } else {
                            String responsedata = String.valueOf(response.body());
                            try {
                                JSONObject jsonObject = new JSONObject(responsedata);
                                int response_code = jsonObject.optInt("response_code");
                                if (response_code == Constant.RESPONSE_SUCCESS) {
                                    startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));

                                } else if (response_code == Constant.RESPONSE_ERR) {

                                    startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                                } else if (response_code == Constant.RESPONSE_PENDING) {
                                    startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });
        } else {
            startActivity(new Intent(this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
    /**
     * Toggles the bookmark on the server behind the progress dialog. On HTTP SUCCESS it reloads
     * the profile, closes the loader and popup, and shows a message chosen by response_code; 401
     * only closes the loader; 400 and any other status show the generic error.
     */
    private void bookmarkuserApiCall(String user_id) {
        if (utility.isConnectingToInternet(UsersProfileActivity.this)) {
            progressDialog.show();
            final PingUserModel pingUserModel = new PingUserModel(user_id);
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.bookmarkuser(pingUserModel).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("friend data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    if (response.code() == Constant.SUCCESS) {
                        // The reload is started before the message popup; its response sets
                        // bookmarked and the likeTV label and icon from is_bookmarked.
                        userinfoApiCall(_id);
                        if (!isFinishing() && progressDialog.isShowing())
                            progressDialog.dismiss();
                        String responsedata = String.valueOf(response.body());
                        if(popupWindow!=null && popupWindow.isShowing()){
                            popupWindow.dismiss();
                            // Clearing the field after dismissing means the next moreTV tap builds
                            // a new window.
                            popupWindow = null;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));

                            } else if (response_code == Constant.RESPONSE_ERR) {

                                startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == Constant.UN_AUTHORIZE) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    } else if (response.code() == Constant.BAD_REQUEST) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));

                    } else {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                }
            });
        } else {
            startActivity(new Intent(this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }


    /**
     * Fetches the profile and rebuilds the screen from response_obj: labels, toolbar title, flags
     * such as less_ping, is_ping, blocked and bookmarked, and both photo albums with their
     * adapters. It runs from onResume and after each successful like, bookmark, block or ping.
     * Error codes open PopupDialogActivity, a timeout shows timeout_error, and other failures open
     * InternetDisconnectionActivity.
     */
    public void userinfoApiCall(final String _id) {


        final UserIdModel userIdModel = new UserIdModel(_id);

        RequestsCall requestsCall = new RequestsCall();

        requestsCall.userinfo(userIdModel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("friend data", response.message() + String.valueOf(response.body()) + "," + response.code());
                if (response.code() != Constant.UN_AUTHORIZE) {
                    if (response.code() == Constant.BAD_REQUEST) {
                        startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                    } else {


                        String responsedata = String.valueOf(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                JSONObject fprofjsonobj = jsonObject.optJSONObject("response_obj");
                                // The user_name field takes the userid value, while the @ label
                                // below reads the user_name key.
                                user_name = fprofjsonobj.optString("userid");
                                gender = fprofjsonobj.optString("gender");
                                name = fprofjsonobj.optString("name");
                                // Renders as the handle in parentheses with a bold @ before it.
                                binding.usernameTV.setText(Html.fromHtml("(<b>@ </b>" + fprofjsonobj.optString("user_name") + ")"));
                                binding.statusTV.setText(fprofjsonobj.optString("user_status"));
                                // For example, max 3 and count 2 enables the hi dialog; 3 of 3
                                // clears it.
                                less_ping = fprofjsonobj.optInt("ping_max") > fprofjsonobj.optInt("ping_count");
                                is_ping = fprofjsonobj.optBoolean("is_ping");
                                // The heart is set from s_isLiked, replacing any toggle made on
                                // tap.
                                if (!fprofjsonobj.optBoolean("s_isLiked"))
                                    binding.likeIV.setImageResource(R.mipmap.ic_unliked);
                                else
                                    binding.likeIV.setImageResource(R.mipmap.ic_like1);
                                binding.aboutTV.setText(fprofjsonobj.optString("aboutme"));
                                user_id = fprofjsonobj.optString("id");
                                points = fprofjsonobj.optInt("my_poinsts");
                                fprofjsonobj.optString("is_active");
                                if (fprofjsonobj.optBoolean("is_bookmarked")) {
                                    bookmarked = true;
                                    likeTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_p_unlike, 0, 0);
                                    likeTV.setText("Unlike Profile");

                                } else {
                                    bookmarked = false;
                                    likeTV.setText("Like Profile");
                                    likeTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_p_like, 0, 0);
                                }
                                // blocked is rewritten on every load, so the popup label and the
                                // block request type follow the server.
                                if (fprofjsonobj.optBoolean("is_blocked")) {
                                    blocked = true;
                                } else
                                    blocked = false;
                                country = fprofjsonobj.optString("country");
                                // signup_date is parsed as day-month-year and shown as the English
                                // month name and four-digit year; if parsing fails, date stays
                                // null and timeTV keeps its previous text.
                                SimpleDateFormat month_date = new SimpleDateFormat("MMMM yyyy",Locale.ENGLISH);
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                Date date = null;
                                try {
                                    date = sdf.parse(fprofjsonobj.optString("signup_date"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (date != null)
                                    binding.timeTV.setText("Member Since " + month_date.format(date));
                                // Replaces the intent-based title with the server's name and age.
                                toolbar_title.setText(name + "," + fprofjsonobj.optString("age"));
                                paid = fprofjsonobj.optBoolean("is_private_photos_accessible");
                                JSONArray publicImgJsonArray = fprofjsonobj.optJSONArray("new_public_images");
                                JSONArray privateImgJsonArray = fprofjsonobj.optJSONArray("new_private_images");
                                JSONArray intersted_jsonArray = fprofjsonobj.optJSONArray("intrested_in");
                                // Each load builds new lists, so repeated reloads replace earlier
                                // data rather than extending it.
                                intersted = new ArrayList<>();
                                for (int i = 0; i < intersted_jsonArray.length(); i++) {
                                    intersted.add(intersted_jsonArray.getString(i));
                                }
                                public_images = new ArrayList<>();
                                for (int i = 0; i < publicImgJsonArray.length(); i++) {
                                    JSONObject imageObject = publicImgJsonArray.optJSONObject(i);
                                    ImagesModel imagesModel = new ImagesModel();
                                    imagesModel.setUrl(imageObject.optString("img_url"));
                                    imagesModel.setImg_id(imageObject.optString("img_id"));
                                    imagesModel.setIs_liked(imageObject.optBoolean("is_liked"));
                                    imagesModel.setLike_count(imageObject.optInt("like_count"));
                                    imagesModel.setIs_profile_pic(false);
                                    imagesModel.setUser_id(_id);
                                    public_images.add(imagesModel);
                                }
                                // The public strip gets a new adapter and a horizontal layout
                                // manager on every reload.
                                friendsImageAdapter = new FriendsImageAdapter(UsersProfileActivity.this, public_images);
                                binding.publicRV.setLayoutManager(new LinearLayoutManager(UsersProfileActivity.this, LinearLayoutManager.HORIZONTAL, false));
                                binding.publicRV.setAdapter(friendsImageAdapter);
                                // Copies the public list so adding private and profile images to
                                // images leaves public_images unchanged.
                                images = new ArrayList<>(public_images);
                                private_images = new ArrayList<>();
                                for (int i = 0; i < privateImgJsonArray.length(); i++) {
                                    JSONObject imageObject = privateImgJsonArray.optJSONObject(i);
                                    ImagesModel imagesModel = new ImagesModel();
                                    imagesModel.setUrl(imageObject.optString("img_url"));
                                    imagesModel.setImg_id(imageObject.optString("img_id"));
                                    imagesModel.setIs_liked(imageObject.optBoolean("is_liked"));
                                    imagesModel.setLike_count(imageObject.optInt("like_count"));
                                    imagesModel.setIs_profile_pic(false);
                                    imagesModel.setUser_id(_id);
                                    private_images.add(imagesModel);
                                }

                                index = public_images.size();

                                // With no private images, the private heading and strip are hidden
                                // and images keeps only public ones.
                                if (private_images.size() > 0) {
                                    privateImageAdapter = new PrivateImageAdapter(UsersProfileActivity.this, private_images, paid, _id, points);
                                    binding.privateRV.setHasFixedSize(true);
                                    mLayoutManager = new LinearLayoutManager(UsersProfileActivity.this, LinearLayoutManager.HORIZONTAL, false);
                                    binding.privateRV.setLayoutManager(mLayoutManager);
                                    binding.privateRV.setAdapter(privateImageAdapter);
                                    images.addAll(private_images);
                                } else {
                                    privatealbumsTV.setVisibility(View.GONE);
                                    binding.privateRV.setVisibility(View.GONE);
                                }
                                u_p_img = fprofjsonobj.optString("user_image");

                                // The profile picture's like data sits in its own profile_pic_like
                                // object, separate from the image URL.
                                JSONObject profileimgae = fprofjsonobj.optJSONObject("profile_pic_like");
                                ImagesModel profilePicModel = new ImagesModel();
                                profilePicModel.setUrl(fprofjsonobj.optString("user_image"));
                                profilePicModel.setLike_count(profileimgae.optInt("like_count"));
                                profilePicModel.setIs_liked(profileimgae.optBoolean("is_liked"));
                                profilePicModel.setImg_id(profileimgae.optString("img_id"));
                                profilePicModel.setIs_profile_pic(true);
                                profilePicModel.setUser_id(_id);
                                // Inserted at the front only when user_image is non-empty, so the
                                // pager begins with it. With one profile picture, three public and
                                // two private images, images holds 6 and the counter starts at
                                // 1/6.
                                if (fprofjsonobj.optString("user_image").length() > 0)
                                    images.add(0, profilePicModel);
                                age = fprofjsonobj.optString("age");
                                binding.imagecountTV.setText("1/" + String.valueOf(images.size()));
                                // The adapter receives public_images.size() + 1, for example 4
                                // with three public images. city and distance use getString, so a
                                // missing key throws JSONException and the catch below skips
                                // setting the pager adapter.
                                combinedImageAdapter = new CombinedImageAdapter(UsersProfileActivity.this, images, public_images.size() + 1, fprofjsonobj.getString("city"), country, gender, fprofjsonobj.getString("distance"), paid, _id, points);
                                binding.pager.setAdapter(combinedImageAdapter);
                            } else if (response_code == Constant.RESPONSE_ERR) {
                                startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A timeout shows the timeout message; any other failure opens the disconnection
                // screen. Both skip starting a screen when the activity is finishing.
                if (t instanceof SocketTimeoutException) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (!isFinishing())
                        startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.timeout_error)));

                } else {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (!isFinishing())
                        startActivity(new Intent(UsersProfileActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });


    }


    /**
     * Sends the like toggle for user_id. RESPONSE_SUCCESS reloads the profile so the heart matches
     * the server; 400 or RESPONSE_ERR shows the generic error; a network failure opens the
     * disconnection screen unless the activity is finishing.
     */
    private void statusApiCall(String user_id) {
        if (utility.isConnectingToInternet(UsersProfileActivity.this)) {
            final PingUserModel pingUserModel = new PingUserModel(user_id);
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.likestatus(pingUserModel).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("friend data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    if (response.code() != Constant.UN_AUTHORIZE) {
                        if (response.code() == Constant.BAD_REQUEST) {
                            startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                        } else {
                            String responsedata = String.valueOf(response.body());
                            try {
                                JSONObject jsonObject = new JSONObject(responsedata);
                                int response_code = jsonObject.optInt("response_code");
                                if (response_code == Constant.RESPONSE_SUCCESS) {
                                    userinfoApiCall(_id);
                                } else if (response_code == Constant.RESPONSE_ERR) {

                                    startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                                } else if (response_code == Constant.RESPONSE_PENDING) {
                                    startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (!isFinishing())
                        startActivity(new Intent(UsersProfileActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        } else {
            startActivity(new Intent(this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }


    /**
     * Sends BLOCK or UNBLOCK for friend_id. On RESPONSE_SUCCESS it closes the popup if still
     * showing and reloads the profile, which updates blocked; error codes show popups, and a
     * network failure opens the disconnection screen.
     */
    private void blockApiCall(String friend_id, String type) {
        if (utility.isConnectingToInternet(UsersProfileActivity.this)) {
            final BlockModel blockmodel = new BlockModel(friend_id, type);
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.blockaction(blockmodel).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("friend data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    if (response.code() != Constant.UN_AUTHORIZE) {
                        if (response.code() == Constant.BAD_REQUEST) {
                            startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                        } else {
                            String responsedata = String.valueOf(response.body());
                            try {
                                JSONObject jsonObject = new JSONObject(responsedata);
                                int response_code = jsonObject.optInt("response_code");
                                if (response_code == Constant.RESPONSE_SUCCESS) {
                                    if (popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }
                                    userinfoApiCall(_id);
                                } else if (response_code == Constant.RESPONSE_ERR) {

                                    startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                                } else if (response_code == Constant.RESPONSE_PENDING) {
                                    startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    startActivity(new Intent(UsersProfileActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        } else {
            if (!isFinishing())
                startActivity(new Intent(this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Pings friend_id behind the progress dialog. A 401 only closes the loader, 400 shows
     * user_already_pinged, and other statuses are parsed; RESPONSE_SUCCESS reloads the profile so
     * is_ping and less_ping update.
     */
    private void pinguserApiCall(String friend_id) {
        if (utility.isConnectingToInternet(UsersProfileActivity.this)) {
            progressDialog.show();
            final PingUserModel pingUserModel = new PingUserModel(friend_id);
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.pinguser(pingUserModel).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("friend data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    if (response.code() == 401) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    } else if (response.code() == 400) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.user_already_pinged)));

                    } else {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        String responsedata = String.valueOf(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                userinfoApiCall(_id);
                            } else if (response_code == Constant.RESPONSE_ERR) {
                                startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (!isFinishing())
                        startActivity(new Intent(UsersProfileActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        } else {
            if (!isFinishing())
                startActivity(new Intent(this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Reads the unread conversation count and stores it under Constant.n_count; it does not touch
     * the badge, which onResume draws from the stored value. A 401 clears all preferences, opens
     * SplashScreen and finishes; a server error or a timeout shows a popup.
     */
    private void getConvCountApiCall() {
        RequestsCall requestsCall = new RequestsCall();

        requestsCall.getunreadconv().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("userProfile data", response.message() + String.valueOf(response.body()) + "," + response.code());
                if (response.code() == Constant.SUCCESS) {
                    String responsedata = String.valueOf(response.body());
                    try {
                        JSONObject jsonObject = new JSONObject(responsedata);
                        int response_code = jsonObject.optInt("response_code");
                        if (response_code == Constant.RESPONSE_SUCCESS) {
                            JSONObject convObj = jsonObject.optJSONObject("response_obj");
                            Prefs.putInt(Constant.n_count, convObj.optInt("unread_conv"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == Constant.UN_AUTHORIZE) {
                    Prefs.clear();
                    startActivity(new Intent(UsersProfileActivity.this, SplashScreen.class));
                    finish();
                } else if (response.code() == Constant.SERVER_ERROR) {
                    startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", "Server Error Occured"));

                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    startActivity(new Intent(UsersProfileActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.timeout_error)));

                }
            }
        });
    }

    /**
     * Loads one feed page for the user whose id is passed as friend_id, mixing ad slots into the list.
     * The scroll listener calls this again with current_page.
     */
    private void getPostsApiCall(final int page_id, String friend_id) {
        // Marks a feed request in progress; the scroll listener checks the static loading flag,
        // not this one.
        loadingMore = true;

        RequestsCall requests = new RequestsCall();
        requests.usersPosts(page_id, friend_id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("feeds data", response.message() + String.valueOf(response.body()) + "," + response.code());
                if (response.code() == Constant.SUCCESS) {
                    String responsedata = String.valueOf(response.body());
                    try {
                        JSONObject jsonObject = new JSONObject(responsedata);
                        int response_code = jsonObject.optInt("response_code");
                        if (response_code == Constant.RESPONSE_SUCCESS) {
                            // Page 0 starts a fresh list so a reload replaces old rows; later
                            // pages append to the same list.
                            if (page_id == 0)
                                feedModelArrayList = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.optJSONArray("response_obj");
                            if (jsonArray.length() > 0) {

                                // count is the number of ad slots added for this page, one per
                                // four posts. With 8 posts count is 2, the loop runs i = 1 to 10,
                                // and the list grows by 10 rows.
                                int count = jsonArray.length() / 4;
                                int j = 1;

                                // Every fifth item is an ad slot; the rest are posts
                                for (int i = 1; i < (jsonArray.length() + count + 1); i++) {


                                    FeedModel feedModel = new FeedModel();
                                    // Tracing 8 posts: i = 1 to 4 read posts 0 to 3, i = 5 is an
                                    // ad and j becomes 2, i = 6 to 9 read posts 4 to 7, and i = 10
                                    // is an ad. With 3 posts count is 0 and no ad is added.
                                    if (i % 5 == 0) {
                                        feedModel.setSetType("0");
                                        j++;
                                    } else {
                                        feedModel.setSetType("1");

                                        // i - j maps the row slot to the post index; j starts at 1
                                        // and grows after each ad, so i = 6 with j = 2 reads post
                                        // 4.
                                        JSONObject object = jsonArray.optJSONObject(i - j);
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

                                        // The media object supplies the image and thumbnail; url
                                        // comes from the post object itself.
                                        JSONObject mediaObject = object.optJSONObject("media");
                                        feedModel.setUrl(object.optString("url"));
                                        feedModel.setPost_image(mediaObject.optString("image"));
                                        feedModel.setPost_image_thumb(mediaObject.optString("thumb"));
                                        feedModel.setCity(object.optString("city"));


                                    }

                                    feedModelArrayList.add(feedModel);

                                }
                                if (feedModelArrayList.size() > 0) {
                                    // The existing adapter gets the whole list again; clearing the
                                    // recycled pool discards cached row views before the rebuilt
                                    // list is drawn.
                                    if (feedsAdapter != null) {
                                        feedsAdapter.updateData(feedModelArrayList);
                                        eventsLV.getRecycledViewPool().clear();
                                        feedsAdapter.notifyDataSetChanged();

                                    } else {
                                        // The first non-empty page shows the feed heading and the
                                        // nomore label and creates the adapter over the shared
                                        // list.
                                        activityfeedTV.setVisibility(View.VISIBLE);
                                        feedsAdapter = new FeedsAdapter(UsersProfileActivity.this, feedModelArrayList, true);
                                        eventsLV.setAdapter(feedsAdapter);
                                        eventsLV.getRecycledViewPool().clear();
                                        feedsAdapter.notifyDataSetChanged();
                                        nomoreTV.setVisibility(View.VISIBLE);
                                    }
                                    // Re-arms the scroll trigger and advances the page only when
                                    // rows were added.
                                    loading = true;
                                    current_page++;
                                }
                            } else {
                                // An empty array on page 0 shows noFeedTV; on later pages nothing
                                // changes and loading stays false.
                                if (current_page == 0)
                                    noFeedTV.setVisibility(View.VISIBLE);
                            }
                        } else if (response_code == 2) {
                            // A response_code of 2 shows a short toast and adds no rows.
                            Toast.makeText(UsersProfileActivity.this, "No more posts", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });

    }

    /**
     * Home closes this screen; the method returns true for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }
        return true;
    }


    @Override
    protected void onDestroy() {
        // Releases the single native ad before the activity is torn down.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Called by mNativeAdsManager, which has this activity as its listener; before the first feed
     * page arrives feedsAdapter is null and nothing is redrawn.
     */
    @Override
    public void onAdsLoaded() {
        // Redraws the rows already shown, now that ads are loaded.
        if (feedsAdapter != null) {
            feedsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Errors from the native ads manager reach this method and are not acted on.
     */
    @Override
    public void onAdError(AdError adError) {

    }
}
