package com.tp.cuet.utilities;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Patterns;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small checks and helpers shared by the screens.
 */
public class Utility {

    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isGPSEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * True when the text has content other than spaces.
     */
    public boolean hasText(String text) {
        return text != null && text.trim().length() > 0;
    }

    public boolean isValidEmaillId(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public boolean isPwdlength(String password) {
        return password.length() >= 6;
    }

    public void displayToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns a Uri string such as file:///path into a file path; a plain path is returned as it is.
     */
    public static String removeUriFromPath(String uriString) {
        return Uri.parse(uriString).getPath();
    }

    /**
     * Relative time from a server time ("yyyy-MM-dd HH:mm", seconds allowed) to now in the same format.
     */
    public String printDifference(String from, String now) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        long minutes;
        try {
            minutes = (format.parse(now).getTime() - format.parse(from).getTime()) / 60000;
        } catch (ParseException e) {
            return from;
        }
        if (minutes < 1) {
            return "Just now";
        } else if (minutes < 60) {
            return minutes + (minutes == 1 ? " min ago" : " mins ago");
        } else if (minutes < 24 * 60) {
            long hours = minutes / 60;
            return hours + (hours == 1 ? " hour ago" : " hours ago");
        }
        long days = minutes / (24 * 60);
        return days + (days == 1 ? " day ago" : " days ago");
    }
}
