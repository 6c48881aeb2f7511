/*
 * Loads the user's favourite conversations from the server one page at a time and shows them in a
 * RecyclerView, with a text view shown instead when the first page is empty. Each resume, and each
 * check call with zero, sets the page counter to 0 and requests page 0, which starts a new list;
 * scrolling down to the last row requests the next page. The static loading flag gates that scroll
 * trigger: the listener clears it before a request, and only a non-empty page sets it again and
 * advances current_page. The fragment also stores itself in the static checkChatInterface so other
 * code can ask it to reload.
 */
package com.tp.cuet.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.activities.InternetDisconnectionActivity;
import com.tp.cuet.activities.PopupDialogActivity;
import com.tp.cuet.adapters.ConversationAdapter;
import com.tp.cuet.interfaces.CheckChatInterface;
import com.tp.cuet.models.ConverstionModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Utility;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikedUsersChatFragment extends Fragment implements CheckChatInterface {

    /**
     * These fields are static, so the views, dialog, helper and lists are shared by every instance
     * of this fragment and replaced each time onCreateView runs.
     */
    private static RecyclerView chatRV;
    private static ProgressDialog progressDialog;
    private static Utility utility;
    /**
     * True while a scroll may start the next page request; the listener sets it false before
     * requesting, and only a successful non-empty page sets it back to true.
     */
    private static boolean loading = true;
    /**
     * Holds every conversation loaded since the last page 0 request; a page 0 reply replaces it
     * and later pages append to it.
     */
    private static ArrayList<ConverstionModel> converstionModelArrayList;
    private static ArrayList<ConverstionModel> converstionModelArrayList1;
    private static TextView conversationTV;
    private LinearLayoutManager mLinearLayoutManager;
    private ConversationAdapter conversationAdapter;
    private int totalItemCount ;
    private int visibleItemCount ;
    /**
     * Index of the next page to request; it starts at 0 and rises by one after each non-empty page
     * is shown.
     */
    private int current_page =0;
    /**
     * Set to this instance in onCreateView and in onResume, so calls to check reach the fragment
     * that is currently shown.
     */
    public static CheckChatInterface checkChatInterface;

    public LikedUsersChatFragment() {
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Resetting to page 0 on every resume rebuilds the list from the first page instead of
        // appending to the rows already held.
        checkChatInterface = this;
        current_page =0;
        getconversationsApiCall(getActivity(),0);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_likeduserschat, container, false);
        utility = new Utility();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        chatRV = (RecyclerView) view.findViewById(R.id.chatRV);
        conversationTV = (TextView)view.findViewById(R.id.conversationTV);
        converstionModelArrayList1=new ArrayList<>();
        // This second layout manager replaces the one made above; it is the one attached to the
        // RecyclerView and read by the scroll listener.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        chatRV.setLayoutManager(mLinearLayoutManager);
        checkChatInterface =  this;

        // Drives pagination: once the last row comes on screen during a downward scroll, the page
        // in current_page is requested.
        chatRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can reach the end of the list, so upward movement is
                // ignored.
                if(dy > 0){
                    visibleItemCount = mLinearLayoutManager.getChildCount();
                    totalItemCount = mLinearLayoutManager.getItemCount();
                    int pastVisiblesItems = mLinearLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // With 5 rows visible starting at position 15 and 20 items in the adapter,
                        // 5 + 15 = 20 reaches the total, so the last row is on screen and the next
                        // page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the call so further scroll events during the request
                            // do not send the same page again.
                            loading = false;
                            getconversationsApiCall(getActivity(),current_page);

                            Log.v("...", "Last Item Wow !");
                            //Do pagination.. i.e. fetch new data
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Requests one page of FAVOURITE conversations and, when the server returns items, adds them
     * to the shared list and refreshes the adapter; page 0 starts a new list. Without a connection
     * it opens the disconnection screen instead of calling the server.
     */
    public void getconversationsApiCall(final Context context, final int page)
    {
        if (utility.isConnectingToInternet(context))
        {

            RequestsCall requestsCall = new RequestsCall();
            Call<JsonObject> call = requestsCall.getconversations(page,"FAVOURITE");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                {
                    Log.d("userProfile data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // Only an HTTP success code is parsed; any other code leaves the screen as it
                    // is.
                    if (response.code() == Constant.SUCCESS)
                    {
                        // The Gson body is turned back into text and reparsed with org.json; a
                        // missing field or wrong type throws a JSONException that ends parsing and
                        // is only printed.
                        String responsedata = String.valueOf(response.body());
                        try
                        {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.getInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                JSONArray chatobjArray = jsonObject.getJSONArray("response_obj");
                                // Page 0 drops the previous rows; later pages append to the list
                                // built so far.
                                if(page==0)
                                    converstionModelArrayList = new ArrayList<>();
                                if(chatobjArray.length()>0) {
                                    for (int i = 0; i < chatobjArray.length(); i++) {
                                        JSONObject conversationObject = chatobjArray.getJSONObject(i);
                                        ConverstionModel converstionModel = new ConverstionModel();
                                        // The conversation id and the user id are both filled from
                                        // the same user_id field of the reply.
                                        converstionModel.setConversation_id(conversationObject.getString("user_id"));
                                        converstionModel.setName(conversationObject.getString("f_name"));
                                        converstionModel.setLast_message(conversationObject.getString("l_msg"));
                                        converstionModel.setImg(conversationObject.getString("f_img"));
                                        converstionModel.setUser_id(conversationObject.getString("user_id"));
                                        converstionModel.setIs_last_message_read(conversationObject.getBoolean("is_last_message_read"));
                                        converstionModel.setSender(conversationObject.getBoolean("sender"));
                                        converstionModel.setL_msg_timestamp(conversationObject.getString("l_msg_timestamp"));
                                        converstionModelArrayList.add(converstionModel);

                                    }
                                    // The adapter is made and attached once, on the first
                                    // non-empty page; later pages pass it the same list and ask
                                    // for a full redraw.
                                    if (converstionModelArrayList.size() > 0)
                                    {
                                        if (conversationAdapter != null) {
                                            conversationAdapter.updatedata(converstionModelArrayList);
                                            conversationAdapter.notifyDataSetChanged();

                                        } else {
                                            conversationAdapter = new ConversationAdapter(context, converstionModelArrayList);
                                            chatRV.setAdapter(conversationAdapter);
                                            conversationAdapter.notifyDataSetChanged();
                                        }

                                        conversationTV.setVisibility(View.GONE);
                                        // The scroll trigger is re-armed and the page advanced
                                        // only here, so after an empty later page scrolling
                                        // requests nothing more until a reload returns rows.
                                        loading = true;
                                        current_page += 1;
                                    }
                                }
                                else
                                {
                                    // An empty reply changes the screen only while no page has
                                    // been counted yet; an empty later page is ignored.
                                    if(current_page==0) {
                                        conversationTV.setVisibility(View.VISIBLE);
                                        // An empty first page also clears rows an earlier load left.
                                        if (conversationAdapter != null) {
                                            conversationAdapter.updatedata(converstionModelArrayList);
                                            conversationAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                            else if (response_code == Constant.RESPONSE_ERR)
                            {

                                // A server error opens a popup with the generic error text;
                                // NEW_TASK lets the start work from the plain Context passed in.
                                context.startActivity(new Intent(context, PopupDialogActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg",context.getResources().getString(R.string.error_occure)));
                            }
                            else if (response_code == Constant.RESPONSE_PENDING)
                            {
                                // A pending reply shows the server's own response_message in the
                                // popup.
                                context.startActivity(new Intent(context, PopupDialogActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg",jsonObject.getString("response_message")));
                            }

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }


                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t)
                {
                    // A timeout gets a popup with the timeout text; any other failure opens the
                    // disconnection screen. In both cases the dialog is dismissed first, only if
                    // it is showing.
                    if (t instanceof SocketTimeoutException)
                    {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        context.startActivity(new Intent(context, PopupDialogActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("popup_msg",context.getResources().getString(R.string.timeout_error)));
                    }
                    else
                    {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        context.startActivity(new Intent(context, InternetDisconnectionActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
        }
        else
        {
            // Offline, the disconnection screen is started on the UI thread and only while the
            // activity is not finishing; with no activity attached nothing happens.
            if (getActivity() != null) {
                new Thread()
                {
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run()
                            {
                                if (!getActivity().isFinishing())
                                    startActivity(new Intent(getActivity(), InternetDisconnectionActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        });
                    }
                }.start();
            }
        }
    }

    @Override
    public void check(int messages)
    {
        // Only a count of zero resets paging and reloads from page 0; any other value is ignored.
        if(messages==0)
        {
            current_page =0;
            getconversationsApiCall(getActivity(),0);
        }

    }
}
