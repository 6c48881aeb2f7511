/*
 * Runs as a started, unbound service that collects location fixes from the network and GPS
 * providers every two seconds and publishes only fixes that beat the last accepted one. onCreate
 * builds the broadcast Intent, and onStartCommand registers MyLocationListener once permission
 * allows. The listener filters each fix through isBetterLocation. An accepted fix goes to
 * previousBestLocation, Socialapp.mLastLocation, the "lat"/"lng" preferences and a broadcast.
 * onDestroy unregisters that same listener.
 */
package com.tp.cuet.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.tp.cuet.application.Socialapp;
import com.tp.cuet.utilities.Prefs;

public class LocationService extends Service {

    public LocationManager locationManager;
    public MyLocationListener listener;
    /**
     * The last accepted fix. Each new fix is weighed against it, and it changes only when a fix
     * wins.
     */
    public Location previousBestLocation = null;

    Intent intent;
    int counter = 0;
    /**
     * Receivers in this app must register for this exact action string to get the fixes.
     */
    public static final String BROADCAST_ACTION = "Hello World";
    /**
     * Milliseconds. It equals the 2000 ms interval passed to requestLocationUpdates below.
     */
    private static final int TWO_SECONDS = 1000 * 2;

    @Override
    public void onCreate() {
        super.onCreate();
        // A single Intent is reused for every broadcast, and each accepted fix overwrites its
        // extras. It reaches this app's receivers only.
        intent = new Intent(BROADCAST_ACTION).setPackage(getPackageName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A second start keeps the registered listener, so onDestroy can remove it.
        if (listener == null) {
            listener = new MyLocationListener();
        }

        // With neither fine nor coarse location granted, no listener is registered, so no fixes
        // arrive.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

            // Network updates are requested only while that provider is enabled. The 0 minimum
            // distance makes updates depend on time alone, not on movement.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 2, 0, listener);
        }

        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000 * 2, 0, listener);

        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns true when currentLocation should replace bestLocation. A fix more than 2000 ms newer
     * always wins and one more than 2000 ms older always loses; otherwise a smaller accuracy
     * radius decides. Example: best at 7,000 ms with 30 m and current at 8,000 ms with 250.5 m
     * give timeDelta 1,000 and accuracyDelta 220, so the current fix is newer but significantly
     * less accurate, and the result is false.
     */
    protected boolean isBetterLocation(Location currentLocation, Location bestLocation) {

        if (bestLocation == null) {
            return true;
        }

        long timeDelta = currentLocation.getTime() - bestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_SECONDS;
        boolean isSignificantlyOlder = timeDelta < -TWO_SECONDS;
        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }
        // The cast truncates toward zero, so a gap under one metre, such as 0.7 or -0.7, becomes 0
        // and counts as neither more nor less accurate.
        int accuracyDelta = (int) (currentLocation.getAccuracy() - bestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        boolean isFromSameProvider = isSameProvider(currentLocation.getProvider(),
                bestLocation.getProvider());

        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }

        return false;
    }

    /**
     * Checks whether two providers are the same
     */
    private boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("STOP_SERVICE", "DONE");

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Removes the listener instance that onStartCommand keeps across repeated starts.
        locationManager.removeUpdates(listener);

    }

    /**
     * Each call starts a new thread that runs the runnable once. The thread is returned already
     * started, so the caller can join or interrupt it.
     */
    public static Thread performOnBackgroundThread(final Runnable runnable) {
        final Thread t = new Thread() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        t.start();
        return t;
    }

    public class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(final Location loc) {
            // While previousBestLocation is null, every fix passes; each accepted fix becomes it.
            if (isBetterLocation(loc, previousBestLocation)) {

                previousBestLocation = loc;
                Socialapp.mLastLocation = loc;
                Log.d("latlng", "service Latitude:" + loc.getLatitude() + "Longitude:" + loc.getLongitude());
                // Store the latitude and longitude in preferences
                Prefs.putDouble("lat", loc.getLatitude());
                Prefs.putDouble("lng", loc.getLongitude());
                intent.putExtra("Latitude", loc.getLatitude());
                intent.putExtra("Longitude", loc.getLongitude());
                intent.putExtra("Provider", loc.getProvider());
                sendBroadcast(intent);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {


        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {

        }

    }
}
