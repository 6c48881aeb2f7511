/*
 * Shows a paged grid of nearby users from a search endpoint, a horizontal row of featured users
 * above it, and a prompt that replaces the grid until GPS is on and location permission is
 * granted. onCreateView wires the views and listeners, asks for page 0 and the featured list, and
 * reads the stored interest and age filters from Prefs. Scrolling to the grid's end asks for the
 * next page, while swipe-refresh, a filter result or dataFilter start again from page 0. Every
 * search path shares usersModelArrayList, page_id, preLast and the two filter arrays, so page 0
 * must reset them before later pages append.
 */
package com.tp.cuet.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tp.cuet.R;
import com.tp.cuet.activities.FeaturedActivity;
import com.tp.cuet.activities.FilterActivity;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.activities.InternetDisconnectionActivity;
import com.tp.cuet.activities.PopupDialogActivity;
import com.tp.cuet.activities.SplashScreen;
import com.tp.cuet.activities.WelcomeScreen;
import com.tp.cuet.adapters.FeaturedListAdapter;
import com.tp.cuet.adapters.UsersListAdapter;
import com.tp.cuet.models.PopularsListModel;
import com.tp.cuet.models.SearchModel;
import com.tp.cuet.models.UsersModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.service.LocationService;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.MarshmallowPermission;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.Utility;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also the click listener for featuredTV and filterIV; the other views get their own anonymous
 * listeners.
 */
public class UsersFragment extends Fragment implements View.OnClickListener{
    private SwipeRefreshLayout swipeToRefresh;
    /**
     * Rows gathered across all loaded pages; a new list replaces it on each page-0 search, and the
     * adapter is handed this whole list.
     */
    private ArrayList<UsersModel> usersModelArrayList = new ArrayList<>();
    private UsersListAdapter usersListAdapter;
    private GridView usersGV;
    private ImageView filterIV;
    private boolean is_visible=true;
    /**
     * Index of the next page to ask for; raised by one after each successful page and set back to
     * 0 by refresh and page-0 searches.
     */
    private int page_id = 0;
    /**
     * Item count at which the scroll listener last asked for a page, so reaching the same end
     * again asks only once.
     */
    private int preLast;
    public JsonParser jsonParser;
    private ArrayList<String> intersted_list;
    private ArrayList<Integer> age;
    /**
     * Filter values parsed from the JSON array strings in Prefs and passed to every search; either
     * stays null when its stored string is empty.
     */
    private JsonArray intersted_jsonArray,age_jsonArray;
    private ProgressDialog progressDialog;
    /**
     * Small indicator shown while a later page loads, hidden when a search answer reports success,
     * error or pending.
     */
    private ProgressBar progress;
    private JsonArray age_json,json;
    private RecyclerView popularRV;
    private ArrayList<PopularsListModel> featuredModelArrayList;
    private FeaturedListAdapter featuredListAdapter;
    private TextView featuredTV;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView genderTV,fliterageTV,filterinterestTV;
    private RelativeLayout filterRL;
    private TextView enableTV;
    private MarshmallowPermission marshmallowPermission;
    private LinearLayout permissionLL;
    private boolean is_run_once;
    /**
     * Set when the user is sent to this app's settings page; onResume then restarts HomeActivity
     * so the screen is rebuilt with the new permission.
     */
    private boolean sent_to_settings= false;
    private Utility utility;
    private AdView adView;
    private static GoogleAnalytics analytics;
    /**
     * Static, so the accessors below return whatever the most recent onResume stored; both are
     * null before the first onResume.
     */
    private static Tracker tracker;
    public static GoogleAnalytics analytics() {
        return analytics;
    }

    public static Tracker tracker() {
        return tracker;
    }

