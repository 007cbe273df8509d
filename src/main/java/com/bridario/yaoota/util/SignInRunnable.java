/*
 * Shows the session-expired prompt, built from createResponseErrorDialog with code 3, with two
 * choices. Sign in is handled by SignInClickListener, which reads this runnable's fields. The
 * other button clears the session and restarts at the main categories screen.
 */
package com.bridario.yaoota.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.bridario.yaoota.R;
import com.bridario.yaoota.ui.activities.MainCategoriesActivity;

final class SignInRunnable implements Runnable {

    final Activity activity;
    final UserSession userSession;

    final String token;

    SignInRunnable(Activity activity, UserSession userSession, String token) {
        this.activity = activity;
        this.userSession = userSession;
        this.token = token;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            final String signInMsg = activity.getResources().getString(R.string.sign_in_action);
            final String cancelMsg = activity.getResources().getString(R.string.negative_ok);
            android.support.v7.app.AlertDialog.Builder dialogBuilder = DialogHelper.createResponseErrorDialog(activity, 3);
            dialogBuilder.setPositiveButton(signInMsg, new SignInClickListener(this));
            // Clears the token and user, then opens main categories in a new, cleared task and
            // finishes every activity in this affinity, so no signed-in screen stays on the back
            // stack.
            dialogBuilder.setNegativeButton(cancelMsg, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    userSession.setAuthToken(activity, null);
                    userSession.saveUser(activity, null);
                    Intent intent = new Intent(activity, MainCategoriesActivity.class);
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finishAffinity();
                }
            });
            android.support.v7.app.AlertDialog alertDialog = dialogBuilder.show();
            // The dialog is not cancelable, so back or a tap outside cannot skip the choice.
            alertDialog.setCancelable(false);
        }
    }

}
