// Stand-in for the Facebook Android SDK (com.facebook): FacebookSdk.
package com.facebook;

import android.content.Context;

/**
 * Keeps the application context given to sdkInitialize; null before that.
 */
public final class FacebookSdk {

    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