    public UsersFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so the fragment needs no Bundle.
     */
    public static UsersFragment newInstance() {

        return new UsersFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The first search and the featured call are both issued before the view is returned, so their
     * answers can arrive only after the views they fill are bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_users, container, false);
        utility = new Utility();
        swipeToRefresh = view.findViewById(R.id.swipeToRefresh);
        permissionLL = view.findViewById(R.id.permissionLL);
        enableTV = view.findViewById(R.id.enableTV);
        marshmallowPermission = new MarshmallowPermission();
        // On the first run only, the notification-check flag is cleared and the first-run flag is
        // set so this never repeats.
        if(!Prefs.getBoolean("is_first_time",false))
        {
            Prefs.putBoolean("IS_NOTIFICATION_CHECK",false);
            Prefs.putBoolean("is_first_time",true);
        }
        // With GPS on but permission missing, the app's details page opens so the user can grant
        // it; with permission present the grid is revealed; with GPS off the location settings
        // open instead.
        enableTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(utility.isGPSEnabled(getActivity())) {
                    if(!marshmallowPermission.ischeckLocationPermission(getActivity())) {
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.tp.cuet")));
                        sent_to_settings = true;
                    } else{
                        swipeToRefresh.setVisibility(View.VISIBLE);
                        permissionLL.setVisibility(View.GONE);
                    }
                }else {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            }
        });
        // Replaced by a new dialog on every page-0 search; the response handlers dismiss whichever
        // one the field holds when the response arrives.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please Wait...");
        filterRL = view.findViewById(R.id.filterRL);
        // Same as the filterIV click: request code 2, though onActivityResult does not check the
        // code.
        filterRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FilterActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        genderTV = view.findViewById(R.id.genderTV);
        fliterageTV = view.findViewById(R.id.fliterageTV);
        filterinterestTV = view.findViewById(R.id.filterinterestTV);
        jsonParser = new JsonParser();
            // A stored empty string leaves the array null. The cast expects a JSON array, so any
            // other stored JSON type would throw ClassCastException.
            if(Prefs.getString("intersted","").length()>0){
                intersted_jsonArray = (JsonArray) jsonParser.parse(Prefs.getString("intersted",""));
            }
            if(Prefs.getString("age_group","").length()>0) {
                age_jsonArray = (JsonArray) jsonParser.parse(Prefs.getString("age_group",""));
            }
        // Only the stored value "[0]" means all ages; an empty or any other stored value shows
        // Custom Age.
        if(Prefs.getString("age_group","").equalsIgnoreCase("[0]")){
            fliterageTV.setText("ALL AGE");
        }else{
            fliterageTV.setText("Custom Age");
        }
        filterinterestTV.setText(Prefs.getString("area",""));

        filterIV = view.findViewById(R.id.filterIV);
        // Both search-name and search-mail values are cleared each time this view is created.
        Prefs.putString("S_NAME", "");
        featuredTV = view.findViewById(R.id.featuredTV);
        featuredTV.setOnClickListener(this);
        Prefs.putString("S_MAIL", "");
        usersGV = view.findViewById(R.id.usersGV);
        adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The ad view is shown 2.5 seconds after the request whether or not an ad has loaded.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                adView.setVisibility(View.VISIBLE);
            }
        }, 2500L);
        progress = view.findViewById(R.id.progress);
        filterIV.setOnClickListener(this);
        swipeToRefresh.setColorSchemeResources(R.color.colorPrimaryDark,android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,android.R.color.holo_orange_light,android.R.color.holo_red_light);
        // Paging is reset before the search. The refresh indicator is cleared only by a successful
        // search answer, so without permission it keeps spinning.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page_id = 0;
                preLast = 0;
                if(marshmallowPermission.ischeckLocationPermission(getActivity())){
                    SearchApiCall(0,intersted_jsonArray,age_jsonArray, Prefs.getString("area",""));
                }
            }
        });
        // A one-element list holding 0 becomes the JsonArray [0], the same value the age label
        // treats as all ages.
        age = new ArrayList<>();
        age.add(0);
        Gson gson = new GsonBuilder().create();
        age_json = gson.toJsonTree(age).getAsJsonArray();
        usersGV.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            public void onScrollStateChanged(AbsListView view, int scrollState) {}
            // The bottom is reached when the first visible index plus the visible count equals the
            // total. Example: first 10, visible 6, total 16 gives 16; if preLast is not 16 the
            // page in page_id is requested and preLast becomes 16, so later callbacks at 16 do
            // nothing until the list grows. An empty grid gives 0 == 0 with preLast 0, so no
            // request fires.
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount)
            {
                final int lastItem = firstVisibleItem + visibleItemCount;
                if(lastItem == totalItemCount)
                {
                    if(preLast!=lastItem)
                    {
                        if(marshmallowPermission.ischeckLocationPermission(getActivity())){
                            SearchApiCall(page_id,intersted_jsonArray,age_jsonArray, Prefs.getString("area",""));
                        }
                        Log.d("Last","Last");
                        // preLast is updated even when permission is missing, so that bottom
                        // position will not trigger a request again until the count changes.
                        preLast = lastItem;
                    }
                }
            }

        });
        // The first page is asked for without the permission check that refresh, scrolling and
        // filtering use.
        SearchApiCall(0,intersted_jsonArray,age_jsonArray, Prefs.getString("area",""));
        // Device info is sent only with fine location granted and a stored device id. The cast
        // requires the host activity to be HomeActivity.
        if(ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                !"".equals(Prefs.getString("device_id",""))) {
            ((HomeActivity) getActivity()).CaptureInfoApiCall();
        }
        // Featured users scroll sideways in their own RecyclerView, filled by featuredmeApiCall.
        popularRV = view.findViewById(R.id.popularRV);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
        popularRV.setLayoutManager(mLayoutManager);
        featuredmeApiCall();
        return view;
    }

    /**
     * Fetches featured users and shows them only when at least one arrives; an empty result leaves
     * any earlier adapter in place. Without a connection the disconnection screen opens instead.
     */
    private void featuredmeApiCall() {
        if (utility.isConnectingToInternet(getActivity())){
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.features().enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("Featured data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // Only an HTTP success is read; other HTTP codes are ignored here with no
                    // message.
                    if (response.code() == Constant.SUCCESS) {
                        // The Gson body is turned back into text and reparsed with org.json for
                        // key-by-key reading.
                        String responsedata = String.valueOf(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            // response_code is the service's own status inside the body, separate
                            // from the HTTP code.
                            int response_code = jsonObject.getInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                JSONArray usersArray = jsonObject.getJSONArray("response_obj");
                                featuredModelArrayList = new ArrayList<>();
                                // Every key is read with getString, so one missing key throws
                                // JSONException, is caught below, and leaves the row without a new
                                // adapter.
                                for (int i = 0; i < usersArray.length(); i++) {
                                    PopularsListModel popularsListModel = new PopularsListModel();
                                    JSONObject userObject = usersArray.getJSONObject(i);
                                    popularsListModel.set_id(userObject.getString("id"));
                                    popularsListModel.setName(userObject.getString("name"));
                                    popularsListModel.setEmail(userObject.getString("email"));
                                    popularsListModel.setDob(userObject.getString("dob"));
                                    popularsListModel.setVia(userObject.getString("via"));
                                    popularsListModel.setUser_name(userObject.getString("user_name"));
                                    popularsListModel.setAge(userObject.getString("age"));
                                    popularsListModel.setGender(userObject.getString("gender"));
                                    popularsListModel.setProfile_img(userObject.getString("user_image"));
                                    popularsListModel.setCity(userObject.getString("city"));
                                    popularsListModel.setStatus(userObject.getString("status"));
                                    popularsListModel.setCountry(userObject.getString("country"));
                                    featuredModelArrayList.add(popularsListModel);
                                }
                                if (featuredModelArrayList.size() > 0) {
                                    // A new adapter is built for each successful fetch rather than
                                    // updating an old one.
                                    featuredListAdapter = new FeaturedListAdapter(getContext(), featuredModelArrayList);
                                    popularRV.setHasFixedSize(true);
                                    popularRV.setAdapter(featuredListAdapter);
                                }
                            } else if (response_code == Constant.RESPONSE_ERR) {
                                // The popup starts with NEW_TASK and CLEAR_TOP flags and shows a
                                // fixed error string.
                                startActivity(new Intent(getContext(), PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg",getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                // A pending status shows the service's own response_message text.
                                startActivity(new Intent(getContext(), PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg",jsonObject.getString("response_message")));
                            }else if(response.code() == Constant.UN_AUTHORIZE){
                                Prefs.clear();
                                startActivity(new Intent(getContext(),SplashScreen.class));
                                getActivity().finish();
                            }
                        } catch (JSONException e) {
                            // A JSON error is only printed; nothing is shown to the user.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Timeouts get a message popup. Every other failure is treated as a lost
                    // connection. A failure that lands after the fragment has left its activity
                    // has no screen to report on.
                    if (getActivity() == null) {
                        return;
                    }
                    if (t instanceof SocketTimeoutException) {
                        startActivity(new Intent(getActivity(), PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg",getResources().getString(R.string.timeout_error)));
                    }else {
                        startActivity(new Intent(getActivity(), InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
        }else {
            // Offline is detected before any request is made.
            startActivity(new Intent(getContext(), InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Log.d("data result", data.toString());
            intersted_jsonArray = (JsonArray) jsonParser.parse(Prefs.getString("intersted",""));
            age_jsonArray = (JsonArray) jsonParser.parse(Prefs.getString("age_group",""));
            if(marshmallowPermission.ischeckLocationPermission(getActivity())){
                SearchApiCall(0,intersted_jsonArray,age_jsonArray, Prefs.getString("area",""));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 3:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)){
                    swipeToRefresh.setVisibility(View.VISIBLE);
                    permissionLL.setVisibility(View.GONE);
                    // The screen is in front, so startService may start the service on every API
                    // level; the service does not go to the foreground.
                    getContext().startService(new Intent(getContext(), LocationService.class));
                    ((HomeActivity)getActivity()).CaptureInfoApiCall();
                }else {
                    permissionLL.setVisibility(View.VISIBLE);
                    swipeToRefresh.setVisibility(View.GONE);
                    is_run_once=true;
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(utility.isGPSEnabled(getActivity())) {
            if(ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                swipeToRefresh.setVisibility(View.VISIBLE);
                permissionLL.setVisibility(View.GONE);
            }else {
                swipeToRefresh.setVisibility(View.GONE);
                permissionLL.setVisibility(View.VISIBLE);
            }
        }else {
            swipeToRefresh.setVisibility(View.GONE);
            permissionLL.setVisibility(View.VISIBLE);
        }
        // The gender label follows the stored preference, which the filter screen may have
        // changed.
        genderTV.setText(Prefs.getString("preference",""));
        GoogleAnalytics.getInstance(getActivity()).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        analytics = GoogleAnalytics.getInstance(getActivity());
        // A new tracker is made on every resume and replaces the static one.
        tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("HomeActivity Activity");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // Sends a screen view with custom dimension 1 set to null.
        tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, null).build());
        // sent_to_settings is not reset here because the host activity is finished and replaced by
        // a new HomeActivity.
        if(sent_to_settings){
            startActivity(new Intent(getContext(), HomeActivity.class));
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.featuredTV:
                startActivity(new Intent(getContext(),FeaturedActivity.class));
            break;
            case R.id.filterIV:
                Intent intent = new Intent(getContext(), FilterActivity.class);
                startActivityForResult(intent, 2);
            break;
            default:break;
        }
    }

    /**
     * index is the page to fetch. Page 0 starts a new list and resets paging; a later page shows
     * the small indicator and appends. Example: page 0 returns 20 rows, so the list holds 20 and
     * page_id is 1; scrolling to item 20 asks for page 1, and 20 more rows give 40 with page_id 2.
     */
    private void SearchApiCall(final Integer index,JsonArray intersted_array,JsonArray age_json,String area){
        if (utility.isConnectingToInternet(getActivity())) {
            if(index>0){
                progress.setVisibility(View.VISIBLE);
            }else {
                // Page 0 gets a fresh indeterminate dialog; the response handlers dismiss it only
                // if it is showing.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Please Wait...");
            }
            RequestsCall requestsCall = new RequestsCall();
            if (index == 0) {
                // Page 0 starts a fresh list and paging over. Later pages append to it, and the
                // same list is handed to the adapter as a whole.
                usersModelArrayList = new ArrayList<>();
                page_id = 0;
                preLast = 0;
            }
            // The search sends the age filter, page index, interest filter, stored gender
            // preference and area in one model.
            SearchModel searchModel = new SearchModel(age_json,index,intersted_array,Prefs.getString("preference",""),area);
            requestsCall.search(searchModel).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("Search data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // Rows are read only on an HTTP success; unauthorized and server errors are
                    // handled after this branch, and other codes do nothing.
                    if (response.code() == Constant.SUCCESS) {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        String responsedata = String.valueOf(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.getInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                progress.setVisibility(View.GONE);
                                JSONArray usersArray = jsonObject.getJSONArray("response_obj");
                                // The refresh indicator stops only on a success status.
                                swipeToRefresh.setRefreshing(false);
                                for (int i = 0; i < usersArray.length(); i++) {
                                    UsersModel usersModel = new UsersModel();
                                    JSONObject userObject = usersArray.getJSONObject(i);
                                    usersModel.set_id(userObject.getString("id"));
                                    usersModel.setName(userObject.getString("name"));
                                    usersModel.setEmail(userObject.getString("email"));
                                    usersModel.setDob(userObject.getString("dob"));
                                    usersModel.setVia(userObject.getString("via"));
                                    usersModel.setUser_name(userObject.getString("user_name"));
                                    usersModel.setAge(userObject.getString("age"));
                                    usersModel.setGender(userObject.getString("gender"));
                                    usersModel.setProfile_img(userObject.getString("user_image"));
                                    usersModel.setCountry(userObject.getString("country"));
                                    // is_online is read as a JSON boolean, so a value that is not
                                    // a boolean throws JSONException like a missing key.
                                    usersModel.setIs_online(userObject.getBoolean("is_online"));
                                    usersModelArrayList.add(usersModel);
                                }
                                // An empty later page leaves the adapter untouched; an empty page 0
                                // empties the grid.
                                if (usersModelArrayList.size() > 0 || index == 0) {
                                    if (usersListAdapter != null) {
                                        // The existing adapter gets the whole list and is told to
                                        // redraw; it is created once and reused for later pages.
                                        usersListAdapter.updateData(usersModelArrayList);
                                        usersListAdapter.notifyDataSetChanged();
                                    } else {
                                        // The first adapter is made only while the fragment is
                                        // still attached, since it needs the activity.
                                        if (getActivity() != null) {
                                            usersListAdapter = new UsersListAdapter(getActivity(), usersModelArrayList);
                                            usersGV.setAdapter(usersListAdapter);
                                        }
                                    }
                                }
                                // Raised even when the page was empty, so the next bottom reached
                                // asks for the following page.
                                page_id++;
                            } else if (response_code == Constant.RESPONSE_ERR) {
                                progress.setVisibility(View.GONE);
                                // Error and pending answers hide the page indicator but leave the
                                // refresh indicator spinning.
                                startActivity(new Intent(getContext(), PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg",getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                progress.setVisibility(View.GONE);
                                startActivity(new Intent(getContext(), PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg",jsonObject.getString("response_message")));
                            }else if(response.code() == Constant.UN_AUTHORIZE){
                                Prefs.clear();
                                startActivity(new Intent(getContext(),SplashScreen.class));
                                getActivity().finish();
                            }
                        } catch (JSONException e) {
                            // A bad row stops the loop: rows added before it stay in the list, but
                            // the adapter is not updated and page_id does not advance.
                            e.printStackTrace();
                        }
                    }else if(response.code() == Constant.UN_AUTHORIZE){
                        // HTTP unauthorized logs the user out by flag and goes to WelcomeScreen,
                        // unlike the body status path above, which clears all Prefs and goes to
                        // SplashScreen.
                        if(progressDialog.isShowing()){progressDialog.dismiss();}
                        progress.setVisibility(View.GONE);
                        startActivity(new Intent(getContext(), WelcomeScreen.class));
                        Prefs.putBoolean("IsLogedIn", false);
                        getActivity().finish();
                    }else if(response.code() == Constant.SERVER_ERROR){
                        if(progressDialog.isShowing()){progressDialog.dismiss();}
                        // Shows a fixed server-error message; the page indicator is left as it
                        // was.
                        startActivity(new Intent(getContext(), PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg","Server Error Occured"));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A failure that lands after the fragment has left its activity has no screen
                    // to report on.
                    if (getActivity() == null) {
                        return;
                    }
                    if (t instanceof SocketTimeoutException) {
                        // Both failure kinds dismiss the page-0 dialog before opening their
                        // screen.
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(getActivity(), PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg",getResources().getString(R.string.timeout_error)));
                    }else {
                        if(progressDialog.isShowing()){progressDialog.dismiss();}
                        startActivity(new Intent(getActivity(), InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
        }else {
            // Like featuredmeApiCall, no request is made while offline.
            startActivity(new Intent(getContext(), InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Takes both filters as JSON array strings from the caller rather than from Prefs and does not
     * store them. Refresh and scrolling then reuse these values until a filter result or a new
     * view reloads them from Prefs. Each string must parse to a JSON array or the cast throws.
     */
    public void dataFilter(String interested,String age_sel){
        intersted_jsonArray = (JsonArray) jsonParser.parse(interested);
        age_jsonArray = (JsonArray) jsonParser.parse(age_sel);
        if(marshmallowPermission.ischeckLocationPermission(getActivity())){
            SearchApiCall(0,intersted_jsonArray,age_jsonArray, Prefs.getString("area",""));
        }
    }
}
