/*
 * Shows liked profiles in a RecyclerView and lets the user remove one. Tapping a row opens that
 * user's profile. When the adapter is built with long_pressed true, a long press records the row's
 * adapter position in pos and opens a confirmation dialog held in removeDialog. Confirming sends
 * the user id through bookmarkuserApiCall, whose callback closes the dialogs and, on
 * RESPONSE_U_SUCCESS, removes the entry at pos so its row disappears. pos, removeDialog and
 * progressDialog are shared fields, so they describe only the most recent long press and request.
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
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.activities.InternetDisconnectionActivity;
import com.tp.cuet.activities.PopupDialogActivity;
import com.tp.cuet.activities.UsersProfileActivity;
import com.tp.cuet.models.BlockedModels;
import com.tp.cuet.models.PingUserModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikedProfilesAdapter extends RecyclerView.Adapter<LikedProfilesAdapter.ViewHolder> {
    private ArrayList<BlockedModels> BlockedModelsArraylist;
    private Context context;
    /**
     * Set at long press and read later in the response callback. It identifies the row only as
     * long as the list does not change in between.
     */
    private Integer pos;
    private Utility utility = new Utility();
    private ProgressDialog progressDialog;
    private Dialog removeDialog;
    /**
     * When false, a long press is still consumed but opens no removal dialog.
     */
    private boolean long_pressed;

    public LikedProfilesAdapter(Context context, ArrayList<BlockedModels> BlockedModelsArraylist, boolean long_pressed) {
        this.BlockedModelsArraylist = BlockedModelsArraylist;
        this.context = context;
        this.long_pressed = long_pressed;

    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bookmark_user_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Captured as final so that the click handlers act on the item bound at this moment.
        final BlockedModels blockedModels = BlockedModelsArraylist.get(position);
        holder.nameTV.setText(blockedModels.getName());
        holder.statusTV.setText(blockedModels.getUser_status());
        // An empty image string clears the view with a null Uri, so a recycled holder does not
        // keep the previous user's picture.
        if (blockedModels.getUser_image().length() > 0) {
            holder.userIV.setImageURI(Uri.parse(blockedModels.getUser_image()));
        } else {
            holder.userIV.setImageURI((Uri) null);
        }
        holder.mainRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UsersProfileActivity.class);
                // The key includes a leading space, and UsersProfileActivity must read it with
                // exactly the same string.
                intent.putExtra(" _id", blockedModels.getUser_id());
                context.startActivity(intent);


            }
        });
        holder.mainRL.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (long_pressed) {
                    // getAdapterPosition reflects removals made since this holder was bound, so
                    // pos points at the row's current index rather than the one it had at bind
                    // time.
                    pos = holder.getAdapterPosition();
                    removeBookmarkedUser(blockedModels.getName(), blockedModels.getUser_id());
                }

                // The long press is consumed, so releasing it does not also open the profile.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return BlockedModelsArraylist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTV, statusTV;
        RelativeLayout mainRL;
        SimpleDraweeView userIV;

        public ViewHolder(View itemView) {
            super(itemView);
            this.nameTV = (TextView) itemView.findViewById(R.id.nameTV);
            userIV = (SimpleDraweeView) itemView.findViewById(R.id.userIV);
            mainRL = (RelativeLayout) itemView.findViewById(R.id.mainRL);
            statusTV = (TextView) itemView.findViewById(R.id.statusTV);

        }
    }


    /**
     * Must run only after removeBookmarkedUser has set removeDialog, because several callback
     * branches call removeDialog.isShowing(). The progress dialog opens above the confirmation
     * dialog, which stays open until the response.
     */
    private void bookmarkuserApiCall(String _id) {
        if (utility.isConnectingToInternet(context)) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            final PingUserModel pingUserModel = new PingUserModel(_id);
            RequestsCall requestsCall = new RequestsCall();
            Call<JsonObject> call = requestsCall.bookmarkuser(pingUserModel);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("friend data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // On a 401 only the progress dialog closes, so the confirmation dialog stays
                    // open and the list is unchanged.
                    if (response.code() == Constant.UN_AUTHORIZE) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else if (response.code() == Constant.BAD_REQUEST) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // A 400 closes both dialogs and shows the generic error string in a popup.
                        if (removeDialog.isShowing()) {
                            removeDialog.dismiss();
                        }
                        context.startActivity(new Intent(context, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", context.getResources().getString(R.string.error_occure)));
                    } else {
                        // The body is reparsed with org.json. A null body or a missing field
                        // throws JSONException, and the catch then leaves both dialogs open.
                        String responsedata = String.valueOf(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.getInt("response_code");
                            if (response_code == Constant.RESPONSE_U_SUCCESS) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (removeDialog.isShowing()) {
                                    removeDialog.dismiss();
                                }
                                // The entry is fetched by pos, and remove then finds its index
                                // again with indexOf before deleting it.
                                remove(BlockedModelsArraylist.get(pos));
                                context.startActivity(new Intent(context, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                            } else if (response_code == Constant.RESPONSE_SUCCESS) {
                                // RESPONSE_SUCCESS closes only the progress dialog. The
                                // confirmation stays open, the list is unchanged, and the server's
                                // message is shown.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                context.startActivity(new Intent(context, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                            } else if (response_code == Constant.RESPONSE_ERR) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (removeDialog.isShowing()) {
                                    removeDialog.dismiss();
                                }
                                context.startActivity(new Intent(context, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (removeDialog.isShowing()) {
                                    removeDialog.dismiss();
                                }
                                context.startActivity(new Intent(context, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A failed call closes both dialogs before the disconnection screen opens, so
                    // neither dialog is left behind it.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (removeDialog.isShowing()) {
                        removeDialog.dismiss();
                    }
                    context.startActivity(new Intent(context, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        } else {
            // With no connection, no progress dialog is shown and the confirmation dialog stays
            // open.
            context.startActivity(new Intent(context, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

    }

    /**
     * indexOf matches with equals, so if the list holds duplicates the first equal entry is
     * removed. notifyItemRemoved animates that single row and moves later rows up: in a list of
     * three, removing index 1 makes the former index 2 become index 1.
     */
    public void remove(BlockedModels blockedModels) {
        AnimationUtils.loadAnimation(context,
                R.anim.fade_out);
        int position = BlockedModelsArraylist.indexOf(blockedModels);
        BlockedModelsArraylist.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Builds a new dialog on each long press and replaces removeDialog. Tapping remove starts the
     * request, and the dialog stays up until the callback closes it.
     */
    private void removeBookmarkedUser(String name, final String id) {
        removeDialog = new Dialog(context);
        removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        removeDialog.setContentView(R.layout.remove_bookmarked);
        TextView headTV = (TextView) removeDialog.findViewById(R.id.headTV);
        headTV.setText("Do you want to Remove " + name + " From Liked Profiles");
        TextView removeTV = (TextView) removeDialog.findViewById(R.id.removeTV);
        removeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookmarkuserApiCall(id);
            }
        });
        removeDialog.show();
    }

}
