/*
 * Robolectric tests for app startup: the splash screen, the update check and the offer to update,
 * run against a backend that is started and stopped around each test. configured marks setup as
 * done and sets the installed version code, and startApp launches the splash screen and then the
 * screen it started. Other tests reuse both. The tests check country choice from the SIM, the
 * offline dialog, an optional update and a required one.
 */
package com.bridario.yaoota.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.R;
import com.bridario.yaoota.networking.models.AndroidVersionUpdater;
import com.bridario.yaoota.util.UserSession;
import com.google.gson.Gson;

import backend.BackendServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The test application context, used for intents, preferences and system services.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppStart.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A configured install with the given version code (the stand-in's minimum is 1). */
    public static void configured(int versionCode) {
        Context app = RuntimeEnvironment.getApplication();
        // Marking setup as done keeps startup on the path these tests check.
        UserSession.markConfigured(app);
        // Changes the version code that the package manager reports for this app, which the update
        // check compares with the minimum.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
    }

    /** Starts the app as the launcher does and returns the screen it opened. */
    public static Activity startApp() throws Exception {
        AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The splash screen only starts the next screen; that intent is launched here and its
        // activity is returned.
        return AppStart.launch(AppStart.nextStarted());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void currentVersionOpensMainAndSelectsTheCodesCountry() throws Exception {
        configured(40);
        // Saves two allowed countries under the "AppCountries" key, which the country choice
        // reads.
        app.getSharedPreferences("User Prefs", Context.MODE_PRIVATE).edit()
                .putString("AppCountries", "[{\"code\":\"eg\"},{\"code\":\"sa\"}]").commit();
        // The SIM reports "SA" in capitals, while the saved codes are lower case.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("SA");
        assertTrue(startApp() instanceof MainCategoriesActivity);
        // The saved country is the one matching the SIM code, found despite the difference in
        // case.
        assertEquals("Saudi Arabia", UserSession.getSavedCountry(app).getName());
    }

    @Test
    public void noNetworkShowsTheDialogAndGoesNowhere() throws Exception {
        configured(40);
        // With no active network the splash screen does not contact the backend.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity splash = AppStart.launch(new Intent(app, SplashActivity.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.no_internet_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Nothing is started while the offline dialog is up.
        assertNull(AppStart.nextStarted());
        // The dialog's positive button closes the splash screen and ends startup.
        dialog.findViewById(android.R.id.button1).performClick();
        AppStart.settle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void versionBelowTheMinimumOffersTheUpdate() throws Exception {
        // Version 0 is below the minimum, so startup stops at the update screen.
        configured(0);
        Activity update = startApp();
        assertEquals("Update available", text(update, R.id.new_update_title));
        assertEquals("A newer version of the app is ready to install.", text(update, R.id.new_update_body));

        update.findViewById(R.id.new_update_now).performClick();
        AppStart.settle();
        // Update-now opens the store page for this package.
        assertEquals("market://details?id=com.bridario.yaoota", AppStart.nextStarted().getDataString());
        update.findViewById(R.id.new_update_later).performClick();
        AppStart.settle();
        // Later continues to the main screen and closes the update screen.
        assertEquals(MainCategoriesActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
        assertTrue(update.isFinishing());
    }

    @Test
    public void aMustUpdateCannotBeSkipped() throws Exception {
        AndroidVersionUpdater must = new Gson().fromJson("{\"mustUpdate\":true,\"minCodeVersion\":20,"
                + "\"dialogTitle\":\"Update needed\",\"dialogMessage\":\"This version no longer works.\"}", AndroidVersionUpdater.class);
        // The update screen is opened directly, with the parsed update details passed in as an
        // extra.
        Activity update = AppStart.launch(new Intent(app, CheckUpdateActivity.class).putExtra("update available", must));
        // When the update is required, the later button carries the cancel label.
        assertEquals(app.getString(R.string.update_cancel), text(update, R.id.new_update_later));
        update.findViewById(R.id.new_update_later).performClick();
        AppStart.settle();
        // Cancel starts no screen and only finishes the update screen.
        assertNull(AppStart.nextStarted());
        assertTrue(update.isFinishing());
    }
}
