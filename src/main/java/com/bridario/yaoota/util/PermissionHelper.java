/*
 * Runs the task at once if the permission is already granted. Otherwise it requests the permission
 * with requestCode and does not run the task; the result arrives in the activity's permission
 * callback.
 */
package com.bridario.yaoota.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper  {

    public static void requestPermissionOrRun(Activity activity, String permission, int requestCode, Runnable runnable) {

        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{permission},
                    requestCode
            );
        } else {
            runnable.run();
        }
    }


}
