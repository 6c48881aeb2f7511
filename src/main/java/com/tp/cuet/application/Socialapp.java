package com.tp.cuet.application;

import android.app.Application;
import android.location.Location;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tp.cuet.utilities.Prefs;

/**
 * The Application: sets up Prefs and Fresco once and holds the last location LocationService saw.
 */
public class Socialapp extends Application {

    public static Location mLastLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.init(this);
        Fresco.initialize(this);
    }
}
