/*
 * Shows each PingModel in the given list as a price_list row with its ping count, price and id,
 * and turns a tap on a row's tile into a buy request for that id. The request goes through
 * RequestsCall.buypings and is enqueued, so the reply arrives later in a Retrofit callback. Only a
 * parsed reply whose response_code matches the success or pending constant shows anything to the
 * user, as a long toast of the server's response_message. A 401, a 400, the error code, an
 * unreadable body and a network failure end with at most a log line or a stack trace.
 */
package com.tp.cuet.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.models.BuyPingModel;
import com.tp.cuet.models.PingModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Constant;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PingPriceAdapter extends RecyclerView.Adapter<PingPriceAdapter.ViewHolder> {
    private ArrayList<PingModel> pingArraylist;
    private Context context;

    /**
     * Keeps the caller's list by reference and reads rows from it by position at bind time, so
     * changes to it show only after the adapter is notified.
     */
    public PingPriceAdapter(Context context, ArrayList<PingModel> pingArraylist) {
        this.pingArraylist = pingArraylist;
        this.context = context;
    }

    @Override
    public final PingPriceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.price_list, parent, false);
        PingPriceAdapter.ViewHolder viewHolder = new PingPriceAdapter.ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PingPriceAdapter.ViewHolder holder, int position) {
        final PingModel pingModel = pingArraylist.get(position);
        // Html.fromHtml turns each &#34; into a double quote, and no spaces are added between the
        // parts, so a count of 5 reads as 5"Say Hi!"Chances.
        holder.noPingTV.setText(Integer.toString(pingModel.getNo_of_pings()) + Html.fromHtml("&#34;Say Hi!&#34;") + "Chances");
        holder.pingpriceTV.setText(Integer.toString(pingModel.getPrice()));
        holder.pingIdTV.setText(pingModel.get_id());

        // Each bind sets a fresh listener holding this row's model, so a recycled row buys the
        // item it currently shows.
        holder.pingTileRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buypingsApiCall(pingModel.get_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return pingArraylist.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView noPingTV;
        public TextView pingpriceTV;
        public TextView pingIdTV;
        RelativeLayout pingTileRL;

        public ViewHolder(View itemView) {
            super(itemView);
            noPingTV = (TextView) itemView.findViewById(R.id.noPingTV);
            pingpriceTV = (TextView) itemView.findViewById(R.id.pingpriceTV);
            pingIdTV = (TextView) itemView.findViewById(R.id.pingIdTV);
            pingTileRL=(RelativeLayout)itemView.findViewById(R.id.pingTileRL);
        }
    }
    /**
     * Builds the request body from the id alone; the adapter keeps no record of the purchase and
     * does not change the list afterwards.
     */
    private void buypingsApiCall(String ping_id) {
        BuyPingModel buyPingModel = new BuyPingModel(ping_id);
        RequestsCall call = new RequestsCall();
        Call<JsonObject> callresponse = call.buypings(buyPingModel);
        callresponse.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                String responsedata;

                Log.d("buy ping data", response.message() + String.valueOf(response.body()) + "," + response.code());
                if (response.code() == 401) {

                } else if (response.code() == 400) {

                } else {
                    // The Gson body is turned back into text and reparsed with org.json; a missing
                    // body becomes the text null, which JSONObject rejects, so it lands in the
                    // catch below.
                    responsedata = String.valueOf(response.body());
                    try {
                        JSONObject jsonObject = new JSONObject(responsedata);

                        // getInt throws JSONException when response_code is absent or not a
                        // number, and the catch below swallows it.
                        int response_code = jsonObject.getInt("response_code");

                        if (response_code == Constant.RESPONSE_SUCCESS) {

                            Toast.makeText(context,jsonObject.getString("response_message"), Toast.LENGTH_LONG).show();
                        } else if (response_code == Constant.RESPONSE_ERR) {


                        } else if (response_code == Constant.RESPONSE_PENDING) {
                            Toast.makeText(context,jsonObject.getString("response_message"), Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

}
