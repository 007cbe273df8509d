/*
 * Startup router with no layout of its own. If the network is down it only shows the no-internet
 * dialog. If the user is not yet configured it hands off to ConfigurationActivity. Otherwise it
 * asks the server for a version check, which ends in either CheckUpdateActivity or
 * MainCategoriesActivity. When no country is saved it also fetches the country list in parallel.
 * Both requests are asynchronous and run independently, so nothing orders the country save against
 * the navigation that the version check triggers.
 */
package com.bridario.yaoota.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.bridario.yaoota.CountryPrefs;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.ViewConstants.LogTag;
import com.bridario.yaoota.networking.callback.ReportingCallback;
import com.bridario.yaoota.networking.models.AndroidVersionUpdater;
import com.bridario.yaoota.networking.models.Country;
import com.bridario.yaoota.networking.models.UpdateManager;
import com.bridario.yaoota.ui.activities.config.ConfigurationActivity;
import com.bridario.yaoota.util.DialogHelper;
import com.bridario.yaoota.util.NetworkUtils;
import com.bridario.yaoota.util.UserSession;

import java.util.List;

import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    /**
     * Holds this activity for use inside the anonymous callbacks, where this refers to the
     * callback object instead of the activity.
     */
    private Activity activity;

    private void checkAppVersion() {
        // Stays 0 if the package lookup fails, so any positive minimum version from the server
        // would then route to the update screen.
        int versionCode = 0;
        try {
            PackageInfo packageInfo =
                    getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The anonymous callback can only capture an effectively final local, and versionCode is
        // reassigned inside the try, hence this copy.
        final int currentVersionCode = versionCode;
        YaootaApplication.getApi().getService().checkUpdate().enqueue(new ReportingCallback<UpdateManager>() {
            @Override
            public void onSuccess(Response<UpdateManager> response) {
                Log.d(LogTag.tag(this), "update check success");
                AndroidVersionUpdater versionUpdater = response.body().getVersionUpdater();
                // Forces the update screen only when the installed code is below the server
                // minimum. For example, installed 12 with minimum 15 opens CheckUpdateActivity,
                // while 15 with 15 goes to main. The updater object is passed along so that screen
                // can use its details.
                if (currentVersionCode < versionUpdater.getMinCodeVersion()) {
                    Intent intent = new Intent(activity, CheckUpdateActivity.class);
                    intent.putExtra("update available", versionUpdater);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    navigateToMain();
                }
            }

            @Override
            public void onHttpError(int errorCode) {
                // A failed check does not block the user; startup proceeds to the main screen
                // anyway.
                navigateToMain();
            }
        });
    }

    private void fetchCountries() {
        // Read once before the request so the server list can be matched against the country code
        // already stored in the session.
        final String savedCountryCode = UserSession.getCountryCode(activity);
        YaootaApplication.getApi().getService().getCountries().enqueue(new ReportingCallback<List<Country>>() {
            @Override
            public void onSuccess(Response<List<Country>> response) {
                // The whole list is stored first. The loop then saves the full Country object for
                // the matching code. If several entries share the code, the last match is the one
                // left saved.
                CountryPrefs.saveCountries(activity, response.body());
                for (Country country : response.body()) {
                    if (country.getCode().equals(savedCountryCode)) {
                        UserSession.saveCountry(activity, country);
                    }
                }
            }

            @Override
            public void onHttpError(int errorCode) {
                Log.d("Country", "Failure: " + errorCode);
            }
        });
    }

    void navigateToMain() {
        Intent intent = new Intent(activity, MainCategoriesActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Branch order matters: the network check comes before everything else, and configuration
     * comes before the version check. An unconfigured user therefore never triggers the update
     * check or the country fetch from here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (!UserSession.isConfigured(this)) {
                startActivity(new Intent(this, ConfigurationActivity.class));
                finish();
            } else {
                checkAppVersion();
                if (UserSession.getSavedCountry(this) == null) {
                    fetchCountries();
                }
            }
        } else {
            // alert about no connection
            DialogHelper.showNoInternetDialog(this);
        }
    }

}
