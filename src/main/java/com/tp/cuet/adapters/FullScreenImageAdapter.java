/*
 * Pages through a list of pictures full screen in a ViewPager and offers like, delete and
 * set-as-profile-picture actions on each page. instantiateItem inflates a page, decides from
 * own_profile and chat which like controls show, wires their clicks, loads the picture and adds
 * the page to the pager; destroyItem removes it again. A like tap goes to likeimageApiCall, which
 * rewrites both count labels and both like icons of that page from the server's answer. Delete
 * asks for confirmation first and then calls deleteImageApiCall, while set-as-profile calls
 * profilePicApiCall directly. These last two show a progress dialog and, on success, finish the
 * hosting activity.
 */
package com.tp.cuet.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.activities.InternetDisconnectionActivity;
import com.tp.cuet.activities.PopupDialogActivity;
import com.tp.cuet.models.DeleteImageModel;
import com.tp.cuet.models.ImagesModel;
import com.tp.cuet.models.LikeModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FullScreenImageAdapter extends PagerAdapter {

    /**
     * Hosting activity. It inflates pages, owns the dialogs, starts every follow-up screen and is
     * finished after a successful delete or profile-picture change.
     */
    private Activity _activity;
    /**
     * Pages in order, held by reference; getCount reads its size, so the pager must be notified if
     * the caller changes it.
     */
    private ArrayList<ImagesModel> imagelist;
    /**
     * Fetched again from the activity on every instantiateItem call.
     */
    private LayoutInflater inflater;
    /**
     * When true, the owner's like icon and count show and the delete and profile-picture controls
     * keep their layout visibility. When false, those two controls are hidden and the visitor's
     * like icon and count show.
     */
    private boolean own_profile;
    /**
     * In chat mode whichever like icon and count would show are hidden, for owners and visitors
     * alike.
     */
    private boolean chat;
    /**
     * When true, the hideRL group is hidden on every page. Only the five-argument constructor sets
     * it; the four-argument one leaves it false, so that group stays visible.
     */
    private boolean hide;
    /**
     * Replaced with a new instance on every like call.
     */
    private Utility utility;
    /**
     * Holds the latest dialog only. Each delete or profile call replaces it, so its callbacks
     * dismiss whichever dialog was created last.
     */
    private ProgressDialog progressDialog;

    // constructor
    public FullScreenImageAdapter(Activity activity,
                                  ArrayList<ImagesModel> imagelist, boolean own_profile, boolean chat) {
        this._activity = activity;
        this.imagelist = imagelist;
        this.own_profile = own_profile;
        this.chat = chat;
    }

    /**
     * Same as the four-argument constructor, but also sets whether the hideRL group is hidden.
     */
    public FullScreenImageAdapter(Activity activity,
                                  ArrayList<ImagesModel> imagelist, boolean own_profile, boolean chat, boolean hide) {
        this._activity = activity;
        this.imagelist = imagelist;
        this.own_profile = own_profile;
        this.chat = chat;
        this.hide = hide;
    }

    @Override
    public int getCount() {
        return this.imagelist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // ViewPager keys each page by the object instantiateItem returns, which here is the
        // inflated root. That root must be a RelativeLayout for this cast to hold.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Captured as final so the click listeners on this page act on this page's picture,
        // whatever page is current when they fire.
        final ImagesModel imagesModel = imagelist.get(position);
        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the page is added to the pager explicitly further down.
        final View viewLayout = inflater.inflate(R.layout.viewpager_internal_view,
                container, false);

        final ImageView OlikeIV, likeUnlikeIV;
        final TextView OlikecountTV, likecountTV;
        SimpleDraweeView ImageIV;
        RelativeLayout hideRL;
        ImageView deleteIV;
        TextView setProfilePicTV;
        OlikeIV = (ImageView) viewLayout.findViewById(R.id.OlikeIV);
        OlikecountTV = (TextView) viewLayout.findViewById(R.id.OlikecountTV);
        likecountTV = (TextView) viewLayout.findViewById(R.id.likecountTV);
        likeUnlikeIV = (ImageView) viewLayout.findViewById(R.id.likeUnlikeIV);
        ImageIV = (SimpleDraweeView) viewLayout.findViewById(R.id.ImageIV);
        hideRL = (RelativeLayout) viewLayout.findViewById(R.id.hideRL);
        deleteIV = (ImageView) viewLayout.findViewById(R.id.deleteIV);
        setProfilePicTV = (TextView) viewLayout.findViewById(R.id.setProfilePicTV);


        // Example: with own_profile true and chat false, only the owner icon and count show. With
        // own_profile false and chat true, all four like views are gone, and so are delete and
        // set-profile.
        if (own_profile) {
            likecountTV.setVisibility(View.GONE);
            likeUnlikeIV.setVisibility(View.GONE);
            OlikeIV.setVisibility(View.VISIBLE);
            OlikecountTV.setVisibility(View.VISIBLE);
            if (chat){
                OlikeIV.setVisibility(View.GONE);
                OlikecountTV.setVisibility(View.GONE);
            }else{
                OlikeIV.setVisibility(View.VISIBLE);
                OlikecountTV.setVisibility(View.VISIBLE);
            }
        } else {
            likecountTV.setVisibility(View.VISIBLE);
            likeUnlikeIV.setVisibility(View.VISIBLE);
            OlikeIV.setVisibility(View.GONE);
            OlikecountTV.setVisibility(View.GONE);
            deleteIV.setVisibility(View.GONE);
            setProfilePicTV.setVisibility(View.GONE);
            if (chat){
                likecountTV.setVisibility(View.GONE);
                likeUnlikeIV.setVisibility(View.GONE);
            }else{
                likecountTV.setVisibility(View.VISIBLE);
                likeUnlikeIV.setVisibility(View.VISIBLE);
            }
        }

        // Both icon pairs get the same state, so whichever pair is visible shows the right one.
        if (imagesModel.isIs_liked()) {
            likeUnlikeIV.setImageResource(R.mipmap.ic_pic_like);
            OlikeIV.setImageResource(R.mipmap.ic_pic_like);
        } else {
            likeUnlikeIV.setImageResource(R.mipmap.ic_pic_unlike);
            OlikeIV.setImageResource(R.mipmap.ic_pic_unlike);
        }
        // The count is concatenated with ")" before String.valueOf, giving the same text: a like
        // count of 5 becomes "5)" and then "(5)".
        likecountTV.setText("(" + String.valueOf(imagesModel.getLike_count() + ")"));
        OlikecountTV.setText("(" + String.valueOf(imagesModel.getLike_count() + ")"));

        // The type sent is "PROFILE" when this picture is flagged as the profile picture and
        // "OTHER" otherwise, together with the image id and its owner's id.
        likeUnlikeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagesModel.isIs_profile_pic()) {
                    likeimageApiCall(imagesModel.getImg_id(), "PROFILE", imagesModel.getUser_id(), likecountTV, OlikecountTV, OlikeIV, likeUnlikeIV);
                } else {
                    likeimageApiCall(imagesModel.getImg_id(), "OTHER", imagesModel.getUser_id(), likecountTV, OlikecountTV, OlikeIV, likeUnlikeIV);
                }

            }
        });

        // Same request as the visitor icon, so both icon pairs and both counts stay in step
        // whichever one was tapped.
        OlikeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imagesModel.isIs_profile_pic()) {
                    likeimageApiCall(imagesModel.getImg_id(), "PROFILE", imagesModel.getUser_id(), likecountTV, OlikecountTV, OlikeIV, likeUnlikeIV);
                } else {
                    likeimageApiCall(imagesModel.getImg_id(), "OTHER", imagesModel.getUser_id(), likecountTV, OlikecountTV, OlikeIV, likeUnlikeIV);
                }

            }
        });


        // getUrl() may be null here, so it is checked before parsing. The page is added either way.
        if (imagesModel.getUrl() != null && imagesModel.getUrl().length() > 0) {
            // The picture is loaded only for a non-empty URL; otherwise the view keeps whatever
            // its layout shows.
            ImageIV.setImageURI(Uri.parse(imagesModel.getUrl()));
        }
        ((ViewPager) container).addView(viewLayout);

        deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picture is deleted only after the user answers Yes in the dialog.
                confirmationDialog("Dou you really want to delete this picture?", imagesModel.getImg_id());
            }
        });

        setProfilePicTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike delete, this sends the request at once, with no confirmation.
                profilePicApiCall(imagesModel.getImg_id());
            }
        });

        // Set on every page, so one adapter hides hideRL on all pages or on none.
        if (hide) {
            hideRL.setVisibility(View.GONE);
        } else {
            hideRL.setVisibility(View.VISIBLE);
        }

        // This root is the key that isViewFromObject and destroyItem later receive as object.
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }


    //delete img api call
    private void deleteImageApiCall(String img_id) {
        // Stored in the field so the asynchronous callback can dismiss it.
        progressDialog = new ProgressDialog(_activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        Utility utility = new Utility();
        // Without a connection no request is sent and the disconnection screen opens instead.
        if (utility.isConnectingToInternet(_activity)) {
            DeleteImageModel deleteImageModel = new DeleteImageModel(img_id);
            RequestsCall requestsCall = new RequestsCall();
            // enqueue sends the request in the background. Retrofit on Android delivers the
            // callback on the main thread, so the callback can touch dialogs and start activities.
            requestsCall.deleteimg(deleteImageModel)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            Log.d("friend data", response.message() + String.valueOf(response.body()) + "," + response.code());
                            // The HTTP status is checked first. Only a success status has its body
                            // read; that body is turned back into text and parsed again to read
                            // response_code.
                            if (response.code() == Constant.SUCCESS) {
                                String responsedata = String.valueOf(response.body());
                                try {
                                    JSONObject jsonObject = new JSONObject(responsedata);
                                    // getInt throws JSONException if response_code is missing or
                                    // not a number; the exception is caught and printed below.
                                    int response_code = jsonObject.getInt("response_code");
                                    if (response_code == Constant.RESPONSE_SUCCESS) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // On success the activity closes, which leaves the
                                        // full-screen viewer after the deleted picture.
                                        _activity.finish();
                                    } else if (response_code == Constant.RESPONSE_ERR) {
                                    } else if (response_code == Constant.RESPONSE_PENDING) {
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (response.code() == Constant.UN_AUTHORIZE) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } else if (response.code() == Constant.BAD_REQUEST) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // FLAG_ACTIVITY_NEW_TASK and CLEAR_TOP are added to the popup
                                // intent, which carries the generic error string under
                                // "popup_msg".
                                _activity.startActivity(new Intent(_activity, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", _activity.getResources().getString(R.string.error_occure)));
                            } else {
                                _activity.startActivity(new Intent(_activity, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", _activity.getResources().getString(R.string.error_occure)));
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                        }
                    });
        } else {
            // This intent uses the same flags as the popups and opens the disconnection screen.
            _activity.startActivity(new Intent(_activity, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }


    //profile pic api call
    private void profilePicApiCall(String img_id) {
        progressDialog = new ProgressDialog(_activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        Utility utility = new Utility();
        if (utility.isConnectingToInternet(_activity)) {
            // The request body is a DeleteImageModel here too; it carries just the image id.
            DeleteImageModel deleteImageModel = new DeleteImageModel(img_id);
            RequestsCall requestsCall = new RequestsCall();
            // The flow mirrors deleteImageApiCall; only the endpoint and the success step differ.
            requestsCall.makeprofilepic(deleteImageModel)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            Log.d("friend data", response.message() + String.valueOf(response.body()) + "," + response.code());
                            if (response.code() == Constant.SUCCESS) {
                                String responsedata = String.valueOf(response.body());
                                try {
                                    JSONObject jsonObject = new JSONObject(responsedata);
                                    int response_code = jsonObject.getInt("response_code");
                                    if (response_code == Constant.RESPONSE_SUCCESS) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // Home opens before this activity finishes, so the user
                                        // lands on home rather than on whatever screen was below.
                                        _activity.startActivity(new Intent(_activity, HomeActivity.class));
                                        _activity.finish();
                                    } else if (response_code == Constant.RESPONSE_ERR) {
                                    } else if (response_code == Constant.RESPONSE_PENDING) {
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (response.code() == Constant.UN_AUTHORIZE) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } else if (response.code() == Constant.BAD_REQUEST) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                _activity.startActivity(new Intent(_activity, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", _activity.getResources().getString(R.string.error_occure)));
                            } else {
                                _activity.startActivity(new Intent(_activity, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", _activity.getResources().getString(R.string.error_occure)));
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                        }
                    });
        } else {
            _activity.startActivity(new Intent(_activity, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }


    //confirmation dialog
    private void confirmationDialog(String msg, final String img_id) {
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so
        // only Yes or No ends it.
        AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Yes starts the delete request with the id captured when the dialog was
                        // built.
                        deleteImageApiCall(img_id);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    //like image api call
    private void likeimageApiCall(String _id, String type, String user_id, final TextView likecountTV, final TextView OlikecountTV, final ImageView OlikeIV, final ImageView likeUnlikeIV) {
        // No progress dialog is shown here, so a like tap gives no feedback until the response
        // updates the page.
        utility = new Utility();
        if (utility.isConnectingToInternet(_activity)) {
            // The request body holds the image id, the PROFILE or OTHER type and the owner's id.
            LikeModel likeModel = new LikeModel(_id, type, user_id);
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.likeimage(likeModel)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            Log.d("friend data", response.message() + String.valueOf(response.body()) + "," + response.code());
                            // Only unauthorized and bad-request statuses are branched on; every
                            // other status has its body parsed. A null body becomes the text
                            // "null", which fails to parse as an object and is caught below.
                            if (response.code() == Constant.UN_AUTHORIZE) {
                            } else if (response.code() == Constant.BAD_REQUEST) {
                                _activity.startActivity(new Intent(_activity, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", _activity.getResources().getString(R.string.error_occure)));
                            } else {
                                String responsedata = String.valueOf(response.body());
                                try {
                                    JSONObject jsonObject = new JSONObject(responsedata);
                                    int response_code = jsonObject.getInt("response_code");
                                    if (response_code == Constant.RESPONSE_SUCCESS) {
                                        // The server's count and liked flag replace what is shown,
                                        // so the page mirrors the server's state rather than
                                        // flipping the icon locally. Example:
                                        // {"like_count":6,"liked":true} sets both labels to "(6)"
                                        // and both icons to the liked image.
                                        JSONObject response_obj = jsonObject.getJSONObject("response_obj");
                                        likecountTV.setText("(" + String.valueOf(response_obj.getInt("like_count") + ")"));
                                        OlikecountTV.setText("(" + String.valueOf(response_obj.getInt("like_count") + ")"));
                                        if (response_obj.getBoolean("liked")) {
                                            likeUnlikeIV.setImageResource(R.mipmap.ic_pic_like);
                                            OlikeIV.setImageResource(R.mipmap.ic_pic_like);
                                        } else {
                                            likeUnlikeIV.setImageResource(R.mipmap.ic_pic_unlike);
                                            OlikeIV.setImageResource(R.mipmap.ic_pic_unlike);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // A failed like request opens the disconnection screen, the same
                            // screen shown when no connection was found before sending.
                            _activity.startActivity(new Intent(_activity, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    });
        } else {
            _activity.startActivity(new Intent(_activity, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

}
