/*
 * Fills a grid of gifts the user can send to one receiver, and runs the send flow when a gift cell
 * is tapped. getView binds each gift's cost, name and image, and its click handler compares the
 * sender's balance in Points against that cost: if it is enough, sendGiftDialog asks for
 * confirmation; otherwise insufficientDialog shows the balance and a way to earn more. Confirming
 * calls sendgiftApiCall, which posts the receiver id and gift id through Retrofit and dismisses
 * the confirmation dialog held in sndgft as soon as any HTTP response arrives. On a success code
 * it stores the server's new balance in Points, so later taps are checked against that figure. A
 * missing connection or a failed request opens InternetDisconnectionActivity instead.
 */
package com.tp.cuet.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.activities.InternetDisconnectionActivity;
import com.tp.cuet.activities.RefferEarnActivity;
import com.tp.cuet.models.GiftModel;
import com.tp.cuet.models.SendGiftModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiftImageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list for the grid; the position captured by each cell's click handler indexes
     * straight into it.
     */
    private ArrayList<GiftModel> GiftModelArrayList;
    /**
     * Both dialogs are rebuilt each time they open, and sndgft must hold the confirmation dialog
     * opened last, because the request callback dismisses whatever it references.
     */
    private Dialog insuf_poitDialog, sndgft;
    private TextView cancelTV;
    private TextView headtv;
    private TextView okTV, canceTV;
    private String id, name;
    private TextView earnTV, pointtv;
    private Activity activity;
    /**
     * Sender's balance. It starts as the constructor value and is replaced by the server's figure
     * after each successful send, so the affordability check always uses the latest known balance.
     */
    private Integer Points;
    private Utility utility;


    /**
     * receiver_id is sent as the recipient and receiver_name appears in the success alert. c must
     * be an Activity, because giftalertdialog casts mContext to Activity.
     */
    public GiftImageAdapter(String receiver_name, String receiver_id, Context c, ArrayList<GiftModel> GiftModelArrayList, Activity activity, Integer points) {
        mContext = c;
        this.GiftModelArrayList = GiftModelArrayList;
        this.id = receiver_id;
        this.activity = activity;
        this.name = receiver_name;
        this.Points = points;
    }

    public int getCount() {
        return GiftModelArrayList.size();
    }

    /**
     * Returns the position itself as a boxed Integer, not the GiftModel at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        View gridView = row;
        // A fresh Holder is created on every call. For a recycled row it is replaced by the one
        // stored in the row's tag, so the findViewById lookups run only once per inflated row.
        Holder holder = new Holder();
        if (gridView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            gridView = inflater.inflate(R.layout.gifts_layout, null);
            holder.pointTV = (TextView) gridView.findViewById(R.id.pointTV);
            holder.nameTV = (TextView) gridView.findViewById(R.id.nameTV);
            holder.giftIV = (SimpleDraweeView) gridView.findViewById(R.id.giftIV);
            holder.mailRL = (RelativeLayout) gridView.findViewById(R.id.mailRL);
            gridView.setTag(holder);
        } else {
            holder = (Holder) gridView.getTag();
        }
        if (GiftModelArrayList.size() > 0) {
            holder.pointTV.setText(String.valueOf(GiftModelArrayList.get(position).getPoint()));
            holder.nameTV.setText(GiftModelArrayList.get(position).getName());
            holder.giftIV.setImageURI(Uri.parse(GiftModelArrayList.get(position).getImage()));
        }
        // The listener is set again on every bind, so a recycled row always acts on the gift at
        // its current position.
        holder.mailRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An equal balance is enough. With Points at 50, a gift costing 50 opens the
                // confirmation, while a balance of 49 opens the insufficient-balance dialog.
                if (Points >= GiftModelArrayList.get(position).getPoint()) {
                    // The gift name and the cost as text only fill the prompt. id is the receiver,
                    // and get_id() is the gift sent with the request.
                    sendGiftDialog(GiftModelArrayList.get(position).getName(), String.valueOf(GiftModelArrayList.get(position).getPoint()), id, GiftModelArrayList.get(position).get_id(), Points, GiftModelArrayList.get(position).getPoint());
                } else {
                    insufficientDialog();
                }
            }
        });
        return gridView;
    }

    public class Holder {
        TextView nameTV, pointTV;
        SimpleDraweeView giftIV;
        RelativeLayout mailRL;
    }

    /**
     * Converts a code point into a String. Character.toChars returns two chars, a surrogate pair,
     * for any code point above 0xFFFF, so the result can have length 1 or 2.
     */
    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    /**
     * The builder uses the activity passed in, but the finishing check casts mContext. If that
     * activity is finishing, the alert is built but never shown.
     */
    private void giftalertdialog(Activity activity) {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(activity);
        alertdialog.setMessage("your Gift has been sent to " + name);
        alertdialog.setTitle("Heya");
        if (!((Activity) mContext).isFinishing()) {
            alertdialog.show();
        }
    }

    /**
     * Sends only the receiver id and the gift id as a SendGiftModel. The new balance comes back
     * from the server in the response and is not computed here.
     */
    private void sendgiftApiCall(String _id, String g_id, Integer points, Integer deduction_points) {
        utility = new Utility();
        if (utility.isConnectingToInternet(mContext)) {
            SendGiftModel sendGiftModel = new SendGiftModel(_id, g_id);
            RequestsCall requestsCall = new RequestsCall();
            Call<JsonObject> call = requestsCall.sendgift(sendGiftModel);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Closing the dialog first, for every HTTP code, also discards the OK button
                    // disabled on tap. The next tap builds a new dialog with an enabled button.
                    sndgft.dismiss();
                    Log.d("friend data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    if (response.code() == 401) {
                    } else if (response.code() == 400) {
                        // A 400 only shows a toast. Points is unchanged, so the user can try
                        // again.
                        Toast.makeText(mContext, "Error Occured!", Toast.LENGTH_LONG).show();
                    } else {
                        // The Gson body is turned back into text and parsed again with org.json. A
                        // null body becomes the string "null", which JSONObject rejects with a
                        // JSONException that the catch below handles, so nothing further is shown.
                        String responsedata = String.valueOf(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            // A missing response_code key also throws JSONException and ends in
                            // the catch.
                            int response_code = jsonObject.getInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                JSONObject jboj = jsonObject.getJSONObject("response_obj");
                                // The server's figure replaces the local balance. For example, if
                                // it reports 70, a later tap on a gift costing 100 opens the
                                // insufficient-balance dialog.
                                Points = jboj.getInt("points");
                                giftalertdialog(activity);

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
                    // A transport failure, such as a timeout, goes to the disconnection screen.
                    // The new-task flag is needed because the Intent may be started from outside a
                    // task.
                    activity.startActivity(new Intent(activity, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        } else {
            // With no connection, no request is built and the user goes straight to the
            // disconnection screen.
            activity.startActivity(new Intent(activity, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

    }

    /**
     * Builds a new dialog on each call that shows the current balance. Its earn action dismisses
     * the dialog before opening RefferEarnActivity.
     */
    private void insufficientDialog() {
        insuf_poitDialog = new Dialog(mContext);
        insuf_poitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        insuf_poitDialog.setContentView(R.layout.insufficient_dialog);
        cancelTV = (TextView) insuf_poitDialog.findViewById(R.id.cancelTV);
        earnTV = (TextView) insuf_poitDialog.findViewById(R.id.earncuteTV);
        pointtv = (TextView) insuf_poitDialog.findViewById(R.id.pointtv);
        // Reads the live Points, so after a successful send it shows the balance the server
        // returned.
        pointtv.setText("You have " + Points + " Cuet Cash.");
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
                Intent intent = new Intent(mContext, RefferEarnActivity.class);
                mContext.startActivity(intent);
            }
        });
        insuf_poitDialog.show();
    }

    /**
     * name and Point only fill the heading. id, gift_id, own_points and g_points are passed
     * through unchanged to sendgiftApiCall when OK is tapped.
     */
    private void sendGiftDialog(String name, String Point, final String id, final String gift_id, final Integer own_points, final Integer g_points) {
        sndgft = new Dialog(mContext);
        sndgft.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sndgft.setContentView(R.layout.send_gift_dialog);
        // Uses the same cancelTV id as the insufficient-balance dialog, but it is looked up in a
        // different layout.
        canceTV = (TextView) sndgft.findViewById(R.id.cancelTV);
        okTV = (TextView) sndgft.findViewById(R.id.okTV);
        headtv = (TextView) sndgft.findViewById(R.id.headtv);
        headtv.setText("Are you sure you want to gift " + name + " for " + Point + " Cuet Cash");
        canceTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sndgft.dismiss();
            }
        });
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open until the request gets a response. OK is disabled at once,
                // so a second tap sends no second gift.
                v.setEnabled(false);
                sendgiftApiCall(id, gift_id, own_points, g_points);
            }
        });
        sndgft.show();
    }
}
