/*
 * Runs the signed-in home screen. It sets up a four-page pager (FeedsFragment, UsersFragment,
 * ConversationsFragment, NotificationsFragment) under a badge tab strip, a side drawer of ten
 * shortcuts, and header controls for profile, status and filters. initviews builds the screen
 * once, sends a notification's action_code extra on to the matching screen, and posts device
 * details to the server; each onResume reloads the profile and the unread-conversation count.
 * Every server call goes through RequestsCall with a Retrofit callback that checks the HTTP code
 * first and then a response_code field inside the JSON body. Pages are found through
 * ViewPagerAdapter.getFragment, and Prefs carries state between this screen, its dialogs and later
 * launches.
 */
package com.tp.cuet.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tp.cuet.Fragments.ConversationsFragment;
import com.tp.cuet.Fragments.FeedsFragment;
import com.tp.cuet.Fragments.NotificationsFragment;
import com.tp.cuet.Fragments.UsersFragment;
import com.tp.cuet.R;
import com.tp.cuet.adapters.DrawerListAdapter;
import com.tp.cuet.databinding.ActivityHomeBinding;
import com.tp.cuet.interfaces.CheckChatInterface;
import com.tp.cuet.models.CaptureInfoModel;
import com.tp.cuet.models.ReadNotificationModel;
import com.tp.cuet.models.StatusContentModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.service.LocationService;
import com.tp.cuet.utilities.BadgeTabLayout;
import com.tp.cuet.utilities.BaseActivity;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.SmoothActionBarDrawerToogle;
import com.tp.cuet.utilities.Utility;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the header views (profileLL, updatestatusTV, chatsIV). It
 * implements CheckChatInterface so other code can ask it, through the static checkChatInterface
 * field, to recount unread conversations.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, CheckChatInterface {

    private DrawerLayout mDrawerLayout;
    private SmoothActionBarDrawerToogle mDrawerToggle;
    private ActivityHomeBinding binding;
    ViewPagerAdapter adapter;
    /**
     * Public so the unread-conversation badge on tab 2 can be set from getConvCountApiCall; its
     * with(i) calls use the same page positions as the pager.
     */
    public BadgeTabLayout tabLayout;
    private ListView drawerlist;
    private Utility utility;
    private LinearLayout profileLL;
    private TextView titleTV, nameTV, emailTV, statusTV, updatestatusTV, statusCountTV, userIdTV, bookmark_cTV;
    private SimpleDraweeView p_ImgTV;
    private Dialog updateStatusdiaog;
    private ImageView chatsIV;
    private Toolbar toolbar;
    public JsonParser jsonParser;
    private JsonArray age_jsonArray;
    private JsonArray intersted_jsonArray;
    private static GoogleAnalytics analytics;
    /**
     * Starts true and is cleared the first time a profile response succeeds, so the welcome dialog
     * can appear at most once per activity instance even though the profile reloads on every
     * resume.
     */
    private boolean is_visible = true;
    /**
     * Static, so callers without a reference to this activity can reach check(); it is assigned in
     * initviews, and the last HomeActivity to run initviews is the one that answers.
     */
    public static CheckChatInterface checkChatInterface;
    private Dialog fdialog;
    private ProgressDialog progressDialog;
    private FragmentManager mFragmentManager;
    /**
     * Maps each pager position to the tag the fragment manager gave its fragment. It is created in
     * the ViewPagerAdapter constructor and filled in instantiateItem; getFragment depends on it.
     */
    private Map<Integer, String> mFragmentTags;
    private static Tracker tracker;
    /**
     * Holds the last page reported by the page listener, and is also written in getItem;
     * onBackPressed reads it to decide whether Back goes to the users page or asks to exit.
     */
    public int tab_position = 0;

    /**
     * Returns the instance stored in onResume, so it is null until this activity has resumed at
     * least once; tracker() below follows the same rule.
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
        // Data binding inflates activity_home and sets it as the content view; every findViewById
        // in initviews depends on this running first.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        initviews();
    }

    private void initviews() {
        // Runs once per install: notifications (IS_NOTIFICATION_CHECK) are on until the user
        // turns them off in Settings.
        if (!Prefs.getBoolean("is_first_time", false)) {
            Prefs.putBoolean("IS_NOTIFICATION_CHECK", true);
            Prefs.putBoolean("is_first_time", true);
        }
        // A single indeterminate progress dialog is shared by CaptureInfoApiCall, logoutApiCall
        // and the timeout path of getConvCountApiCall, so each callback checks isShowing before
        // dismissing it.
        progressDialog = new ProgressDialog(HomeActivity.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please Wait...");
        utility = new Utility();
        // Marks the session as logged in every time this screen is built; logout clears it again
        // through Prefs.clear.
        Prefs.putBoolean("IsLogedIn", true);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        drawerlist = findViewById(R.id.drawer_list);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        chatsIV = findViewById(R.id.chatsIV);
        profileLL = findViewById(R.id.profileLL);
        profileLL.setOnClickListener(this);
        // chatsIV is reused as the filter button: its icon is replaced here, and onClick picks the
        // people filter screen or the feed filter dialog from the filter_type pref that the page
        // listener keeps updated.
        chatsIV.setVisibility(View.VISIBLE);
        chatsIV.setOnClickListener(this);
        chatsIV.setImageResource(R.mipmap.ic_controls);
        emailTV = findViewById(R.id.emailTV);
          bookmark_cTV = findViewById(R.id.bookmark_cTV);
        titleTV = findViewById(R.id.titleTV);
        titleTV.setText(getString(R.string.app_name));
        // Both prefs are reset to empty every time this screen is built.
        Prefs.putString("S_NAME","");
        Prefs.putString("S_MAIL","");
        checkChatInterface = this;


        // Must run after toolbar and mDrawerLayout are assigned, because the toggle is built from
        // both and is then added as the drawer's listener.
        setupDrawerToggle();

        // The index of each label must match the same index in the icon list below and the case
        // number in displayView; inserting an entry means shifting all three together.
        ArrayList<String> name = new ArrayList<>();

        name.add(0, "Search Friends");
        name.add(1, getResources().getString(R.string.profile));
        name.add(2, "Get Featured");
        name.add(3, "Gifts");
        name.add(4, "Conversations");
        name.add(5, getResources().getString(R.string.bookmarked));
        name.add(6, getResources().getString(R.string.liked_my_profile));
        name.add(7, getResources().getString(R.string.settings));
        name.add(8, "Earn Cuet Cash");
        name.add(9, getResources().getString(R.string.logout));

        ArrayList<Integer> icon = new ArrayList<>();

        icon.add(0, R.mipmap.ic_searchp);
        icon.add(1, R.mipmap.ic_profile);
        icon.add(2, R.mipmap.ic_features);
        icon.add(3, R.mipmap.ic_gift);
        icon.add(4, R.mipmap.ic_chatborder);
        icon.add(5, R.mipmap.ic_bookmark);
        icon.add(6, R.mipmap.ic_p_unlike);
        icon.add(7, R.mipmap.ic_settings);
        icon.add(8, R.mipmap.ic_coin);
        icon.add(9, R.mipmap.ic_logout);

        DrawerListAdapter adapter = new DrawerListAdapter(this, name, icon);
        drawerlist.setAdapter(adapter);
        drawerlist.setOnItemClickListener(new DrawerItemClickListener());
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // The pager needs its adapter before tabLayout.setupWithViewPager runs, because the tabs
        // are created from the adapter's four pages; setupTabIcons and the with(0..3) calls then
        // address those tabs by position.
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
        tabLayout.with(0).icon(R.mipmap.bns_feed);
        tabLayout.with(1).icon(R.mipmap.bn_users);
        tabLayout.with(2).icon(R.mipmap.bn_chat);
        tabLayout.with(3).icon(R.mipmap.bn_notifications);

        // A one-shot flag: when is_noti is set, the screen opens on the notifications page
        // (position 3) and the flag is cleared at once, so later launches open on the feed page
        // again.
        if (Prefs.getBoolean("is_noti", false)) {
            viewPager.setCurrentItem(3);
            Prefs.putBoolean("is_noti", false);
        } else {
            viewPager.setCurrentItem(0);

        }
        nameTV = findViewById(R.id.n_TV);
        userIdTV = findViewById(R.id.u_idTV);
        statusTV = findViewById(R.id.statTV);
        updatestatusTV = findViewById(R.id.updatestatusTV);
        updatestatusTV.setOnClickListener(this);
        statusCountTV = findViewById(R.id.l_cTV);
        p_ImgTV = findViewById(R.id.p_ImgTV);
        // Only the first branch whose check passes runs. A stored name fills the name view;
        // otherwise a stored email fills the user id view; the cached picture is loaded only when
        // neither name nor email is stored. onResume and the profile call later fill all of these
        // from the server.
        if (Prefs.getString("myname", "").length() > 0) {
            nameTV.setText(Prefs.getString("myname", ""));
        } else if (Prefs.getString("email", "").length() > 0) {
            userIdTV.setText(Prefs.getString("myis", ""));
        } else if (Prefs.getString("myprofilepic", "").length() > 0) {
            // Fresco fetches the picture scaled down to 70 by 70 pixels. Passing the old
            // controller lets the drawee view reuse it instead of building a new one.
            ImageRequest request =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(Prefs.getString("myprofilepic", "")))
                            .setResizeOptions(new ResizeOptions(70, 70))
                            .build();
            PipelineDraweeController controller = (PipelineDraweeController)
                    Fresco.newDraweeControllerBuilder()
                            .setOldController(p_ImgTV.getController())
                            .setImageRequest(request)
                            .build();
            p_ImgTV.setController(controller);
        }



        // hasExtra is checked first, so getStringExtra is only compared when the featured key is
        // present; a value of "yes" in any letter case shows the two-second featured dialog.
        if (getIntent().hasExtra("featured") && getIntent().getStringExtra("featured").equalsIgnoreCase("Yes")) {

            featuredDialog();
        }
        // Sends the user on from a notification tap: each action_code value starts one screen, and
        // several of them forward the " _id" extra unchanged. POINTS starts nothing, and an
        // unknown code falls through every branch.
        if (getIntent().hasExtra("action_code")) {

            if (getIntent().getStringExtra("action_code").equals("CHAT_MESSAGE")) {
                startActivity(new Intent(HomeActivity.this, ChatActivity.class).putExtra(" _id", getIntent().getStringExtra(" _id")));
            } else if (getIntent().getStringExtra("action_code").equals("CHAT_SCREEN")) {
                startActivity(new Intent(HomeActivity.this, ChatConversation.class));
            } else if (getIntent().getStringExtra("action_code").equals("FRIEND_GIFT")) {
                startActivity(new Intent(HomeActivity.this, RecievedGiftsActivity.class));
            } else if (getIntent().getStringExtra("action_code").equals("GET_FEATURED")) {
                startActivity(new Intent(HomeActivity.this, FeaturedActivity.class));
            } else if (getIntent().getStringExtra("action_code").equals("PROFILE")) {
                startActivity(new Intent(HomeActivity.this, ProfileActivity.class));
            } else if (getIntent().getStringExtra("action_code").equals("POINTS")) {
                // Points notifications only open the home screen
            } else if (getIntent().getStringExtra("action_code").equals("FRIEND_PING")) {
                startActivity(new Intent(HomeActivity.this, UsersProfileActivity.class).putExtra(" _id", getIntent().getStringExtra(" _id")));
            } else if (getIntent().getStringExtra("action_code").equals("FRIEND_BOOKMARK")) {
                startActivity(new Intent(HomeActivity.this, UsersProfileActivity.class).putExtra(" _id", getIntent().getStringExtra(" _id")));
            } else if (getIntent().getStringExtra("action_code").equals("EDIT_PROFILE_PICTURE")) {
                startActivity(new Intent(HomeActivity.this, EditProfileActivity.class));
            } else if (getIntent().getStringExtra("action_code").equals("EDIT_GENDER")) {
                startActivity(new Intent(HomeActivity.this, EditProfileActivity.class).putExtra("gender_dialog", "YES"));
            } else if (getIntent().getStringExtra("action_code").equals("UNLOCK_PICTURE")) {
                startActivity(new Intent(HomeActivity.this, UsersProfileActivity.class).putExtra(" _id", getIntent().getStringExtra(" _id")));
            } else if (getIntent().getStringExtra("action_code").equals("PICTURE_LIKE")) {
                startActivity(new Intent(HomeActivity.this, UsersProfileActivity.class).putExtra(" _id", getIntent().getStringExtra(" _id")));
            } else if (getIntent().getStringExtra("action_code").equals("FEED_LIKE") || getIntent().getStringExtra("action_code").equals("FEED_COMMENT")) {
                // The feed item counts as the user's own when the " _id" extra equals the stored
                // userid; CommentActivity receives that result together with feed_id passed as
                // post_id.
                boolean is_mine = false;
                if (getIntent().getStringExtra(" _id").equals(Prefs.getString("userid", ""))) {
                    is_mine = true;

                }
                startActivity(new Intent(HomeActivity.this, CommentActivity.class).putExtra("post_id", getIntent().getStringExtra("feed_id")).putExtra("is_mine", is_mine));
            }if(getIntent().hasExtra("read_notification")){
                readNotificationApiCall(getIntent().getStringExtra("notification_id"));
            }
        }
        // Runs last, after every view and the progress dialog exist, because its callback shows or
        // dismisses that dialog and may start error screens on top of this one.
        CaptureInfoApiCall();
    }

    private ViewPager viewPager;

    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 4 keeps every page alive once created, so getFragment keeps
        // finding pages 0 and 1 after the user moves away from them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // During a drag, position is the left-hand page of the pair on screen. Dragging
                // from feed (0) to users (1) reports 0 until the swipe settles. Pages 2 and 3 hide
                // the filter button and leave filter_type as it was.
                tab_position = position;
                if (position == 0) {

                    chatsIV.setVisibility(View.VISIBLE);
                    Prefs.putString("filter_type", "feed_filter");
                } else if (position == 1) {

                    chatsIV.setVisibility(View.VISIBLE);
                    Prefs.putString("filter_type", "people_filter");
                } else {
                    chatsIV.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageSelected(int position) {
                tab_position = position;
                if (position == 0) {

                    chatsIV.setVisibility(View.VISIBLE);
                    Prefs.putString("filter_type", "feed_filter");
                } else if (position == 1) {
                    // Calls onResume on the users page directly so it refreshes each time it is
                    // selected; this returns null and does nothing until the page has been
                    // instantiated.
                    Fragment fragment = adapter.getFragment(position);
                    if (fragment != null) {
                        fragment.onResume();
                    }
                    chatsIV.setVisibility(View.VISIBLE);
                    Prefs.putString("filter_type", "people_filter");
                } else {
                    chatsIV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void check(int messages) {
        if (messages == 0) {
            getConvCountApiCall();
        }
    }

    /**
     * Math.random() times 1e8 times 1e6 lies in [0, 1e14), and the loop keeps only 13-digit
     * results, that is random values in [0.01, 0.1). For example, 0.0345 gives 3450000000000 and
     * is kept, while 0.5 gives 50000000000000 (14 digits) and is drawn again. About one draw in
     * eleven passes.
     */
    public static long numbGen() {
        long x;
        do {
            x = (long) (Math.random() * 1e8 * 1e6);
        } while (String.valueOf(x).length() != 13);

        return x;
    }

    public void CaptureInfoApiCall() {
        if (utility.isConnectingToInternet(this)) {
            progressDialog.show();
            // getRawOffset gives the zone's standard offset from UTC in milliseconds without
            // daylight saving; a UTC+5:30 zone sends "19800000".
            Calendar mCalendar = new GregorianCalendar();
            TimeZone mTimeZone = mCalendar.getTimeZone();

            int mGMTOffset = mTimeZone.getRawOffset();
            CaptureInfoModel captureInfoModel;
            // With no stored device_id, a fresh numbGen value is sent; this method does not write
            // it back to device_id, so every such call sends a different number. Missing
            // coordinates default to 0.
            if ("".equals(Prefs.getString("device_id", ""))) {
                captureInfoModel = new CaptureInfoModel("" + numbGen(), "Android", Prefs.getString("fcm_token", ""), "4.8", Build.VERSION.RELEASE, Prefs.getDouble("lat", 0), Prefs.getDouble("lng", 0), String.valueOf(mGMTOffset));
            } else {
                captureInfoModel = new CaptureInfoModel(Prefs.getString("device_id", ""), "Android", Prefs.getString("fcm_token", ""), "4.8", Build.VERSION.RELEASE, Prefs.getDouble("lat", 0), Prefs.getDouble("lng", 0), String.valueOf(mGMTOffset));
            }
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.captureInfo(captureInfoModel).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d(" Captureinfo data", response.message() + String.valueOf(response.body()) + "," + response.code());

                    // The HTTP status is checked first; only a SUCCESS status reads the
                    // response_code inside the body, which then chooses between dismissing the
                    // dialog and showing an error popup.
                    if (response.code() == Constant.SUCCESS) {
                        // A null body becomes the string "null", which new JSONObject rejects, so
                        // that case ends in the catch below with the progress dialog still
                        // showing.
                        String responsedata = String.valueOf(response.body());

                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {

                                // Dismisses only while the activity is not finishing, because
                                // dismissing a dialog whose window is gone can throw once the
                                // response arrives late.
                                if (progressDialog != null && progressDialog.isShowing() && !HomeActivity.this.isFinishing()) {
                                    progressDialog.dismiss();

                                }

                            } else if (response_code == Constant.RESPONSE_ERR) {

                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                startActivity(new Intent(HomeActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));

                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == Constant.SERVER_ERROR) {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(HomeActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", "Server Error Occured"));
                    } else if (response.code() == Constant.BAD_REQUEST) {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (!HomeActivity.this.isFinishing()) {
                            startActivity(new Intent(HomeActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                        }
                    } else if (response.code() == Constant.UN_AUTHORIZE) {
                        // An unauthorized reply drops every stored pref and restarts at
                        // SplashScreen. The progress dialog is not dismissed first; finish() ends
                        // this activity along with the dialog's window.
                        Prefs.clear();
                        startActivity(new Intent(HomeActivity.this, SplashScreen.class));
                        finish();
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(HomeActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                    }

                }

                // Any network failure only hides the progress dialog; the user sees no message and
                // there is no retry.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });

        } else {
            // Offline, the device info is not sent at all; InternetDisconnectionActivity opens
            // instead. The flags are added twice, which has the same effect as adding them once.
            startActivity(new Intent(HomeActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Depends on tabLayout.setupWithViewPager having already made four tabs; getTabAt returns null
     * for a position that has no tab.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(R.mipmap.bns_feed);
        tabLayout.getTabAt(1).setIcon(R.mipmap.bn_users);
        tabLayout.getTabAt(2).setIcon(R.mipmap.bn_chat);
        tabLayout.getTabAt(3).setIcon(R.mipmap.bn_notifications);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the profile and, at the end, the unread count, so changes made on
        // other screens show when the user returns. The cached myis is shown at once while the
        // request is in flight.
        userProfileApiCall();
        userIdTV.setText(Prefs.getString("myis", ""));
        GoogleAnalytics.getInstance(HomeActivity.this).getLogger().setLogLevel(com.google.android.gms.analytics.Logger.LogLevel.VERBOSE);
        // A new tracker is built on every resume and stored in the static fields read by
        // analytics() and tracker(); custom dimension 1 is sent as null with each screen view.
        analytics = GoogleAnalytics.getInstance(HomeActivity.this);
        tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("HomeActivity Activity");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        HitBuilders.ScreenViewBuilder screenview = new HitBuilders.ScreenViewBuilder();
        screenview.setCustomDimension(1, null);
        tracker.send(screenview.build());
        getConvCountApiCall();
        // Paired with onPause, so runing is YES and active_screen is home only while this screen
        // is in the foreground.
        Prefs.putString("runing", "YES");
        Prefs.putString("active_screen", "home");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Prefs.putString("runing", "NO");
        Prefs.putString("active_screen", "");
    }

    /**
     * Passes the tapped row's index to displayView and closes the drawer; displayView also closes
     * it for every index 0 to 9.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            displayView(position);

            mDrawerLayout.closeDrawers();
        }
    }

    /**
     * Each case gives its start call to mDrawerToggle.runWhenIdle as a Runnable instead of running
     * it directly. The case numbers follow the label order built in initviews; case 5 (the
     * bookmarked label) opens LikedUsersActivity.
     */
    private void displayView(int position) {

        switch (position) {
            case 0:
                mDrawerToggle.runWhenIdle(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(HomeActivity.this, SearchUsersActivity.class));
                    }
                });
                mDrawerLayout.closeDrawers();
                break;
            case 1:
                mDrawerToggle.runWhenIdle(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(HomeActivity.this, ProfileActivity.class));
                    }
                });
                mDrawerLayout.closeDrawers();
                break;
            case 2:
                mDrawerToggle.runWhenIdle(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(HomeActivity.this, FeaturedActivity.class));
                    }
                });
                mDrawerLayout.closeDrawers();
                break;
            case 3:
                mDrawerToggle.runWhenIdle(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(HomeActivity.this, RecievedGiftsActivity.class));
                    }
                });
                mDrawerLayout.closeDrawers();
                break;

            case 4:
                mDrawerToggle.runWhenIdle(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(HomeActivity.this, ChatConversation.class));
                    }
                });
                mDrawerLayout.closeDrawers();
                break;

            case 5:
                mDrawerToggle.runWhenIdle(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(HomeActivity.this, LikedUsersActivity.class));
                    }
                });
                mDrawerLayout.closeDrawers();
                break;

            case 6:
                mDrawerToggle.runWhenIdle(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(HomeActivity.this, MyProfileLikedActivity.class));
                    }
                });
                mDrawerLayout.closeDrawers();
                break;

            case 7:
                mDrawerToggle.runWhenIdle(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(HomeActivity.this, SettingActivity.class));
                    }
                });
                mDrawerLayout.closeDrawers();
                break;
            case 8:
                mDrawerToggle.runWhenIdle(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(HomeActivity.this, RefferEarnActivity.class));
                    }
                });
                mDrawerLayout.closeDrawers();
                break;

            case 9:
                mDrawerToggle.runWhenIdle(new Runnable() {
                    @Override
                    public void run() {

                        // Logout is only requested from here; the session is cleared in
                        // logoutApiCall's callback once the server reports success.
                        logoutApiCall();
                    }
                });
                mDrawerLayout.closeDrawers();
                break;
        }
    }

    void setupDrawerToggle() {
        // Both string resources are the app name. syncState runs right after the toggle is
        // attached so the toolbar's drawer icon matches the drawer's current open or closed state.
        mDrawerToggle = new SmoothActionBarDrawerToogle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profileLL:
                startActivity(new Intent(HomeActivity.this, ProfileActivity.class));
                break;

            case R.id.updatestatusTV:
                // The dialog starts from whatever status text the header shows at the moment of
                // the tap, which is the last value the profile call loaded.
                updateStatusDialog(statusTV.getText().toString());
                break;

            case R.id.chatsIV:
                // filter_type is kept up to date by the page listener: on the users page,
                // FilterActivity opens with request code 2, which onActivityResult waits for; on
                // any other value, the feed filter dialog opens.
                if (Prefs.getString("filter_type", "").equalsIgnoreCase("people_filter")) {
                    Intent intent = new Intent(HomeActivity.this, FilterActivity.class);
                    startActivityForResult(intent, 2);
                } else {
                    filterForfeedDialog();
                }
                break;
        }
    }


    /**
     * Runs for every result code of the FilterActivity this screen started (request 2), including a
     * cancelled one; one the users page started reaches that page through super alone. The users
     * page is refreshed from the intersted and age_group prefs whenever that page already exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = adapter.getFragment(1);
        if (fragment != null && requestCode == 2) {
            fragment.onResume();
            // The page-1 fragment is looked up again by its tag and cast to UsersFragment, which
            // matches getItem case 1; dataFilter then receives the interest and age prefs that
            // FilterActivity left behind.
            UsersFragment usersFragment = (UsersFragment) getSupportFragmentManager().findFragmentByTag(fragment.getTag());
            usersFragment.dataFilter(Prefs.getString("intersted", ""), Prefs.getString("age_group", ""));
        }


    }

    /**
     * MarshmallowPermission asks on this activity, so the answer (code 3) is handed on to the users
     * page, which waits for it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = adapter.getFragment(1);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. With the drawer closed, the conversations page
        // (tab_position 2) goes back to the users page with animation, and any other page asks
        // before exiting.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (tab_position == 2) {
                viewPager.setCurrentItem(1, true);
            } else {
                new AlertDialog.Builder(HomeActivity.this).setMessage(getResources().getString(R.string.exit)).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Confirming exit stops LocationService, finishes this activity and then
                        // ends the whole process with System.exit(0), so nothing left on the back
                        // stack survives.
                        stopService(new Intent(HomeActivity.this, LocationService.class));
                        HomeActivity.this.finish();
                        System.exit(0);
                    }
                }).setNegativeButton("No", null).show();
            }

        }
    }


    /**
     * Nothing happens when offline. On success, the header views are filled and the profile is
     * cached in prefs: initviews reads the name, email and picture on the next launch, and
     * filterForfeedDialog reads feed_preference.
     */
    private void userProfileApiCall() {

        if (utility.isConnectingToInternet(this)) {
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.profile().enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("userProfile data", response.message() + String.valueOf(response.body()) + "," + response.code());

                    if (response.code() == Constant.SUCCESS) {
                        String responsedata = String.valueOf(response.body());

                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                JSONObject profilejObj = jsonObject.optJSONObject("response_obj");
                                nameTV.setText(profilejObj.optString("name"));
                                // The picture view and myprofilepic change only when user_image is
                                // non-empty here, but myprofilepic and m_img are written a few
                                // lines below whatever the value, so an empty image clears the
                                // cache.
                                if (profilejObj.optString("user_image").length() > 0) {

                                    p_ImgTV.setImageURI(Uri.parse(profilejObj.optString("user_image")));
                                    Prefs.putString("myprofilepic", profilejObj.optString("user_image"));
                                }
                                Prefs.putString("my_user_id", profilejObj.optString("id"));
                                statusTV.setText(profilejObj.optString("user_status"));
                                statusCountTV.setText(profilejObj.optString("points"));
                                bookmark_cTV.setText("(" + profilejObj.optString("bookmark_user_count") + ")");
                                emailTV.setText("");
                                Prefs.putString("p_status", profilejObj.optString("user_status"));
                                Prefs.putString("m_img", profilejObj.optString("user_image"));
                                Prefs.putString("myname", profilejObj.optString("name"));
                                Prefs.putString("feed_preference", profilejObj.optString("preference"));
                                Prefs.putString("gender", profilejObj.optString("gender"));
                                Prefs.putString("email", profilejObj.optString("email"));

                                Prefs.putString("myis", profilejObj.optString("userid"));
                                // The server's boolean toggle_notification is stored as the string
                                // "YES" or "NO" under fav_notification.
                                if (profilejObj.optBoolean("toggle_notification")) {
                                    Prefs.putString("fav_notification", "YES");
                                } else {
                                    Prefs.putString("fav_notification", "NO");
                                }

                                userIdTV.setText(Prefs.getString("myis", ""));
                                Prefs.putString("myprofilepic", profilejObj.optString("user_image"));
                                // The welcome dialog appears only on the first successful load in
                                // this instance, and only when the launching intent has via_signup
                                // set to yes in any letter case; it shows points read as an int,
                                // while the header shows them as text.
                                if (is_visible) {
                                    is_visible = false;
                                    if (getIntent().hasExtra("via_signup") && getIntent().getExtras().getString("via_signup").equalsIgnoreCase("yes")) {
                                        welcomeDialog(String.valueOf(profilejObj.optInt("points")), profilejObj.optString("userid"));
                                    }

                                }

                            } else if (response_code == Constant.RESPONSE_ERR) {

                            } else if (response_code == Constant.RESPONSE_PENDING) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (response.code() == Constant.UN_AUTHORIZE) {
                        Prefs.clear();
                        startActivity(new Intent(HomeActivity.this, SplashScreen.class));
                        finish();
                    }


                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (t instanceof SocketTimeoutException) {
                        startActivity(new Intent(HomeActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.timeout_error)));

                    }

                }
            });

        }

    }


    /**
     * Builds a new dialog on each call and stores it in updateStatusdiaog, the same field
     * filterForfeedDialog uses, so whichever dialog opened last is the one updateStatusApiCall and
     * the cross button dismiss.
     */
    private void updateStatusDialog(String previous_status) {

        updateStatusdiaog = new Dialog(HomeActivity.this);
        updateStatusdiaog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateStatusdiaog.setContentView(R.layout.update_status_dialog);
        final EditText statusET = updateStatusdiaog.findViewById(R.id.statusET);
        final TextView wordcountTV = updateStatusdiaog.findViewById(R.id.wordcountTV);
        if (previous_status.length() > 0) {

            statusET.setText(previous_status);
            statusET.setSelection(statusET.getText().length());
        }
        statusET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the typed length against 250: for 12 characters it reads "12/250" in grey,
                // and it turns red only at exactly 250.
                wordcountTV.setText(String.valueOf(statusET.length()) + "/250");
                if (statusET.length() == 250) {
                    wordcountTV.setTextColor(ContextCompat.getColor(HomeActivity.this, android.R.color.holo_red_dark));
                } else {
                    wordcountTV.setTextColor(ContextCompat.getColor(HomeActivity.this, android.R.color.darker_gray));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        TextView doneTV = updateStatusdiaog.findViewById(R.id.doneTV);
        ImageView crossIV = updateStatusdiaog.findViewById(R.id.crossIV);
        doneTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank input only shows a toast. Otherwise the dialog stays open until
                // updateStatusApiCall succeeds and dismisses it.
                if (!utility.hasText(statusET.getText().toString())) {
                    utility.displayToast(HomeActivity.this, "Please Enter the Status");
                } else {
                    updateStatusApiCall(statusET.getText().toString());
                }

            }
        });
        updateStatusdiaog.show();

        //********************Cross Icon OnClick*********************//
        crossIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStatusdiaog.dismiss();

            }
        });
    }

    /**
     * Offline or after a network failure, InternetDisconnectionActivity opens; the dialog stays
     * open behind it.
     */
    private void updateStatusApiCall(String status) {
        if (utility.isConnectingToInternet(this)) {
            StatusContentModel statusContentModel = new StatusContentModel(status);
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.updatestatus(statusContentModel).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("friend data", response.message() + String.valueOf(response.body()) + "," + response.code());

                    // An unauthorized reply is ignored here; unlike the profile call, it neither
                    // clears prefs nor restarts. Any status other than 401 and 400 goes on to
                    // parse the body.
                    if (response.code() == Constant.UN_AUTHORIZE) {


                    } else if (response.code() == Constant.BAD_REQUEST) {

                        startActivity(new Intent(HomeActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                    } else {
                        String responsedata = String.valueOf(response.body());

                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {


                                // On success the dialog closes, the profile is reloaded so the
                                // header shows the new status, and the server's response_message
                                // is shown in a popup.
                                updateStatusdiaog.dismiss();
                                userProfileApiCall();
                                startActivity(new Intent(HomeActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));


                            } else if (response_code == Constant.RESPONSE_ERR) {


                            } else if (response_code == Constant.RESPONSE_PENDING) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    startActivity(new Intent(HomeActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });

        } else {
            startActivity(new Intent(this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Tells the server that noti_id has been read. A success changes nothing here, a 400 opens an
     * error popup, and a network failure or no connection opens InternetDisconnectionActivity.
     */
    private void readNotificationApiCall(String noti_id) {
        if (utility.isConnectingToInternet(this)) {
            ReadNotificationModel readNotificationModel = new ReadNotificationModel(noti_id);
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.read(readNotificationModel).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("friend data", response.message() + String.valueOf(response.body()) + "," + response.code());

                    if (response.code() == Constant.SUCCESS) {
                        String responsedata = String.valueOf(response.body());

                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.optInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {

                            } else if (response_code == Constant.RESPONSE_ERR) {


                            } else if (response_code == Constant.RESPONSE_PENDING) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == Constant.BAD_REQUEST) {

                        startActivity(new Intent(HomeActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    startActivity(new Intent(HomeActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });

        } else {
            startActivity(new Intent(this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }


    /**
     * Shows the done_featured layout and closes it 2000 ms later through a Handler bound to the
     * main thread. The delayed runnable reads the fdialog field when it runs, so it acts on
     * whatever dialog that field holds at that moment.
     */
    private void featuredDialog() {
        fdialog = new Dialog(HomeActivity.this);
        fdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fdialog.setContentView(R.layout.done_featured);
        fdialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (fdialog.isShowing()) {
                    fdialog.dismiss();
                }
            }
        }, 2000);

    }


    /**
     * Shows the progress dialog while the logout request is in flight. An unauthorized reply only
     * hides the dialog; it does not clear the session.
     */
    private void logoutApiCall() {
        if (utility.isConnectingToInternet(this)) {
            progressDialog.show();
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.logout().enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("userProfile data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    if (response.code() == Constant.UN_AUTHORIZE) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        String responsedata = String.valueOf(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.optInt("response_code");
                            // Only a success response_code ends the session; an error or pending
                            // code leaves the progress dialog on screen and the user logged in.
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // The Facebook logout, wiping prefs, starting SplashScreen with
                                // CLEAR_TOP and finishAffinity all run on this new thread, so they
                                // happen after onResponse has returned.
                                Thread thread = new Thread() {
                                    @Override
                                    public void run() {
                                        LoginManager.getInstance().logOut();
                                        Intent intent = new Intent(HomeActivity.this, SplashScreen.class);
                                        Prefs.clear();
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finishAffinity();
                                    }
                                };
                                thread.start();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (t instanceof SocketTimeoutException) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();

                        }
                        startActivity(new Intent(HomeActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();

                        }
                        startActivity(new Intent(HomeActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }

                }
            });

        } else {
            startActivity(new Intent(this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        }


    }


    /**
     * Reuses the fdialog field shared with featuredDialog. Only the cross icon closes it from code
     * here; it is built only from the profile callback on a sign-up launch.
     */
    private void
    welcomeDialog(String points, String username) {
        fdialog = new Dialog(HomeActivity.this);
        fdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fdialog.setContentView(R.layout.welcome_dialog);
        TextView messageTV = fdialog.findViewById(R.id.messageTV);
        TextView usernameTV = fdialog.findViewById(R.id.usernameTV);
        ImageView crossIV = fdialog.findViewById(R.id.crossIV);
        // points arrives as a decimal string from optInt, so a missing value shows as 0.
        messageTV.setText("Welcome to Cuet App We've Loaded " + points + " Cuet Cash for you\nHappy Flirting");
        // Html.fromHtml makes the label bold; the username is joined into the HTML without
        // escaping.
        usernameTV.setText(Html.fromHtml("<b>Username</b> : " + username));
        crossIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fdialog.isShowing()) {
                    fdialog.dismiss();
                }
            }
        });
        fdialog.show();


    }


    /**
     * Nothing happens when offline. The count is stored under Constant.n_count and drives the
     * badge on tab 2. A 401 clears prefs and restarts at SplashScreen; a 500-type SERVER_ERROR
     * opens a popup.
     */
    private void getConvCountApiCall() {

        if (utility.isConnectingToInternet(this)) {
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
                                Log.d("unread", "" + convObj.optInt("unread_conv"));
                                Prefs.putInt(Constant.n_count, convObj.optInt("unread_conv"));
                                // A count above zero shows the badge with the number, for example
                                // 3; zero or a missing value hides it, though the count is still
                                // passed to badgeCount.
                                if (convObj.optInt("unread_conv") > 0) {
                                    tabLayout.with(2).badge(true).badgeCount(convObj.optInt("unread_conv")).build();
                                } else {
                                    tabLayout.with(2).badge(false).badgeCount(convObj.optInt("unread_conv")).build();
                                }
                            } else if (response_code == Constant.RESPONSE_ERR) {

                            } else if (response_code == Constant.RESPONSE_PENDING) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (response.code() == Constant.UN_AUTHORIZE) {
                        Prefs.clear();
                        startActivity(new Intent(HomeActivity.this, SplashScreen.class));
                        finish();

                    } else if (response.code() == Constant.SERVER_ERROR) {
                        startActivity(new Intent(HomeActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", "Server Error Occured"));
                    }


                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (t instanceof SocketTimeoutException) {

                        // Only a timeout is reported, as a popup; other failures pass silently.
                        // The progress dialog is dismissed here even though this call never showed
                        // it.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(HomeActivity.this, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
                    }

                }
            });

        }

    }

    /**
     * Stored in updateStatusdiaog, so it replaces the status dialog reference. Gender and area
     * choices are written to prefs as soon as they are tapped; the feed only reloads when
     * startflirtingTV is tapped, which passes the saved values to feedFilter.
     */
    private void filterForfeedDialog() {

        updateStatusdiaog = new Dialog(HomeActivity.this);
        updateStatusdiaog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateStatusdiaog.setContentView(R.layout.feed_filter_dialog);
        final TextView femaleTV, maleTV, bothTV;
        femaleTV = updateStatusdiaog.findViewById(R.id.femaleTV);
         maleTV = updateStatusdiaog.findViewById(R.id.maleTV);
         bothTV = updateStatusdiaog.findViewById(R.id.bothTV);
        TextView startflirtingTV = updateStatusdiaog.findViewById(R.id.startflirtingTV);
        final ToggleButton cityTG = updateStatusdiaog.findViewById(R.id.cityTG);
        final ToggleButton countryTG = updateStatusdiaog.findViewById(R.id.countryTG);
        final ToggleButton worldTG = updateStatusdiaog.findViewById(R.id.worldTG);
        ImageView crossIV = updateStatusdiaog.findViewById(R.id.crossIV);


        // The stored preference picks which option starts highlighted; any value other than FEMALE
        // or MALE, including an empty one, highlights Both.
        if (Prefs.getString("feed_preference", "").equalsIgnoreCase("FEMALE")) {
            femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_familine, 0, 0);
        } else if (Prefs.getString("feed_preference", "").equalsIgnoreCase("MALE")) {
            maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_mascoline, 0, 0);
        } else {
            bothTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_bothcol, 0, 0);
        }


        // Each gender option sets its own highlighted icon, greys the other two and saves its
        // choice. Closing with the cross keeps the saved choice without reloading the feed.
        femaleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_familine, 0, 0);
                maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_greymale, 0, 0);
                bothTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_both, 0, 0);
                Prefs.putString("feed_preference", "FEMALE");
            }
        });

        maleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_mascoline, 0, 0);
                femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_greyfemale, 0, 0);
                bothTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_both, 0, 0);
                Prefs.putString("feed_preference", "MALE");
            }
        });

        bothTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_greyfemale, 0, 0);
                bothTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_bothcol, 0, 0);
                maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_greymale, 0, 0);
                Prefs.putString("feed_preference", "BOTH");
            }
        });
        // With area unset or unknown, no toggle starts checked and startflirtingTV sends the empty
        // string from the pref.
        if (Prefs.getString("area", "").equalsIgnoreCase("CITY")) {
            cityTG.setChecked(true);
            cityTG.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.white));
        } else if (Prefs.getString("area", "").equalsIgnoreCase("COUNTRY")) {
            countryTG.setChecked(true);
            countryTG.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.white));
        } else if (Prefs.getString("area", "").equalsIgnoreCase("WORLD")) {
            worldTG.setChecked(true);
            worldTG.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.white));
        }

        // Checking one area unchecks the other two, and their listeners then turn their text grey.
        // Unchecking the selected one only greys it: area keeps its old value, so with CITY stored
        // and city switched off, CITY is still sent.
        cityTG.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (worldTG.isChecked()) {
                        worldTG.setChecked(false);
                    }
                    if (countryTG.isChecked()) {
                        countryTG.setChecked(false);
                    }
                    Prefs.putString("area", "CITY");
                    cityTG.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.white));
                } else {
                    cityTG.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.colordivider));
                }
            }
        });
        countryTG.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (cityTG.isChecked()) {
                        cityTG.setChecked(false);
                    }
                    if (worldTG.isChecked()) {
                        worldTG.setChecked(false);
                    }
                    Prefs.putString("area", "COUNTRY");
                    countryTG.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.white));
                } else {
                    countryTG.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.colordivider));
                }
            }
        });
        worldTG.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (cityTG.isChecked()) {
                        cityTG.setChecked(false);
                    }
                    if (countryTG.isChecked()) {
                        countryTG.setChecked(false);
                    }
                    Prefs.putString("area", "WORLD");
                    worldTG.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.white));
                } else {
                    worldTG.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.colordivider));
                }
            }
        });
        updateStatusdiaog.show();

        //********************Cross Icon OnClick*********************//
        crossIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStatusdiaog.dismiss();

            }
        });

        startflirtingTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Reads the values back from prefs, not from the views, so it sends the last saved
                // choices.
                feedFilter(Prefs.getString("area", ""), Prefs.getString("feed_preference", ""));
            }
        });


    }

    /**
     * Also dismisses whichever dialog updateStatusdiaog holds. The feed page is found through
     * getFragment(0) and its tag, then reloads through getPostsApiCall with 0 as the first
     * argument and the given area and gender. The page must already be instantiated, because
     * fragment is used without a null check.
     */
    public void feedFilter(String type, String gender) {
        if (updateStatusdiaog.isShowing()) {
            updateStatusdiaog.dismiss();
        }
        Fragment fragment = adapter.getFragment(0);
        FeedsFragment feedsFragment = (FeedsFragment) getSupportFragmentManager().findFragmentByTag(fragment.getTag());
        feedsFragment.getPostsApiCall(0, type, gender);


    }

    /**
     * An inner class that writes the activity's mFragmentManager, mFragmentTags and tab_position
     * fields, so the activity and its pager share one tag map.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
            // The tag map is created new here, so a rebuilt adapter starts with no tags until
            // instantiateItem runs again for each page.
            mFragmentManager = manager;
            mFragmentTags = new HashMap<Integer, String>();
        }

        @Override
        public Fragment getItem(int position) {
            // Runs whenever the pager creates a page, and with the offscreen limit that may be a
            // page next to the visible one, so tab_position can briefly name a page the user is
            // not on.
            tab_position = position;

            switch (position) {

                case 0:
                    return FeedsFragment.newInstance();

                case 1:
                    return UsersFragment.newInstance();

                case 2:
                    return  new ConversationsFragment();

                case 3:
                    return new NotificationsFragment();

                default:
                    return null;
            }

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The FragmentPagerAdapter names each page's fragment itself; recording that tag per
            // position is how getFragment later finds the live instance, including one restored by
            // the fragment manager.
            Object item = super.instantiateItem(container, position);
            if (item instanceof Fragment) {
                Fragment f = (Fragment) item;
                String tag = f.getTag();
                mFragmentTags.put(position, tag);
            }
            return item;
        }

        @Override
        public int getCount() {
            // Fixed at four pages, matching the four cases in getItem, the four tab icons and the
            // offscreen limit.
            return 4;
        }

        /**
         * Returns null for a position not yet instantiated or whose tag no longer resolves in the
         * fragment manager; callers such as onActivityResult and onPageSelected check for that,
         * and feedFilter does not.
         */
        public Fragment getFragment(int position) {
            Fragment fragment = null;
            String tag = mFragmentTags.get(position);
            if (tag != null) {
                fragment = mFragmentManager.findFragmentByTag(tag);
            }

            return fragment;
        }

    }


}
