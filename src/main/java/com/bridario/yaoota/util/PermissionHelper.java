package com.bridario.yaoota.util;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionHelper  {

    /**
     * Runs the task right away if the permission is already granted. Otherwise it only starts the
     * request, and the result comes back to the activity under requestCode.
     */
    public static void requestPermissionOrRun(Activity activity, String permission, int requestCode, Runnable runnable) {

        if (a.b.f.b.b_2.a(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            a.b.f.a.a_2.a(
                    activity,
                    new String[]{permission},
                    requestCode
            );
        } else {
            runnable.run();
        }
    }


}
