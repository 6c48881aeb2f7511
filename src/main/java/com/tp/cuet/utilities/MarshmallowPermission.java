/*
 * Each method checks one runtime permission. When that permission is missing, the method asks the
 * user for it through the given activity. A method returns true only if the permission is already
 * granted. Otherwise it calls requestPermissions with its own request code (1 phone state, 2
 * storage, 3 fine location) and returns false, and the answer comes later through the activity's
 * permission-result callback.
 */
package com.tp.cuet.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class MarshmallowPermission {

  /**
   * This check is static, while the other two need an instance. The list never holds more than one
   * entry.
   */
  public static boolean isCheckReadPhoneStatePermission(Context context) {
      int phonestatePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
      List<String> listPermissionsNeeded = new ArrayList<>();
      if (phonestatePermission != PackageManager.PERMISSION_GRANTED) {
          listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
      }
      if (!listPermissionsNeeded.isEmpty()) {
          // The context is cast to Activity, so passing any other kind of Context throws
          // ClassCastException.
          ActivityCompat.requestPermissions((Activity) context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
          return false;
      }
      return true;

  }
    public boolean isCheckExternalStogargePermission(Context context) {
        int storagePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions((Activity) context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 2);
            return false;
        }
        return true;

    }

    public boolean ischeckLocationPermission(Context context) {
        int locationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // This checks only fine location, while LocationService proceeds if either fine or
            // coarse location is granted.
            ActivityCompat.requestPermissions((Activity) context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 3);
            return false;
        }
        return true;

    }
}
