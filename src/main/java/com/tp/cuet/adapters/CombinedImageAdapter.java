/*
 * Builds the pages of a ViewPager of one profile's images, blurring each page at or past a
 * free-image count unless the viewer has paid. A tap on a page does one of three things: with paid
 * set it opens FullScreenImageView with the whole list; on a free page it opens the viewer with
 * only the first count images; on a locked page it shows an unlock dialog when points reach 10, or
 * an insufficient-points dialog otherwise. The unlock button posts the profile id to the server. A
 * success response sets paid and calls notifyDataSetChanged, and because getItemPosition returns
 * POSITION_NONE every page is then inflated again without blur. The dialog and progress fields are
 * written by the show methods and read later by the asynchronous callback, so the callback
 * dismisses whichever dialog was created last.
 */
package com.tp.cuet.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.activities.FullScreenImageView;
import com.tp.cuet.activities.InternetDisconnectionActivity;
import com.tp.cuet.activities.RefferEarnActivity;
import com.tp.cuet.models.ImagesModel;
import com.tp.cuet.models.PingUserModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.RealtimeBlurView;
import com.tp.cuet.utilities.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CombinedImageAdapter extends PagerAdapter {

    private ArrayList<ImagesModel> imagelist;
    private Activity _activity;
    private LayoutInflater inflater;
    /**
     * Number of leading images that can be viewed for free. Pages with an index at or above it are
     * blurred, and it is also the bound for copying into new_img_array, so it must not exceed the
     * list size or get(i) throws.
     */
    private Integer count;
    private String city,gender,age,distance,_id;
    /**
     * Balance compared against 10 to pick the dialog and printed in the insufficient dialog. A
     * successful unlock does not change it here.
     */
    private Integer points;
    private Dialog dialog,insuf_poitDialog;
    /**
     * Starts from the constructor and turns true only after a successful unlock. While it is true
     * no page stays blurred and taps pass the full list.
     */
    private boolean paid;
    private Utility utility;
    private ProgressDialog progressDialog;
    /**
     * Rebuilt by every instantiateItem call. Click listeners read the field at click time, so all
     * pages use the most recent copy.
     */
    private ArrayList<ImagesModel> new_img_array;

    // constructor
    public CombinedImageAdapter(Activity activity,
                       ArrayList<ImagesModel> imagelist,Integer count,String city,String age,String gender,String distance,boolean paid,String _id,Integer points) {
        this._activity = activity;
        this.imagelist = imagelist;
        this.count=count;
        this.city=city;
        this.age=age;
        this.gender=gender;
        this.distance=distance;
        this.paid=  paid;
        this._id=_id;
        this.points=points;
    }

    @Override
    public int getCount() {
        return this.imagelist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the inflated root view itself, so identity
        // comparison is enough. The cast assumes that root is a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final ImagesModel imagesModel=imagelist.get(position);
        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.viewpager_internal_view, container,
                false);
        RelativeLayout detailsRL;
        TextView detailsTV;
        ImageView genderIV;
        SimpleDraweeView  profileBlurIV,profielpicIV;
        SimpleDraweeView ImageIV;
        FrameLayout frame;
        TextView setProfilePicTV;
        ImageView deleteIV;
        RelativeLayout activity_full_screen_image_view;



        detailsRL = (RelativeLayout) viewLayout.findViewById(R.id.detailsRL);
        detailsTV = (TextView) viewLayout.findViewById(R.id.detailsTV);
        genderIV = (ImageView) viewLayout.findViewById(R.id.genderIV);
        profielpicIV = (SimpleDraweeView)  viewLayout.findViewById(R.id.profielpicIV);
        profileBlurIV = (SimpleDraweeView) viewLayout.findViewById(R.id.profileBlurIV);
        ImageIV = (SimpleDraweeView) viewLayout.findViewById(R.id.ImageIV);
        frame = (FrameLayout) viewLayout.findViewById(R.id.frame);
        setProfilePicTV = (TextView) viewLayout.findViewById(R.id.setProfilePicTV);
        deleteIV = (ImageView) viewLayout.findViewById(R.id.deleteIV);
        // The set-profile and delete controls are hidden on every page this adapter creates.
        setProfilePicTV.setVisibility(View.GONE);
        deleteIV.setVisibility(View.GONE);
        activity_full_screen_image_view= (RelativeLayout) viewLayout.findViewById(R.id.activity_full_screen_image_view);
        // For example, city "A", age "24" and distance "3" give "A,24" on one line and "3km away"
        // on the next.
        detailsTV.setText(city+","+age+"\n"+distance+"km away");
        profileBlurIV.setImageURI(Uri.parse(imagesModel.getUrl()));
        profielpicIV.setImageURI(Uri.parse(imagesModel.getUrl()));
        // Only page 0 forces the details block and frame visible and hides ImageIV. Other pages
        // keep the visibilities from the layout.
        if (position == 0) {

            detailsRL.setVisibility(View.VISIBLE);
            frame.setVisibility(View.VISIBLE);
            ImageIV.setVisibility(View.GONE);

        }

        // Any value equal to "MALE" in any letter case gets the first icon, and every other value
        // gets the second. A null gender throws here.
        if (gender.equalsIgnoreCase("MALE")){
            genderIV.setBackground(ContextCompat.getDrawable(_activity,R.mipmap.ic_mascoline));
        }
        else {
            genderIV.setBackground(ContextCompat.getDrawable(_activity,R.mipmap.ic_afamiline));
        }



        final RealtimeBlurView blur = (RealtimeBlurView) viewLayout.findViewById(R.id.blur);
        ImageIV.setImageURI(Uri.parse(imagesModel.getUrl()));
        ((ViewPager) container).addView(viewLayout);

        // With count 3 and paid false, pages 0 to 2 keep the layout's blur setting and pages 3 and
        // up are blurred. With paid true the blur is hidden again at once.
        if (count<=position){
            blur.setVisibility(View.VISIBLE);
            if(paid==true){
                blur.setVisibility(View.GONE);
            }
        }
        new_img_array=new ArrayList<>();
        for (int i = 0; i < count; i++){
            new_img_array.add(i,imagelist.get(i));
        }

        activity_full_screen_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paid==true){
                    Intent imgfull_intent;
                    imgfull_intent = new Intent(_activity, FullScreenImageView.class);
                    imgfull_intent.putExtra("position", position);
                    imgfull_intent.putExtra("img_arr", imagelist);
                    _activity.startActivity(imgfull_intent);
                }
                else {
                    // A position beyond the free copy marks a locked page. With count 3, tapping
                    // page 4 gives 4 >= 3, then 12 points shows the unlock dialog and 9 points
                    // shows the insufficient one.
                    if (position>=new_img_array.size()){
                    if (points>=10){
                        unlockPrivatePicsDialog();
                    }else {
                        insufficientDialog();
                    }
                    }
                    else {
                        // On a free page the position is below the copy's size, so it is a valid
                        // index into the shorter list passed to the viewer.
                        Intent imgfull_intent;
                        imgfull_intent = new Intent(_activity, FullScreenImageView.class);
                        imgfull_intent.putExtra("position", position);
                        imgfull_intent.putExtra("img_arr", new_img_array);
                        _activity.startActivity(imgfull_intent);
                    }
                }

            }
        });




        return viewLayout;
    }

    /** Every page is rebuilt on notifyDataSetChanged, so an unlock redraws the blurred ones. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }

    /**
     * A new Dialog is created on each call and stored in the field so the API callback can dismiss
     * it later.
     */
    private void unlockPrivatePicsDialog() {
        dialog = new Dialog(_activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.unlockphotos_dialog);
        TextView unlockTV= (TextView) dialog.findViewById(R.id.unlockTV);

        unlockTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the unlock text starts a separate request for the same id.
                unlockprivatepicsApiCall(_id);
            }
        });
        dialog.show();
    }
    private void unlockprivatepicsApiCall(String _id) {
        utility = new Utility();
        // When offline no request is sent, and the disconnection screen opens straight away.
        if (utility.isConnectingToInternet(_activity)) {
            progressDialog = new ProgressDialog(_activity);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();


            // The request body carries only the id of the profile whose images are being unlocked.
            final PingUserModel pingUserModel = new PingUserModel(_id);
            final RequestsCall requestsCall = new RequestsCall();
            Call<JsonObject> call = requestsCall.unlockprivatepics(pingUserModel);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("friend data", response.message() + String.valueOf(response.body()) + "," + response.code());

                    // A 401 only closes the unlock dialog. A 400 also shows the generic error
                    // toast. Neither branch touches the progress dialog.
                    if (response.code() == 401) {
                        dialog.dismiss();

                    } else if (response.code() == 400) {
                        dialog.dismiss();
                        Toast.makeText(_activity, _activity.getResources().getString(R.string.error_occure), Toast.LENGTH_LONG).show();

                    } else {
                        // Any other HTTP status is parsed again with org.json to read
                        // response_code. A null body becomes the string "null", parsing then
                        // throws JSONException, and the exception is only printed.
                        String responsedata = String.valueOf(response.body());

                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.getInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                dialog.dismiss();
                                // paid is set before notifyDataSetChanged so the rebuilt pages
                                // already see it and skip the blur.
                                paid=true;
                                notifyDataSetChanged();

                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }


                            } else if (response_code == Constant.RESPONSE_ERR) {
                                dialog.dismiss();
                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(_activity, _activity.getResources().getString(R.string.error_occure), Toast.LENGTH_LONG).show();
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                dialog.dismiss();
                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(_activity, jsonObject.getString("response_message"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // On a transport failure only the progress dialog is closed, and the
                    // disconnection screen is launched.
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    // CLEAR_TOP and NEW_TASK start the disconnection screen as a task root above
                    // the current stack.
                    _activity.startActivity(new Intent(_activity, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        } else {
            _activity.startActivity(new Intent(_activity, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

  

    /**
     * Built fresh on each locked tap when points are below 10. It offers either to close or to go
     * to the referral screen.
     */
    private void insufficientDialog() {
        insuf_poitDialog = new Dialog(_activity);
        insuf_poitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        insuf_poitDialog.setContentView(R.layout.insufficient_dialog);
        TextView cancelTV= (TextView) insuf_poitDialog.findViewById(R.id.cancelTV);
        TextView earnTV= (TextView) insuf_poitDialog.findViewById(R.id.earncuteTV);
        TextView pointtv= (TextView) insuf_poitDialog.findViewById(R.id.pointtv);
        // With points 7 this reads "You have 7 Cuet Cash.".
        pointtv.setText("You have "+points +" Cuet Cash.");
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuf_poitDialog.dismiss();
            }
        });
        earnTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuf_poitDialog.dismiss();
                // The dialog is dismissed before the referral screen starts, so it is gone when
                // the user comes back.
                _activity.startActivity(new Intent(_activity, RefferEarnActivity.class));
            }
        });
        insuf_poitDialog.show();
    }
}
