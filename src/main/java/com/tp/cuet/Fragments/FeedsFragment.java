/*
 * Loads posts page by page from the server and shows them in a RecyclerView, mixed with ad rows.
 * getPostsApiCall is the single entry point for every load: swipe refresh and onResume ask for
 * page 0, and the scroll listener asks for current_page. It stores the type and gender it was
 * called with, so later pages use the same filter. On success, addPosts builds the rows and
 * showPosts hands them to the adapter. The loading flag and current_page are shared between the
 * scroll listener and addPosts.
 */
package com.tp.cuet.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.activities.InternetDisconnectionActivity;
import com.tp.cuet.activities.PopupDialogActivity;
import com.tp.cuet.activities.PostFeedActivity;
import com.tp.cuet.activities.SplashScreen;
import com.tp.cuet.adapters.FeedsAdapter;
import com.tp.cuet.models.FeedModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Constant;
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
 * Home tab 0: the paged feed of posts for the chosen area and gender, with an ad row after every
 * four posts, pull to refresh, and the way to PostFeedActivity.
 */
public class FeedsFragment extends Fragment implements View.OnClickListener {

    private RecyclerView feedsRV;
    private SwipeRefreshLayout swipeToRefresh;
    private TextView noFeedTV;
    private LinearLayoutManager mLinearLayoutManager;
    private FeedsAdapter feedsAdapter;
    /**
     * Holds post rows and ad rows mixed together; it is replaced by a new list on each page-0
     * success.
     */
    private ArrayList<FeedModel> feedModelArrayList = new ArrayList<>();
    private Utility utility;
    /**
     * Gate for the scroll trigger. It is false while a scroll load is pending and becomes true
     * again only when addPosts receives a non-empty page.
     */
    private boolean loading = true;
    /**
     * Page to ask for next. addPosts increments it, and a page-0 answer first resets it to 0.
     */
    private int current_page = 0;
    /**
     * Filter of the last request, reused by swipe refresh and scroll loads; both fields start
     * empty.
     */
    private String type = "";
    private String gender = "";

    public FeedsFragment() {
    }

