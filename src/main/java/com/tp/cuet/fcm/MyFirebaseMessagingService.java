/*
 * Turns incoming Firebase data messages into system notifications that open HomeActivity.
 * onMessageReceived copies the message fields into instance fields and returns early when the
 * notification preference is off. Otherwise it reads the shared preferences active_screen and
 * runing to decide which static screen listeners to signal and whether to notify at all.
 * createNotification builds the tap intent and posts through a channel on Android O and later, or
 * through a compat builder before that. getManager caches the NotificationManager used on the
 * channel path.
 */
package com.tp.cuet.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tp.cuet.Fragments.AllChatFragment;
import com.tp.cuet.Fragments.LikedUsersChatFragment;
import com.tp.cuet.Fragments.NotificationsFragment;
import com.tp.cuet.R;
import com.tp.cuet.activities.HomeActivity;
import com.tp.cuet.utilities.Prefs;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFMService";

    /**
     * Filled lazily by getManager and reused for later notifications on this service instance.
     */
    private NotificationManager mManager;
    /**
     * Starts empty, and optString also gives "" for a missing key, so this is non-null when
     * compared below.
     */
    private String actionCode = "";
    String CHANNEL_ID = "com.tp.cuet";
    NotificationChannel mChannel;
    String msg = "";
    private String title;
    private String user_id;
    private String gift;
    private String feed_id;
    int importance = NotificationManager.IMPORTANCE_HIGH;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "FCM Message Id: " + remoteMessage.getMessageId());
        Log.d(TAG, "FCM Notification Message: " + remoteMessage.getData()+"...."+remoteMessage.getFrom());
        Log.d(TAG, "FCM Data Message: " + remoteMessage.getData());


        Map<String, String> params = remoteMessage.getData();
        // Wrapping the data map as JSON lets optString give "" for a key the message leaves out.
        JSONObject object = new JSONObject(params);
        Log.e("JSON_OBJECT", object.toString());
        try {
            // Every field is read from this message, so none keeps a value from the previous one.
            title = object.optString("title");

            // Re-parses the wrapped map from its JSON string form before the remaining fields are
            // read.
            JSONObject jsonObject = new JSONObject( String.valueOf(object));
            actionCode = jsonObject.optString("action_code");
            msg = jsonObject.optString("body");
            user_id = jsonObject.optString("user_id");
            feed_id = jsonObject.optString("feed_id");
            gift = jsonObject.optString("gift");
            // While the Settings switch (this preference) is off, the message produces no
            // notification and no screen callback.
            if (!Prefs.getBoolean("IS_NOTIFICATION_CHECK",false)){
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A chat message that arrives while the home screen is active and runing is YES first
        // signals the three chat listeners with 0, then still posts a notification.
        if (Prefs.getString("active_screen","").equalsIgnoreCase("home")&&actionCode.equalsIgnoreCase("CHAT_MESSAGE") && Prefs.getString("runing","").equalsIgnoreCase("YES")) {

            AllChatFragment.checkChatInterface.check(0);
            LikedUsersChatFragment.checkChatInterface.check(0);
            HomeActivity.checkChatInterface.check(0);

            createNotification(actionCode,msg,title,user_id,gift,feed_id);

        }
      else  if (Prefs.getString("active_screen","").equalsIgnoreCase("home")){
            if (Prefs.getString("runing","").equalsIgnoreCase("YES")){
                NotificationsFragment.notificationInterface.check(0);
                createNotification(actionCode,msg,title,user_id,gift,feed_id);
            }

        }

        else {

                // On any other active screen, including when active_screen was never set and reads
                // as "", every message goes straight to a notification with no screen callbacks.
                createNotification(actionCode,msg,title,user_id,gift,feed_id);

          }

    }



    /**
     * The tap intent carries action_code, user_id and feed_id for HomeActivity, while title and
     * msg become the notification's text.
     */
    public void createNotification(String action_code, String msg, String title, String user_id, String gift, String feed_id) {
        Intent notificationIntent = new Intent(this, HomeActivity.class);
        notificationIntent.putExtra("action_code", action_code);

        // The extra key is " _id" with a leading space, so whatever reads this intent must use
        // that exact key.
        notificationIntent.putExtra(" _id", user_id);
        notificationIntent.putExtra("feed_id", feed_id);
        // Each notification gets its own request code, so a newer one's extras do not replace
        // those of a notification already shown.
        PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // On API 26 and later a notification must name a channel, so the channel is registered
        // under CHANNEL_ID before each post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel androidChannel = new NotificationChannel(CHANNEL_ID,
                    "CUET", NotificationManager.IMPORTANCE_DEFAULT);
            // Sets whether notifications posted to this channel should display notification lights
            androidChannel.enableLights(true);
            androidChannel.enableVibration(true);
            androidChannel.setLightColor(Color.GREEN);
            androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getManager().createNotificationChannel(androidChannel);
            Notification.Builder nb = new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);
            // With the fixed id 101, each new notification on this path replaces the one still
            // shown. The older-API path below uses a time-based id, so its notifications stack
            // instead.
            getManager().notify(101, nb.build());

        }else {

            // A SecurityException while building or posting is printed, and that notification is
            // not shown.
            try {
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))//large icon
                        .setSmallIcon(R.drawable.ic_smal_ntfn)// smaller icon
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setTicker(msg)
                        .setContentIntent(contentIntent)
                        .setLights(0xFF760193, 300, 1000)
                        .setAutoCancel(true)
                        .setVibrate(new long[]{200, 400})
                        .setSound(Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/2131558401"));

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The id is the current time in milliseconds cast to int, so messages posted in
                // different milliseconds get separate notifications.
                notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());


            }
            catch (SecurityException se) {
                se.printStackTrace();
            }
        }

    }


    /**
     * Looks the service up once per service instance and keeps it in mManager.
     */
    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        }
        return mManager;
    }



}
