/*
 * Sign-in button handler for the session-expired prompt. It clears the stored token and user,
 * sends a logout for the old token when the network is available, and opens the login screen.
 */
package com.bridario.yaoota.util;

import android.content.DialogInterface;
import android.content.Intent;

import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.ui.activities.UserLoginActivity;

class SignInClickListener implements DialogInterface.OnClickListener {

    final SignInRunnable runnable;


    SignInClickListener(SignInRunnable runnable) {
        this.runnable = runnable;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        runnable.userSession.setAuthToken(runnable.activity, null);
        runnable.userSession.saveUser(runnable.activity, null);
        // The logout request is fire-and-forget. The local session is already cleared, so a user
        // who is offline is still signed out locally.
        if (NetworkUtils.isNetworkAvailable(runnable.activity))
            YaootaApplication.getApi().getUserService()
                    .logOut("Token " + runnable.token)
                    .enqueue(new LogoutCallback(this));

        dialog.dismiss();
        Intent intent = new Intent(runnable.activity, UserLoginActivity.class);
        intent.putExtra("Caller", runnable.activity.getLocalClassName());
        intent.putExtra("login to review or session expired", false);
        runnable.activity.startActivity(intent);
    }


}
