// Stand-in for Firebase Instance ID (com.google.firebase.iid): FirebaseInstanceId.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * getToken makes a random token on first use and keeps it in the application's SharedPreferences
 * file "com.google.firebase.iid" (key "token"), so the device keeps one token. While initialized
 * is false (a run sets it), getToken throws as Firebase does before its app is initialised.
 */
public class FirebaseInstanceId {

    public static boolean initialized = true;

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        if (!initialized) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        SharedPreferences prefs = ActivityThread.currentApplication()
                .getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
