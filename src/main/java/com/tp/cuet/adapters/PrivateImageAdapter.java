/*
 * Shows a user's private pictures, blurred until paid is true, and lets the viewer pay to unlock
 * them. A tap on a paid picture opens FullScreenImageView at that position. An unpaid tap opens
 * the unlock dialog when points is at least 10, or the insufficient-points dialog otherwise. The
 * unlock dialog's button sends the adapter's id through RequestsCall.unlockprivatepics behind a
 * progress dialog; on the success code the callback sets paid and calls notifyDataSetChanged, so
 * every row is rebound without blur and taps switch to the full-screen viewer. The dialog and
 * progressDialog fields are shared between the dialog builders and the asynchronous callback,
 * which dismisses whatever they hold when the reply arrives.
 */
package com.tp.cuet.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class PrivateImageAdapter extends RecyclerView.Adapter<PrivateImageAdapter.ViewHolder> {
    private ArrayList<ImagesModel> picturesArraylist;
    private Context context;
    /**
     * Starts from the caller's value and is set to true only by a successful unlock; nothing here
     * sets it back to false.
     */
    private boolean paid;
    private String id;
    /**
     * Compared with 10 on every unpaid tap and shown in the insufficient-points dialog.
     */
    private Integer points;
    /**
     * Each dialog method replaces these fields with a new Dialog, so a later dismiss acts on the
     * most recently built one.
     */
    private Dialog dialog, insuf_poitDialog;
    private ProgressDialog progressDialog;
    private Utility utility;

    public PrivateImageAdapter(Context context, ArrayList<ImagesModel> picturesArraylist, boolean paid, String id, Integer points) {
        this.picturesArraylist = picturesArraylist;
        this.context = context;
        this.paid = paid;
        this.id = id;
        this.points = points;

    }


    @Override
    public final PrivateImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.private_images, parent, false);
        PrivateImageAdapter.ViewHolder viewHolder = new PrivateImageAdapter.ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PrivateImageAdapter.ViewHolder holder, final int position) {
        final ImagesModel imagesModel = picturesArraylist.get(position);
        // An empty URL clears the image, so a recycled row drops the previous picture.
        if (imagesModel.getUrl().length() > 0) {
            holder.profileIV.setImageURI(Uri.parse(imagesModel.getUrl()));
        } else {
            holder.profileIV.setImageURI((Uri) null);
        }
        // Only the paid case changes the blur, so once paid turns true the rebind from
        // notifyDataSetChanged hides it on every row.
        if (paid) {
            holder.blurView.setVisibility(View.GONE);
        }
        holder.profileIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paid) {
                    Intent intent = new Intent(context, FullScreenImageView.class);
                    intent.putExtra("position", position);
                    // The list goes through the Serializable overload of putExtra, so every
                    // ImagesModel in it must be serializable.
                    intent.putExtra("img_arr", picturesArraylist);
                    context.startActivity(intent);
                } else {
                    // points is an Integer unboxed here, so it must not be null; a value of 10
                    // opens the unlock dialog, and 9 opens the insufficient-points one.
                    if (points >= 10) {
                        unlockPrivatePicsDialog();
                    } else {
                        insufficientDialog();
                    }


                }


            }
        });
    }


    @Override
    public int getItemCount() {
        return picturesArraylist.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView profileIV;
        public RealtimeBlurView blurView;


        public ViewHolder(View itemView) {
            super(itemView);
            profileIV = (SimpleDraweeView) itemView.findViewById(R.id.profileIV);
            blurView = (RealtimeBlurView) itemView.findViewById(R.id.blurView);
        }
    }


    private void unlockPrivatePicsDialog() {
        // A new dialog without a title bar is built on every tap and stored in the field that the
        // reply callback dismisses.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.unlockphotos_dialog);
        TextView unlockTV = (TextView) dialog.findViewById(R.id.unlockTV);
        unlockTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries the adapter's id, not anything about the tapped picture, so
                // one unlock covers the whole set.
                unlockprivatepicsApiCall(id);
            }
        });
        dialog.show();
    }

    private void unlockprivatepicsApiCall(String _id) {
        utility = new Utility();
        // When offline, no request is made and the disconnection screen opens directly, leaving
        // the unlock dialog as it was.
        if (utility.isConnectingToInternet(context)) {

            // Shown before the request is queued. The 401 and 400 replies, each response_code
            // branch, an unreadable reply and onFailure close it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            PingUserModel pingUserModel = new PingUserModel(_id);
            RequestsCall call = new RequestsCall();
            Call<JsonObject> callresponse = call.unlockprivatepics(pingUserModel);

            callresponse.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    String responsedata;
                    Log.d("friend data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // A 401 only closes the dialogs, while a 400 also shows the generic error text.
                    if (response.code() == 401) {
                        // dialog was built by unlockPrivatePicsDialog, the only caller of this
                        // method, so it is set by the time any reply arrives.
                        dialog.dismiss();
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    } else if (response.code() == 400) {
                        dialog.dismiss();
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        Toast.makeText(context, context.getResources().getString(R.string.error_occure), Toast.LENGTH_LONG).show();
                    } else {
                        // A missing body becomes the text null, which JSONObject rejects, so it
                        // reaches the catch and shows the generic error.
                        responsedata = String.valueOf(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);

                            int response_code = jsonObject.getInt("response_code");

                            // Success closes the unlock dialog first, then flips paid and rebinds
                            // all rows before hiding the progress dialog.
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                dialog.dismiss();
                                paid = true;
                                notifyDataSetChanged();

                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                            } else if (response_code == Constant.RESPONSE_ERR) {
                                dialog.dismiss();
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                Toast.makeText(context, context.getResources().getString(R.string.error_occure), Toast.LENGTH_LONG).show();
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                dialog.dismiss();
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                // Unlike the error code, the pending code shows the server's own
                                // response_message, and paid stays false.
                                Toast.makeText(context, jsonObject.getString("response_message"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            Toast.makeText(context, context.getResources().getString(R.string.error_occure), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A transport failure closes only the progress dialog before opening the
                    // disconnection screen.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when context is not an
                    // Activity, and CLEAR_TOP brings an existing instance of the screen to the top
                    // instead of stacking another.
                    context.startActivity(new Intent(context, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        } else {
            context.startActivity(new Intent(context, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        }
    }

    /**
     * Tells the user their balance and offers two ways out: cancel just closes the dialog, while
     * earn closes it and opens RefferEarnActivity.
     */
    private void insufficientDialog() {
        insuf_poitDialog = new Dialog(context);
        insuf_poitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        insuf_poitDialog.setContentView(R.layout.insufficient_dialog);
        TextView cancelTV = (TextView) insuf_poitDialog.findViewById(R.id.cancelTV);
        TextView earnTV = (TextView) insuf_poitDialog.findViewById(R.id.earnTV);
        TextView pointTV = (TextView) insuf_poitDialog.findViewById(R.id.pointTV);
        // The current points value is joined into the balance sentence, so a value of 4 gives a
        // line starting You have 4.
        pointTV.setText("You have "+points+ " Cuet Cash.");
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
                context.startActivity(new Intent(context, RefferEarnActivity.class));
            }
        });
        insuf_poitDialog.show();
    }
}
