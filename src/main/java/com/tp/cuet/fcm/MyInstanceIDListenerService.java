package com.tp.cuet.fcm;

import android.os.Handler;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tp.cuet.utilities.Prefs;

/**
 * Keeps the FCM token in Prefs and subscribes to the topic on refresh. It also hands an existing
 * token to callers of setCallback.
 */
public class MyInstanceIDListenerService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    private static final String FRIENDLY_ENGAGE_TOPIC = "friendly_engage";
    private static FCMTokenInterface fcmTokenCallback;
    private static Handler handlerOs = new Handler();
    private static int delay = 20000; //20 second

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Token value is kept out of logcat
        Log.d(TAG, "FCM Token: 3" + (refreshedToken != null ? "received" : "null"));
        // refreshedToken may be null and is stored as is.
        Prefs.putString("fcm_token", refreshedToken);
        // A caller of setCallback still waiting gets the new token, and its timed retry is dropped.
        if (fcmTokenCallback != null && refreshedToken != null) {
            fcmTokenCallback.onTokenReceived(refreshedToken);
            fcmTokenCallback = null;
            clearHandler();
        }

        FirebaseMessaging.getInstance().subscribeToTopic(FRIENDLY_ENGAGE_TOPIC);
    }





    /**
     * With a non-empty token, it stores the token and calls back at once. Otherwise the callback
     * is kept in fcmTokenCallback. On an exception, it is also tried again after delay ms.
     */
    public static void setCallback(FCMTokenInterface callback) {
        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            if (token!=null&&!token.isEmpty()) {
                Prefs.putString("fcm_token", token);

                callback.onTokenReceived(token);
                return;
            }
        }
        catch (Exception e){
            startHandler();
            Log.v("SetCallback EXP= ", e.toString());
        }


        fcmTokenCallback = callback;
    }


    public static void retry(FCMTokenInterface cb) {
        setCallback(cb);
    }

    private static void startHandler() {
        // After delay ms (20000 = 20 s), takes the stored callback and retries with it.
        handlerOs.postDelayed(new Runnable() {
            @Override
            public void run() {
                FCMTokenInterface callback = fcmTokenCallback;
                fcmTokenCallback = null;
                retry(callback);
            }
        }, delay);
    }
    private static void clearHandler() {
        // A null token removes every pending callback and message on handlerOs.
        handlerOs.removeCallbacksAndMessages(null);
    }

}