    public static FeedsFragment newInstance() {
        return new FeedsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feeds, container, false);
        utility = new Utility();
        noFeedTV = (TextView) view.findViewById(R.id.noFeedTV);
        view.findViewById(R.id.writePostLL).setOnClickListener(this);
        feedsRV = (RecyclerView) view.findViewById(R.id.feedsRV);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        feedsRV.setLayoutManager(mLinearLayoutManager);
        swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe refresh reloads page 0 with the last filter used, not with the values
                // stored in Prefs.
                getPostsApiCall(0, type, gender);
            }
        });

        feedsRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && loading) {
                    int visibleItemCount = mLinearLayoutManager.getChildCount();
                    int totalItemCount = mLinearLayoutManager.getItemCount();
                    int pastVisiblesItems = mLinearLayoutManager.findFirstVisibleItemPosition();
                    // For example, first visible 8, 4 visible and 12 rows gives 12 >= 12, so the
                    // next page is asked for. The item count includes ad rows.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = false;
                        getPostsApiCall(current_page, type, gender);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Reloads page 0 on the first show, after a new post (list_top, which also scrolls to the
     * top) and on every return except from CommentActivity, which writes list_refresh false.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean toTop = Prefs.getBoolean(Constant.LIST_TOP, false);
        if (feedsAdapter == null || toTop || Prefs.getBoolean(Constant.LIST_REFRESH, true)) {
            // The filter comes from Prefs "area" and "feed_preference", so this call also replaces
            // the type and gender that later scroll and refresh loads use.
            getPostsApiCall(0, Prefs.getString("area", ""), Prefs.getString("feed_preference", ""));
            if (toTop) {
                // The scroll happens at once, before the new page has arrived.
                feedsRV.scrollToPosition(0);
            }
        }
        // Both flags are reset on every resume, whether or not a reload happened, so each one
        // affects a single resume only.
        Prefs.putBoolean(Constant.LIST_TOP, false);
        Prefs.putBoolean(Constant.LIST_REFRESH, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.writePostLL:
                startActivity(new Intent(getActivity(), PostFeedActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
                break;
        }
    }

    /**
     * type is CITY, COUNTRY, WORLD or ""; gender is FEMALE, MALE, BOTH or "". Page 0 replaces the
     * list, later pages append to it; the next scroll asks with the same type and gender.
     */
    public void getPostsApiCall(final int page, String type, String gender) {
        // Stored before the connectivity check, so even an offline attempt changes the filter for
        // later loads.
        this.type = type;
        this.gender = gender;
        if (utility.isConnectingToInternet(getActivity())) {
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.posts(page, type, gender).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("feeds data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // The refresh spinner is stopped on every outcome: success, server error,
                    // failure or offline.
                    swipeToRefresh.setRefreshing(false);
                    // Answers that arrive after the fragment has detached are dropped; only the
                    // spinner is touched before this check.
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.code() == Constant.SUCCESS) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                            int response_code = jsonObject.getInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                // Page 0 replaces the list only on RESPONSE_SUCCESS, so on an
                                // error the old rows stay shown.
                                if (page == 0) {
                                    feedModelArrayList = new ArrayList<>();
                                    current_page = 0;
                                }
                                addPosts(jsonObject.getJSONArray("response_obj"));
                                showPosts();
                                noFeedTV.setVisibility(feedModelArrayList.isEmpty() ? View.VISIBLE : View.GONE);
                            } else if (response_code == Constant.RESPONSE_U_SUCCESS) {
                                // On RESPONSE_U_SUCCESS no rows are read. Page 0 empties the list
                                // and shows the empty text, while a later page only shows a toast.
                                // In both cases loading stays false and current_page unchanged, so
                                // further scrolls ask for nothing.
                                if (page == 0) {
                                    feedModelArrayList = new ArrayList<>();
                                    showPosts();
                                    noFeedTV.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(getActivity(), "No more posts", Toast.LENGTH_SHORT).show();
                                }
                            } else if (response_code == Constant.RESPONSE_ERR) {
                                startActivity(new Intent(getActivity(), PopupDialogActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                startActivity(new Intent(getActivity(), PopupDialogActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", jsonObject.getString("response_message")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == Constant.UN_AUTHORIZE) {
                        // An unauthorized answer clears Prefs, restarts at SplashScreen and
                        // finishes the host activity.
                        Prefs.clear();
                        startActivity(new Intent(getActivity(), SplashScreen.class));
                        getActivity().finish();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    swipeToRefresh.setRefreshing(false);
                    if (getActivity() == null) {
                        return;
                    }
                    // A timeout gets a popup, and any other failure opens the disconnection
                    // screen; in either case loading stays false.
                    if (t instanceof SocketTimeoutException) {
                        startActivity(new Intent(getActivity(), PopupDialogActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("popup_msg", getResources().getString(R.string.timeout_error)));
                    } else {
                        startActivity(new Intent(getActivity(), InternetDisconnectionActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
        } else {
            // When offline no request is made; the spinner is stopped and the disconnection screen
            // is opened.
            swipeToRefresh.setRefreshing(false);
            startActivity(new Intent(getActivity(), InternetDisconnectionActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Appends the page's posts, with an ad row (set type "0") in every fifth place. A non-empty
     * page advances the page counter and allows the next scroll load.
     */
    private void addPosts(JSONArray jsonArray) {
        if (jsonArray.length() == 0) {
            return;
        }
        // count is the number of ad rows, one per full four posts, and i - j is the JSON index of
        // a post row. For example, 9 posts give count 2 and i runs from 1 to 11. i=5 and i=10 are
        // ads; i=1..4 read posts 0..3, i=6..9 read posts 4..7, and i=11 reads post 8. Ad places
        // count from the start of each page, not from the start of the whole list.
        int count = jsonArray.length() / 4;
        int j = 1;
        for (int i = 1; i < jsonArray.length() + count + 1; i++) {
            FeedModel feedModel = new FeedModel();
            if (i % 5 == 0) {
                feedModel.setSetType("0");
                j++;
            } else {
                feedModel.setSetType("1");
                // The opt getters give "", 0 or false for a missing field instead of throwing.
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
                feedModel.setUrl(object.optString("url"));
                JSONObject mediaObject = object.optJSONObject("media");
                feedModel.setPost_image(mediaObject.optString("image"));
                feedModel.setPost_image_thumb(mediaObject.optString("thumb"));
                feedModel.setCity(object.optString("city"));
            }
            feedModelArrayList.add(feedModel);
        }
        loading = true;
        current_page++;
    }

    private void showPosts() {
        // The first success creates the adapter with the current list; later ones pass the new
        // list through updateData.
        if (feedsAdapter != null) {
            feedsAdapter.updateData(feedModelArrayList);
        } else {
            feedsAdapter = new FeedsAdapter(getActivity(), feedModelArrayList, false);
            feedsRV.setAdapter(feedsAdapter);
        }
        // Drops cached row views before notifyDataSetChanged, so views held in the pool are not
        // reused for the rebuilt list.
        feedsRV.getRecycledViewPool().clear();
        feedsAdapter.notifyDataSetChanged();
    }
}
