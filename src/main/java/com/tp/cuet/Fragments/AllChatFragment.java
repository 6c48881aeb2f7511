/*
 * Shows the user's conversations in a paged list that is reloaded from the server. Each load goes
 * through getconversationsApiCall. Page 0 replaces the list and resets the page counter, and a
 * later page is appended. A non-empty page advances current_page and re-arms the scroll trigger.
 * The scroll listener, onResume and check share the loading flag and current_page, so after a
 * scroll load is asked for, no other is sent until a non-empty page arrives. Server and network
 * failures are shown by starting PopupDialogActivity or InternetDisconnectionActivity.
 */
package com.tp.cuet.Fragments;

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

/**
 * All conversations, paged, newest first as the server sends them. check(0) from the push
 * service reloads the first page.
 */
public class AllChatFragment extends Fragment implements CheckChatInterface {

    /**
     * Static, so it points at whichever instance last ran onCreateView or onResume; check reaches
     * this fragment from outside through it.
     */
    public static CheckChatInterface checkChatInterface;

    private RecyclerView chatRV;
    private TextView conversationTV;
    private LinearLayoutManager mLinearLayoutManager;
    private ConversationAdapter conversationAdapter;
    /**
     * Replaced, not cleared, when a page-0 answer arrives; the existing adapter then receives the
     * new list through updatedata.
     */
    private ArrayList<ConverstionModel> converstionModelArrayList = new ArrayList<>();
    private Utility utility;
    /**
     * Gate for the scroll trigger. It is set false when a scroll load is asked for and set true
     * again only after a successful non-empty page, so repeated onScrolled calls near the end
     * don't send duplicate requests.
     */
    private boolean loading = true;
    /**
     * Number of the next page to ask for. A page-0 answer resets it to 0 and each non-empty page
     * adds one; for example, after page 0 and page 1 both bring rows it is 2.
     */
    private int current_page = 0;

    public AllChatFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_chat, container, false);
        utility = new Utility();
        chatRV = (RecyclerView) view.findViewById(R.id.allChatRV);
        conversationTV = (TextView) view.findViewById(R.id.noConversationTV);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        chatRV.setLayoutManager(mLinearLayoutManager);
        checkChatInterface = this;

        chatRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) count, and only while no scroll load is pending.
                if (dy > 0 && loading) {
                    int visibleItemCount = mLinearLayoutManager.getChildCount();
                    int totalItemCount = mLinearLayoutManager.getItemCount();
                    int pastVisiblesItems = mLinearLayoutManager.findFirstVisibleItemPosition();
                    // The last row is on screen when the first visible position plus the visible
                    // row count reaches the item count. For example, first visible 15, 5 visible
                    // and 20 items gives 20 >= 20, so page current_page is asked for.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = false;
                        getconversationsApiCall(getActivity(), current_page);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again here because any other AllChatFragment instance may have taken the
        // static slot since this one's onCreateView.
        checkChatInterface = this;
        // Every resume reloads from page 0; current_page is reset only when that answer comes back
        // successful.
        getconversationsApiCall(getActivity(), 0);
    }

    public void getconversationsApiCall(final Context context, final int page) {
        // When offline no request is made. The disconnection screen is posted to the UI thread
        // instead, and only while the activity exists and isn't finishing.
        if (utility.isConnectingToInternet(context)) {
            RequestsCall requestsCall = new RequestsCall();
            requestsCall.getconversations(page).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("conversations data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // Answers that arrive after the fragment has left its activity are dropped, as
                    // are HTTP codes other than Constant.SUCCESS.
                    if (response.code() == Constant.SUCCESS && getActivity() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                            // The body carries its own response_code. RESPONSE_SUCCESS,
                            // RESPONSE_ERR and RESPONSE_PENDING are handled, and any other code
                            // leaves the list as it was.
                            int response_code = jsonObject.getInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                JSONArray chatobjArray = jsonObject.getJSONArray("response_obj");
                                // The reset happens only when a successful answer comes, so the
                                // older list stays on screen until page 0 succeeds.
                                if (page == 0) {
                                    converstionModelArrayList = new ArrayList<>();
                                    current_page = 0;
                                }
                                for (int i = 0; i < chatobjArray.length(); i++) {
                                    JSONObject conversationObject = chatobjArray.getJSONObject(i);
                                    ConverstionModel converstionModel = new ConverstionModel();
                                    // Both conversation_id and user_id take the "user_id" field. A
                                    // missing key or wrong type throws JSONException, which ends
                                    // the loop; rows added so far stay in the list, but the
                                    // adapter is not told.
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
                                // The adapter is made once, on the first successful answer, with
                                // the context passed in; later answers hand it the current list.
                                if (conversationAdapter != null) {
                                    conversationAdapter.updatedata(converstionModelArrayList);
                                } else {
                                    conversationAdapter = new ConversationAdapter(context, converstionModelArrayList);
                                    chatRV.setAdapter(conversationAdapter);
                                }
                                conversationAdapter.notifyDataSetChanged();
                                // The "no conversation" text shows only while the whole list is
                                // empty, not when just a later page came back empty.
                                conversationTV.setVisibility(converstionModelArrayList.isEmpty() ? View.VISIBLE : View.GONE);
                                // An empty page leaves loading false and current_page unchanged,
                                // so scrolling asks for nothing more until a reload brings rows.
                                if (chatobjArray.length() > 0) {
                                    loading = true;
                                    current_page += 1;
                                }
                            } else if (response_code == Constant.RESPONSE_ERR) {
                                // RESPONSE_ERR shows the app's generic error text, while
                                // RESPONSE_PENDING below shows the server's own response_message.
                                startActivity(new Intent(context, PopupDialogActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", context.getResources().getString(R.string.error_occure)));
                            } else if (response_code == Constant.RESPONSE_PENDING) {
                                startActivity(new Intent(context, PopupDialogActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg", jsonObject.getString("response_message")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A failure after the fragment has detached is ignored. A timeout gets a
                    // popup, and any other failure is treated as a lost connection. In both cases
                    // loading stays false.
                    if (getActivity() == null) {
                        return;
                    }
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
        } else if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (!getActivity().isFinishing()) {
                        startActivity(new Intent(getActivity(), InternetDisconnectionActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
        }
    }

    @Override
    public void check(int messages) {
        // Only 0 triggers a reload of page 0; any other value does nothing.
        if (messages == 0) {
            getconversationsApiCall(getActivity(), 0);
        }
    }
}
