package com.tp.cuet.service;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.tp.cuet.application.Socialapp;
import com.tp.cuet.utilities.Prefs;

/**
 * The JobScheduler form of LocationService, used from API 26 on: while the job runs it listens to
 * network and GPS fixes and stores each one in Socialapp.mLastLocation and the Prefs keys "lat"
 * and "lng", and broadcasts it as LocationService.BROADCAST_ACTION.
 */
@TargetApi(21)
public class ScheduledJobService extends JobService {

    private LocationManager locationManager;
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location loc) {
            Socialapp.mLastLocation = loc;
            Log.d("latlng", "job Latitude:" + loc.getLatitude() + "Longitude:" + loc.getLongitude());
            Prefs.putDouble("lat", loc.getLatitude());
            Prefs.putDouble("lng", loc.getLongitude());
            Intent intent = new Intent(LocationService.BROADCAST_ACTION).setPackage(getPackageName());
            intent.putExtra("Latitude", loc.getLatitude());
            intent.putExtra("Longitude", loc.getLongitude());
            intent.putExtra("Provider", loc.getProvider());
            sendBroadcast(intent);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Returns false (nothing left to do) when no location permission is granted; otherwise the
     * job stays running until the system stops it.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 2, 0, listener);
        }
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000 * 2, 0, listener);
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
        return false;
    }
}
