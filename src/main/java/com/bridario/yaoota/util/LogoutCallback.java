/*
 * Result handler for the logout request sent from the session-expired prompt. It only logs success
 * or the HTTP error code, tagged for the activity.
 */
package com.bridario.yaoota.util;

import android.util.Log;

import com.bridario.yaoota.ViewConstants;
import com.bridario.yaoota.networking.callback.ReportingCallback;
import com.bridario.yaoota.networking.models.User;

import retrofit2.Response;

class LogoutCallback extends ReportingCallback<User> {

    /**
     * Used only to reach the activity for the log tag.
     */
    final SignInClickListener clickListener;

    LogoutCallback(SignInClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(Response<User> response) {
        Log.d(ViewConstants.LogTag.tag(clickListener.runnable.activity), "FUUUUUUU signing out(Success)");
    }

    @Override
    public void onHttpError(int errorCode) {
        Log.d(ViewConstants.LogTag.tag(clickListener.runnable.activity), "FUUUUUUU signing out( " + errorCode + " )");
    }

}
