/*
 * Lists blocked users with a name and photo; tapping a row's unblock label stores that row's index
 * in pos and sends an UNBLOCK request for the user. A progress dialog covers the request. On a
 * success code the row is removed from the shared list and the RecyclerView is told to animate it
 * out; error and pending codes open a popup, and offline or failed calls open the disconnection
 * screen.
 */
package com.tp.cuet.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.activities.InternetDisconnectionActivity;
import com.tp.cuet.activities.PopupDialogActivity;
import com.tp.cuet.models.BlockModel;
import com.tp.cuet.models.BlockedModels;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockedUsersAdapter extends RecyclerView.Adapter<BlockedUsersAdapter.ViewHolder> {


    /**
     * The caller's list itself; a successful unblock removes entries from it.
     */
    private ArrayList<BlockedModels> BlockedModelsArraylist;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * One index for the whole adapter, written on click and read in the response, so the response
     * removes the index stored by the latest click.
     */
    private int pos;
    private Utility utility = new Utility();


    public BlockedUsersAdapter(Context context, ArrayList<BlockedModels> BlockedModelsArraylist) {
        this.BlockedModelsArraylist = BlockedModelsArraylist;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public final BlockedUsersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.blocked_user_layout, parent, false);

        BlockedUsersAdapter.ViewHolder viewHolder = new BlockedUsersAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final BlockedUsersAdapter.ViewHolder holder, int position) {
        final BlockedModels blockedModels = BlockedModelsArraylist.get(position);
        holder.nameTV.setText(blockedModels.getName());
        // An empty image path clears the image view, so a recycled row drops the previous
        // user's photo. A null path throws here.
        if (blockedModels.getUser_image().length()>0){
            holder.userIV.setImageURI(Uri.parse(blockedModels.getUser_image()));
        } else {
            holder.userIV.setImageURI((Uri) null);
        }
        holder.unblockTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's position is read when tapped, not at bind time, so it still matches
                // after earlier rows were removed.
                pos = holder.getPosition();
                // The user id and the action name "UNBLOCK" are wrapped together in a BlockModel
                // for the request.
                blockApiCall(blockedModels.getUser_id(),"UNBLOCK");

            }
        });
    }

    @Override
    public int getItemCount() {
        return BlockedModelsArraylist.size();
    }



    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class  ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTV,unblockTV;
        SimpleDraweeView userIV;
        RelativeLayout mainRL;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTV = (TextView) itemView.findViewById(R.id.nameTV);
            unblockTV = (TextView) itemView.findViewById(R.id.unblockTV);
            userIV = (SimpleDraweeView) itemView.findViewById(R.id.userIV);
            mainRL = (RelativeLayout) itemView.findViewById(R.id.mainRL);
        }
    }

    /**
     * Sends a block action for the given user. Offline, it opens the disconnection screen without
     * showing a spinner; online, it shows the spinner, then enqueues the request and handles the
     * reply asynchronously.
     */
    private void blockApiCall(String _id, String type) {
        if (utility.isConnectingToInternet(context)) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            BlockModel blockmodel = new BlockModel(_id,type);
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.blockaction(blockmodel).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("friend data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // Any response ends the request, so the spinner closes first. 401 responses are
                    // otherwise ignored.
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    if (response.code() != Constant.UN_AUTHORIZE) {
                        // A 400 toasts a generic error and leaves the list unchanged.
                        if (response.code() == Constant.BAD_REQUEST) {
                            Toast.makeText(context, context.getResources().getString(R.string.error_occure), Toast.LENGTH_LONG).show();

                        } else {
                            // A null body becomes the text "null", which fails to parse and
                            // reaches the catch, which shows the error toast.
                            String responsedata = String.valueOf(response.body());
                            try {
                                JSONObject jsonObject = new JSONObject(responsedata);
                                int response_code = jsonObject.optInt("response_code");
                                if (response_code == Constant.RESPONSE_SUCCESS) {
                                    AnimationUtils.loadAnimation(context, R.anim.fade_out);
                                    // For example, with three users and pos 1, the list shrinks to
                                    // two and notifyItemRemoved(1) animates that row out while
                                    // later rows shift up one position.
                                    BlockedModelsArraylist.remove(pos);
                                    notifyItemRemoved(pos);
                                } else if (response_code == Constant.RESPONSE_ERR) {
                                    context.startActivity(new Intent(context, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", context.getResources().getString(R.string.error_occure)));
                                } else if (response_code == Constant.RESPONSE_PENDING) {
                                    context.startActivity(new Intent(context, PopupDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("popup_msg", jsonObject.getString("response_message")));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, context.getResources().getString(R.string.error_occure), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // The spinner is closed before leaving for the disconnection screen so it is
                    // not left open.
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    context.startActivity(new Intent(context, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                }
            });

        } else {
            context.startActivity(new Intent(context, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        }
    }

}
