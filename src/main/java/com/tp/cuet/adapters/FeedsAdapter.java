/*
 * Binds a list of feed posts and native ad rows to a RecyclerView, choosing each row's layout from
 * its FeedModel's set type. Post rows show author, location, caption, counts, time and images, and
 * wire taps to the comment screen, profile screens, sharing, a report/delete popup and a like
 * request. Ad rows build and load a native ad on every bind and fill the holder's views when it
 * arrives. The adapter works on the list it was given, or the one passed to updateData, and
 * changes it in place on like and delete, so the caller shares that state. Each of the three
 * server calls clears the stored prefs and reopens the splash screen when the reply code equals
 * Constant.UN_AUTHORIZE.
 */
package com.tp.cuet.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.core.AppnextError;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.activities.CommentActivity;
import com.tp.cuet.activities.ProfileActivity;
import com.tp.cuet.activities.SplashScreen;
import com.tp.cuet.activities.UsersProfileActivity;
import com.tp.cuet.models.FeedModel;
import com.tp.cuet.models.ViewFeedModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Mixes two holder types in one adapter: AdHolder for set type "0" and the nested ViewHolder for
 * set type "1". Row positions index straight into data, so ad rows take up slots in the same list
 * as posts.
 */
public class FeedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate drawables, start activities and load animations. It is cast to Activity for
     * slide transitions, so it must be an Activity.
     */
    Context context;
    /**
     * The backing list, shared with the caller. Like responses update entries in place and a
     * confirmed delete removes one.
     */
    private ArrayList<FeedModel> data;
    private boolean is_userProfile;
    private Utility utility;
    /**
     * Holds the like total from the most recent successful like response. Each like reply
     * overwrites it, whichever row sent it, and the shown code only logs it.
     */
    private int likecount;
    /**
     * Holds the like state from the most recent successful like response, set next to likecount.
     */
    private boolean is_liked;
    private List<NativeAd> mAdItems;
    private int adDisplayFrequency = 3;

    /**
     * is_userProfile is true when the feed is shown inside a profile. It turns off
     * avatar-to-profile navigation and is passed to CommentActivity.
     */
    public FeedsAdapter(Context context, ArrayList<FeedModel> feedModelArrayList, boolean is_userProfile) {
        this.context = context;
        this.data = feedModelArrayList;
        this.is_userProfile = is_userProfile;
        mAdItems = new ArrayList<>();


    }
    /**
     * Only swaps the list reference and does not notify observers. The caller must call
     * notifyDataSetChanged (or a narrower notify) afterwards, or the RecyclerView keeps showing
     * the old rows and counts.
     */
    public void updateData(ArrayList<FeedModel> feedModelArrayList) {
        this.data = feedModelArrayList;

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;

        // viewType comes from getItemViewType. Only 0 and 1 inflate a layout, so any other value
        // leaves holder null.
        switch (viewType) {
            case 0:
               View inflatedView = LayoutInflater.from(parent.getContext())
                       .inflate(R.layout.appnext_native_ad_row, parent, false);
               holder = new AdHolder(inflatedView);
                break;

            case 1:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.feed_child_layout, parent, false);
                // Inflated with attachToRoot false so the RecyclerView can attach and recycle the
                // row itself.
                holder = new FeedsAdapter.ViewHolder(view);
                break;
        }

        return holder;
    }

    // set type "0" is an ad row, "1" a feed post
    @Override
    public int getItemViewType(int position) {
        // Any set type other than "0" or "1" gives -1. A null set type throws here, because equals
        // is called on the value.
        return data.get(position).getSetType().equals("0") ? 0 : data.get(position).getSetType().equals("1") ? 1 : -1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Switches on the holder's own type rather than re-reading data, so the branch always
        // matches the holder that was created for this row.
        switch (holder.getItemViewType()) {
            case 0:
                final AdHolder adHolder = (AdHolder) holder;
                // Each bind creates a new NativeAd and stores it on the holder, replacing the
                // earlier one. A recycled ad row therefore requests and loads a fresh ad each time
                // it scrolls into view.
                adHolder.nativeAd = new NativeAd(context, "YOUR_APPNEXT_PLACEMENT_ID");
                adHolder.nativeAd.setPrivacyPolicyColor(0);
                adHolder.nativeAd.setPrivacyPolicyPosition(2);
                adHolder.nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onAdLoaded(NativeAd ad) {
                        super.onAdLoaded(ad);
                        adHolder.progressBar.setVisibility(View.GONE);
                        ad.downloadAndDisplayImage(adHolder.imageView, ad.getIconURL());
                        adHolder.textView.setText(ad.getAdTitle());
                        ad.setMediaView(adHolder.mediaView);
                        adHolder.rating.setText(ad.getStoreRating());
                        adHolder.description.setText(ad.getAdDescription());
                        ad.registerClickableViews(adHolder.viewArrayList);
                        // The ad is attached to the holder's NativeAdView only after its content
                        // is set.
                        ad.setNativeAdView(adHolder.nativeAdView);
                    }

                    @Override
                    public void onAdClicked(NativeAd ad) {
                        super.onAdClicked(ad);
                    }

                    @Override
                    public void onError(NativeAd ad, AppnextError error) {
                        super.onError(ad, error);
                    }

                    @Override
                    public void adImpression(NativeAd ad) {
                        super.adImpression(ad);
                    }
                });

                // The request uses static-only caching, allows all creative types, and asks for
                // short, low-quality video. The listener above receives the result.
                adHolder.nativeAd.loadAd(new NativeAdRequest()
                        .setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                        .setCreativeType(NativeAdRequest.CreativeType.ALL)
                        .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                        .setVideoQuality(NativeAdRequest.VideoQuality.LOW));
                break;

        case 1:
            // feedModel is final so the click listeners below capture the post that was bound at
            // this position.
            final FeedModel feedModel = data.get(position);
            final ViewHolder feedHolder = (FeedsAdapter.ViewHolder) holder;
            // The user placeholder is set on every bind, so an avatar with no image path still
            // shows the default user icon.
            feedHolder.userimageIV.getHierarchy()
                    .setPlaceholderImage(context.getResources().getDrawable(R.mipmap.user));


            feedHolder.postlocationTV.setText(feedModel.getCity());

            // A non-empty city shows the name view that sits with the location line. An empty city
            // hides it and shows the standalone name view instead. For example, city "" makes
            // singleNameTV visible with the user name.
            if (feedModel.getCity().length() > 0) {
                feedHolder.dnameTV.setVisibility(View.VISIBLE);
                feedHolder.singleNameTV.setVisibility(View.GONE);
            } else {
                feedHolder.dnameTV.setVisibility(View.GONE);
                feedHolder.singleNameTV.setVisibility(View.VISIBLE);
                feedHolder.singleNameTV.setText(feedModel.getUser_name());
            }
            // dnameTV gets the name in both branches, so it is correct if a later bind makes it
            // visible again.
            feedHolder.dnameTV.setText(feedModel.getUser_name());
            feedHolder.shareTV.setText("Share");


            // Singular only for exactly one. For example, 1 gives "( 1 Like)" and 0 gives "( 0
            // Likes)". The comment count below follows the same rule.
            if (feedModel.getLikes() == 1) {
                feedHolder.likecountTV.setText("( " + feedModel.getLikes() + " Like)");
            } else {
                feedHolder.likecountTV.setText("( " + feedModel.getLikes() + " Likes)");
            }
            if (feedModel.getComment_count() == 1) {
                feedHolder.commentcountTV.setText("( " + feedModel.getComment_count() + " Comment)");
            } else {
                feedHolder.commentcountTV.setText("( " + feedModel.getComment_count() + " Comments)");
            }

            // The 200-character test runs on the trimmed caption, the same text shown below. A
            // 250-character caption shows "continue reading"; one of exactly 200 hides it.
            if (feedModel.getCaption().trim().length() > 200) {
                feedHolder.continueReadingTV.setVisibility(View.VISIBLE);
            } else {
                feedHolder.continueReadingTV.setVisibility(View.GONE);
            }
            // An empty image path clears the image, so only the placeholder set above shows.
            if (feedModel.getUser_image().length() > 0) {
                feedHolder.userimageIV.setImageURI(Uri.parse(data.get(position).getUser_image()));
            } else {
                feedHolder.userimageIV.setImageURI((Uri) null);
            }
            // Both branches store the row position as the like icon's tag. Only the drawable
            // differs: filled when the current user has liked the post.
            if (feedModel.isIs_liked()) {
                feedHolder.likeIV.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_like_filled));
                feedHolder.likeIV.setTag(position);
            } else {
                feedHolder.likeIV.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_liked));
                feedHolder.likeIV.setTag(position);
            }

            feedHolder.postmessageTV.setText(feedModel.getCaption().trim());

            if (feedModel.getUrl().length() > 0) {
                if (feedModel.getUrl().contains("youtu.be")) {
                    feedHolder.videoIV.setVisibility(View.VISIBLE);
                } else {
                    feedHolder.videoIV.setVisibility(View.GONE);
                }
            } else {
                feedHolder.videoIV.setVisibility(View.GONE);
            }

            // Tapping the caption opens the post's URL with ACTION_VIEW when one is set. With an
            // empty URL the tap does nothing.
            feedHolder.postmessageTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (feedModel.getUrl().length() > 0) {

                        Uri uri = Uri.parse(feedModel.getUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    context.startActivity(intent);

                    }
                }
            });

            // With a post image, the frame and both drawee views are shown. Each view gets its own
            // controller that displays the thumbnail as the low-resolution image until the full
            // image loads.
            if (data.get(position).getPost_image().length() > 0) {
                feedHolder.frame.setVisibility(View.VISIBLE);
                feedHolder.postIV.setVisibility(View.VISIBLE);
                feedHolder.postimageIV.setVisibility(View.VISIBLE);
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setLowResImageRequest(ImageRequest.fromUri(feedModel.getPost_image_thumb()))
                        .setImageRequest(ImageRequest.fromUri(feedModel.getPost_image()))
                        .setOldController(feedHolder.postimageIV.getController())
                        .build();
                feedHolder.postimageIV.setController(controller);

                DraweeController controller1 = Fresco.newDraweeControllerBuilder()
                        .setLowResImageRequest(ImageRequest.fromUri(feedModel.getPost_image_thumb()))
                        .setImageRequest(ImageRequest.fromUri(feedModel.getPost_image()))
                        .setOldController(feedHolder.postIV.getController())
                        .build();
                feedHolder.postIV.setController(controller1);

            } else {
                // Hiding the frame as well as both image views removes the whole image area for
                // text-only posts.
                feedHolder.postIV.setVisibility(View.GONE);
                feedHolder.postimageIV.setVisibility(View.GONE);
                feedHolder.frame.setVisibility(View.GONE);
            }
            // "Continue reading" does the same as tapping the post image: it opens CommentActivity
            // with the full post, including the URL extra.
            feedHolder.continueReadingTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    feedHolder.postIV.performClick();
                }
            });
            // Opens CommentActivity with the post's fields as extras, then plays a slide-up
            // transition. Unlike the image tap below, this path passes no "url" extra.
            feedHolder.commentcountRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, CommentActivity.class);
                    intent.putExtra("POST_IMG", feedModel.getPost_image());
                    intent.putExtra("post_img_thumb", feedModel.getPost_image_thumb());
                    intent.putExtra("POST_CAPTION", feedModel.getCaption());
                    intent.putExtra("like_count", feedModel.getLikes());
                    intent.putExtra("is_liked", feedModel.isIs_liked());
                    intent.putExtra("comment_count", feedModel.getComment_count());
                    intent.putExtra("user_image", feedModel.getUser_image());
                    intent.putExtra("user_id", feedModel.getUser_id());
                    intent.putExtra("post_id", feedModel.getPost_id());
                    intent.putExtra("user_name", feedModel.getUser_name());
                    intent.putExtra("is_mine", feedModel.isIs_mine());
                    intent.putExtra("time", feedModel.getPost_time());
                    intent.putExtra("city", feedModel.getCity());
                    intent.putExtra("is_user_profile", is_userProfile);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
                }
            });

            // The same extras as the comment-count tap plus "url". The continueReadingTV tap
            // reaches this listener through performClick.
            feedHolder.postIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CommentActivity.class);
                    intent.putExtra("POST_IMG", feedModel.getPost_image());
                    intent.putExtra("post_img_thumb", feedModel.getPost_image_thumb());
                    intent.putExtra("POST_CAPTION", feedModel.getCaption());
                    intent.putExtra("like_count", feedModel.getLikes());
                    intent.putExtra("is_liked", feedModel.isIs_liked());
                    intent.putExtra("comment_count", feedModel.getComment_count());
                    intent.putExtra("user_image", feedModel.getUser_image());
                    intent.putExtra("user_id", feedModel.getUser_id());
                    intent.putExtra("post_id", feedModel.getPost_id());
                    intent.putExtra("user_name", feedModel.getUser_name());
                    intent.putExtra("is_mine", feedModel.isIs_mine());
                    intent.putExtra("time", feedModel.getPost_time());
                    intent.putExtra("city", feedModel.getCity());
                    intent.putExtra("url", feedModel.getUrl());
                    intent.putExtra("is_user_profile", is_userProfile);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
                }
            });
            // The popup is built on every tap. Its visibility rule is applied before it is shown.
            feedHolder.menuIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(context, feedHolder.menuIV);
                    //Inflating the Popup using xml file
                    popup.inflate(R.menu.options_menu);
                    // menu2 starts deletePost, so it is shown only for the user's own posts. menu1
                    // starts reportPost and is always shown.
                    if (feedModel.isIs_mine()) {
                        popup.getMenu().findItem(R.id.menu2).setVisible(true);
                    } else {
                        popup.getMenu().findItem(R.id.menu2).setVisible(false);
                    }
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.menu1:

                                    reportPost(feedModel.getPost_id());

                                    break;

                                case R.id.menu2:

                                    // mainLL is passed so deletePost can fade out this row before
                                    // removing it. position is the one captured when the row was
                                    // bound.
                                    deletePost(feedModel.getPost_id(), position, feedHolder.mainLL);
                                    break;


                                default:
                                    break;
                            }
                            // Returning false reports the click as not consumed. The actions above
                            // have already been started.
                            return false;
                        }
                    });

                    popup.show();//showing popup menu
                }

            });

            // Sends a like request for this post. The server's reply, not local toggling, decides
            // the new like state and total. The row and the backing list entry change only when
            // the HTTP code equals Constant.SUCCESS and response_code is "1".
            feedHolder.likeRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ViewFeedModel viewFeedModel = new ViewFeedModel(feedModel.getPost_id());
                    RequestsCall requests = new RequestsCall();
                    requests.likePost(viewFeedModel).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            Log.d("like  response", response.message() + "," + String.valueOf(response.body()));
                            if (response.code() == Constant.SUCCESS) {
                                try {
                                    // The Gson body is turned back into text and reparsed with
                                    // org.json. A missing key such as total_likes throws
                                    // JSONException, which is only printed, and the row stays as
                                    // it was.
                                    JSONObject jsonObject = new JSONObject(response.body().toString());
                                    if (jsonObject.getString("response_code").equalsIgnoreCase("1")) {
                                        JSONObject response_obj = jsonObject.getJSONObject("response_obj");

                                        if (response_obj.getInt("total_likes") == 1) {
                                            feedHolder.likecountTV.setText("( " + response_obj.getInt("total_likes") + " Like)");
                                        } else {
                                            feedHolder.likecountTV.setText("( " + response_obj.getInt("total_likes") + " Likes)");
                                        }
                                        likecount = response_obj.getInt("total_likes");
                                        is_liked = response_obj.getBoolean("is_liked");
                                        Log.d("iiiiiiiiiiiiiiiiiiii", likecount + "");
                                        Log.d("iiiiiiiiiiiiiiiiiiii", is_liked + "");
                                        // Writing the reply into the list entry makes later
                                        // rebinds of this position show the new state instead of
                                        // the value loaded with the feed.
                                        data.get(position).setIs_liked(response_obj.getBoolean("is_liked"));
                                        data.get(position).setLikes(response_obj.getInt("total_likes"));
                                        // The same icon rule as on bind: filled when the reply
                                        // says is_liked is true.
                                        if (response_obj.getBoolean("is_liked")) {
                                            feedHolder.likeIV.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_like_filled));
                                            feedHolder.likeIV.setTag(position);
                                        } else {
                                            feedHolder.likeIV.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_liked));
                                            feedHolder.likeIV.setTag(position);
                                        }

                                        if (response_obj.getInt("total_likes") == 1) {
                                            feedHolder.likecountTV.setText("( " + response_obj.getInt("total_likes") + " Like)");
                                        } else {
                                            feedHolder.likecountTV.setText("( " + response_obj.getInt("total_likes") + " Likes)");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (response.code() == Constant.UN_AUTHORIZE) {
                                Prefs.clear();
                                context.startActivity(new Intent(context, SplashScreen.class));
                            }

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {

                        }
                    });

                }
            });


            feedHolder.shareRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shares plain text through the system chooser. The text includes the referral
                    // code stored under "myis", or nothing when that pref is absent.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Cuet App");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "Download India`s No 1 dating app at --> www.dating-app.example <-- and earn 150 In-app cash by entering " + Prefs.getString("myis", "") + " as referral code");
                    context.startActivity(Intent.createChooser(sharingIntent, "Earn by Sharing Reffral code"));
                }
            });


            feedHolder.userimageIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On a profile feed, avatar taps do nothing. Elsewhere, the user's own posts
                    // open ProfileActivity and other users' posts open UsersProfileActivity with
                    // their image, name and id.
                    if (!is_userProfile) {
                        // The post's user id is compared case-insensitively with the stored
                        // "my_user_id". An empty stored id matches only an empty post user id.
                        if (feedModel.getUser_id().equalsIgnoreCase(Prefs.getString("my_user_id", ""))) {
                            context.startActivity(new Intent(context, ProfileActivity.class));
                        } else {
                            Intent intent = new Intent(context, UsersProfileActivity.class);
                            intent.putExtra("p_img", feedModel.getUser_image());
                            intent.putExtra("name", feedModel.getUser_name());
                            intent.putExtra(" _id", feedModel.getUser_id());
                            context.startActivity(intent);
                        }
                    }
                }
            });
            // Tapping the name acts as a tap on the avatar, so both follow the same profile rules.
            feedHolder.dnameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    feedHolder.userimageIV.performClick();
                }
            });

            // A new Utility is created on every bind and stored in the shared field.
            utility = new Utility();
            // Elapsed time is computed from the post time and the current time, formatted as
            // "yyyy-MM-dd HH:mm". Now is therefore taken only to the minute.
            feedHolder.posttimeTV.setText(utility.printDifference(feedModel.getPost_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Calendar.getInstance().getTime())));

                break;
    }
}



    @Override
    public int getItemCount() {
        // Counts ad rows as well as posts, since both live in data.
        return data.size();
    }

    /**
     * On a confirmed delete (HTTP success and response_code "1"), the row fades out. After 1000 ms
     * the entry at position is removed and every row is rebound. The delay lets the fade animation
     * play before the row disappears.
     */
    public void deletePost(String feed_id, final int position, final LinearLayout linearLayout) {
        ViewFeedModel viewFeedModel = new ViewFeedModel(feed_id);
        RequestsCall requests = new RequestsCall();
        requests.deletePost(viewFeedModel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("delete  response", response.message() + "," + String.valueOf(response.body()));
                if (response.code() == Constant.SUCCESS) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getString("response_code").equalsIgnoreCase("1")) {
                            Animation animationFadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                            linearLayout.startAnimation(animationFadeOut);
                            Handler handle = new Handler();
                            // A Handler created on this callback thread posts the removal.
                            // Retrofit delivers enqueue callbacks on the Android main thread, so
                            // the list and adapter change there.
                            handle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    data.remove(position);
                                    // notifyDataSetChanged rebinds all rows. That refreshes the
                                    // positions captured by the other rows' listeners after the
                                    // removal shifts them.
                                    notifyDataSetChanged();
                                }
                            }, 1000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == Constant.UN_AUTHORIZE) {
                    Prefs.clear();
                    context.startActivity(new Intent(context, SplashScreen.class));
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });

    }
    /**
     * Sends a report for the post. A successful reply with response_code "1" changes nothing on
     * screen. Only the unauthorized case has a visible effect, the same logout and splash redirect
     * as the other calls.
     */
    public void reportPost(final String feed_id) {
        ViewFeedModel viewFeedModel = new ViewFeedModel(feed_id);
        RequestsCall requests = new RequestsCall();
        requests.reportPost(viewFeedModel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("delete  response", response.message() + "," + String.valueOf(response.body()));
                if (response.code() == Constant.SUCCESS) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getString("response_code").equalsIgnoreCase("1")) {

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == Constant.UN_AUTHORIZE) {
                    Prefs.clear();
                    context.startActivity(new Intent(context, SplashScreen.class));
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });

    }



    /**
     * Looks up every view of a post row once, when the holder is created, so onBindViewHolder only
     * sets content and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dnameTV;
        private TextView posttimeTV;
        private TextView postmessageTV;
        private TextView likecountTV;
        private RelativeLayout shareRL;
        private TextView commentcountTV;
        private ImageView likeIV;
        private RelativeLayout commentRL;
        private ImageView menuIV;
        private ImageView commentIV;
        private ImageView videoIV;
        private SimpleDraweeView userimageIV;
        private TextView singleNameTV;
        private SimpleDraweeView postimageIV;
        private SimpleDraweeView postIV;
        private LinearLayout mainLL;
        private TextView continueReadingTV;
        private TextView postlocationTV;
        private FrameLayout frame;
        private RelativeLayout commentcountRL;
        private RelativeLayout likeRL;
        private TextView shareTV;

        public ViewHolder(View v) {
            super(v);
            dnameTV=(TextView)v.findViewById(R.id.dnameTV);
            posttimeTV=(TextView)v.findViewById(R.id.posttimeTV);
            postmessageTV=(TextView)v.findViewById(R.id.postmessageTV);
            likecountTV=(TextView)v.findViewById(R.id.likecountTV);
            shareRL=(RelativeLayout)v.findViewById(R.id.shareRL);
            commentcountTV=(TextView)v.findViewById(R.id.commentcountTV);
            likeIV=(ImageView)v.findViewById(R.id.likeIV);
            commentRL=(RelativeLayout)v.findViewById(R.id.commentRL);
            menuIV=(ImageView)v.findViewById(R.id.menuIV);
            commentIV=(ImageView)v.findViewById(R.id.commentIV);
            videoIV=(ImageView)v.findViewById(R.id.videoIV);
            userimageIV=(SimpleDraweeView)v.findViewById(R.id.userimageIV);
            singleNameTV=(TextView)v.findViewById(R.id.singleNameTV);
            // Both post image views load the same thumbnail and full image on bind. Only postIV
            // gets the tap listener that opens comments.
            postimageIV=(SimpleDraweeView)v.findViewById(R.id.event_postimageIV);
            postIV=(SimpleDraweeView)v.findViewById(R.id.event_postIV);
            mainLL=(LinearLayout)v.findViewById(R.id.mainLL);
            continueReadingTV=(TextView)v.findViewById(R.id.continueReadingTV);
            postlocationTV=(TextView)v.findViewById(R.id.postlocationTV);
            frame=(FrameLayout)v.findViewById(R.id.frame);
            commentcountRL=(RelativeLayout)v.findViewById(R.id.commentcountRL);
            likeRL=(RelativeLayout)v.findViewById(R.id.likeRL);
            shareTV=(TextView)v.findViewById(R.id.shareTV);
        }

    }
    /**
     * Holds the views that a loaded native ad fills. nativeAd is replaced on every bind.
     */
    private class AdHolder extends RecyclerView.ViewHolder {
        private NativeAd nativeAd;
        private NativeAdView nativeAdView;
        private ImageView imageView;
        private TextView textView;
        private MediaView mediaView;
        private ProgressBar progressBar;
        private Button button;
        private TextView rating;
        private TextView description;
        /**
         * The views passed to registerClickableViews when the ad loads, so taps on them count as
         * ad clicks.
         */
        private ArrayList<View> viewArrayList;

        AdHolder(View view) {
            super(view);
            nativeAdView=(NativeAdView)view.findViewById(R.id.na_view);
            imageView = (ImageView) view.findViewById(R.id.na_icon);
            textView = (TextView) view.findViewById(R.id.na_title);
            mediaView = (MediaView) view.findViewById(R.id.na_media);
            progressBar=(ProgressBar)view.findViewById(R.id.progressBar);
            button = (Button) view.findViewById(R.id.install);
            rating = (TextView)view.findViewById(R.id.rating);
            description = (TextView)view.findViewById(R.id.description);

            // Filled once, when the holder is created, with the install button and the media view.
            // The same list is registered again on every ad load.
            viewArrayList=new ArrayList<>();
            viewArrayList.add(button);
            viewArrayList.add(mediaView);

        }
    }

}
