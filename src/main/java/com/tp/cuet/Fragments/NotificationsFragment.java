/*
 * Fetches the user's notifications each time the fragment resumes, and again when check is called
 * with zero, then shows them in a RecyclerView or, when there are none, shows a text view instead.
 * While parsing it counts unread items into noti_count and puts that number as the badge on tab 3
 * of the HomeActivity tab layout. Each successful load builds a new list, adapter and layout
 * manager, so the list shows only the latest reply. The fragment stores itself in the static
 * notificationInterface so other code can request that reload.
 */
package com.tp.cuet.Fragments;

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

import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;
import com.tp.cuet.R;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.activities.InternetDisconnectionActivity;
import com.tp.cuet.activities.PopupDialogActivity;
import com.tp.cuet.adapters.NotificationsAdapter;
import com.tp.cuet.interfaces.NotificationInterface;
import com.tp.cuet.models.NotifiationModel;
import com.tp.cuet.retrofit.RequestsCall;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsFragment extends Fragment implements NotificationInterface {

    private RecyclerView notificationsRV;
    private TextView noNotificationsTV;
    private Utility utility;
    private NotificationsAdapter notificationAdapter;
    private ArrayList<NotifiationModel> notificationModelsArrayList;
    public static NotificationInterface notificationInterface;

    public NotificationsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        utility = new Utility();
        // Both views are looked up by the blockedTV and blockedRV ids of the
        // fragment_notifications layout.
        noNotificationsTV = (TextView)view.findViewById(R.id.blockedTV);
        notificationsRV = (RecyclerView)view.findViewById(R.id.blockedRV);
        // Set on every view creation so the static reference points at the current instance when
        // check is called.
        notificationInterface =  this;


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationsApiCall();
    }


    private void NotificationsApiCall()
    {
        // The unread counter is reset before each request so a reload counts from zero instead of
        // adding to the last total.
        noti_count = 0;
        if (utility.isConnectingToInternet(getActivity()))
        {

            RequestsCall requestsCall = new RequestsCall();
            Call<JsonObject> call = requestsCall.notifications();
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                {
                    Log.d("userProfile data", response.message() + String.valueOf(response.body()) + "," + response.code());
                    // A reply that lands after the fragment has left its activity has no screen to fill.
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.code() == Constant.SUCCESS) {
                        String responsedata = String.valueOf(response.body());
                        try
                        {
                            JSONObject jsonObject = new JSONObject(responsedata);
                            int response_code = jsonObject.getInt("response_code");
                            if (response_code == Constant.RESPONSE_SUCCESS) {
                                JSONArray notificationsArray = jsonObject.getJSONArray("response_obj");
                                // A new list per reply means a reload replaces the shown
                                // notifications rather than extending them.
                                notificationModelsArrayList=new ArrayList<>();
                                    for (int i = 0; i < notificationsArray.length(); i++) {
                                        JSONObject notificationObject = notificationsArray.getJSONObject(i);
                                        NotifiationModel notifiationModel =new NotifiationModel();
                                        notifiationModel.setAction_code(notificationObject.getString("action_code"));
                                        notifiationModel.setBody(notificationObject.getString("body"));
                                        notifiationModel.setGift(notificationObject.getString("gift"));
                                        notifiationModel.setMessage(notificationObject.getString("message"));
                                        notifiationModel.setTitle(notificationObject.getString("title"));
                                        notifiationModel.setNotification_id(notificationObject.getString("notification_id"));
                                        notifiationModel.setUser_id(notificationObject.getString("user_id"));
                                        notifiationModel.setFeed_id(notificationObject.getString("feed_id"));
                                        notifiationModel.setIs_read(notificationObject.getBoolean("is_read"));
                                        // Each unread item adds one: with three items whose
                                        // is_read values are false, true, false, noti_count ends
                                        // at 2 and the tab badge shows 2.
                                        if(!notificationObject.getBoolean("is_read"))
                                        {noti_count++;}
                                                notificationModelsArrayList.add(notifiationModel);
                                    }
                                    if (notificationModelsArrayList.size() > 0) {
                                        // The badge is set only when at least one notification
                                        // came back; the host activity is cast to HomeActivity to
                                        // reach its tabLayout, and tab index 3 gets the unread
                                        // count.
                                        Log.d("badge",""+noti_count);
                                        ((HomeActivity) getActivity()).tabLayout.with(3).badge(true).badgeCount(noti_count).build();
                                        noNotificationsTV.setVisibility(View.GONE);
                                        notificationAdapter=new NotificationsAdapter(getActivity(),notificationModelsArrayList);
                                        // The layout manager uses the Facebook SDK's application
                                        // context and is replaced on every load along with the
                                        // adapter.
                                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
                                        notificationsRV.setLayoutManager(mLayoutManager);
                                        notificationsRV.setAdapter(notificationAdapter);

                                    }
                                    else
                                    {
                                        noNotificationsTV.setVisibility(View.VISIBLE);
                                    }
                            }
                            else if (response_code == Constant.RESPONSE_ERR)
                            {

                                // A server error opens a popup with the generic error string;
                                // response_code values other than the three handled ones change
                                // nothing.
                                startActivity(new Intent(getActivity(), PopupDialogActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg",getResources().getString(R.string.error_occure)));
                            }
                            else if (response_code == Constant.RESPONSE_PENDING)
                            {
                                // A pending reply shows the server's response_message in the
                                // popup.
                                startActivity(new Intent(getActivity(), PopupDialogActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("popup_msg",jsonObject.getString("response_message")));
                            }

                        }
                        catch (JSONException e)
                        {
                            // A missing field or wrong type ends parsing here before any view is
                            // changed; only the stack trace is printed.
                            e.printStackTrace();
                        }


                    }
                }

                // A failed call changes nothing on screen and the badge keeps its last value.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t)
                {

                }
            });
        }
        else
        {

                // Without a connection no request is made and the disconnection screen is started
                // directly from the fragment.
                startActivity(new Intent(getActivity(), InternetDisconnectionActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
    /**
     * Unread count of the latest load, read when the badge is built; NotificationsApiCall sets it
     * to zero before each request.
     */
    private int noti_count=0;

    @Override
    public void check(int notifications)
    {
        // Only zero triggers a reload; any other value is ignored.
        if(notifications==0)
        {
            NotificationsApiCall();
        }

    }
}
