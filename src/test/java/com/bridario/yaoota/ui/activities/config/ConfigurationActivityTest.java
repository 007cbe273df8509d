/*
 * Robolectric tests for the language and country screen. Each test gets a fresh backend, then
 * drives the screen by tapping its language list, country list and apply button. It then checks
 * what UserSession and LocaleHelper hold and which activity the screen started next. The helpers
 * row, click and open are shared by all four tests, and each click is followed by AppStart.settle,
 * so assertions read state only after it returns.
 */
package com.bridario.yaoota.ui.activities.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.R;
import com.bridario.yaoota.ui.activities.MainCategoriesActivity;
import com.bridario.yaoota.ui.activities.SplashActivity;
import com.bridario.yaoota.util.LocaleHelper;
import com.bridario.yaoota.util.UserSession;

import backend.BackendServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationActivityTest {

    /**
     * Application context used both to build intents and to read or seed the stored session and
     * shared preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // A backend is started before every test and stopped after it.
        // aFailedCountryLoadOffersRetry stops this one mid-test and stores a new one in server, so
        // the After method stops the replacement.
        server = AppStart.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * getChildAt counts the RecyclerView's attached children, so position picks a laid-out row
     * rather than an adapter index, and a position past the last attached row gives null.
     */
    private static View row(Activity activity, int list, int position) {
        return ((RecyclerView) activity.findViewById(list)).getChildAt(position);
    }

    private static void click(View view) throws InterruptedException {
        view.performClick();
        AppStart.settle();
    }

    private Activity open() throws Exception {
        return AppStart.launch(new Intent(app, ConfigurationActivity.class));
    }

    @Test
    public void firstRunSavesTheChosenLanguageAndCountry() throws Exception {
        // The first run goes through the splash screen, and the intent it started is launched, so
        // the configuration screen is reached by the same path as on a real first start.
        AppStart.launch(new Intent(app, SplashActivity.class));
        Activity config = AppStart.launch(AppStart.nextStarted());
        assertTrue(config instanceof ConfigurationActivity);
        // The backend lists three countries, and row 1 is Saudi Arabia, the one tapped below.
        assertEquals(3, ((RecyclerView) config.findViewById(R.id.countriesList)).getAdapter().getItemCount());
        assertEquals("Saudi Arabia", ((TextView) row(config, R.id.countriesList, 1).findViewById(R.id.title)).getText().toString());

        // Tapping language row 1 switches the locale to ar at once, before apply is pressed.
        click(row(config, R.id.langList, 1));
        assertEquals("ar", LocaleHelper.getCurrentLanguage(config));
        click(row(config, R.id.countriesList, 1));
        click(config.findViewById(R.id.applyBtn));

        assertEquals("ar", UserSession.getLanguage(app));
        assertEquals("sa", UserSession.getSavedCountry(app).getCode());
        assertTrue(UserSession.isConfigured(app));
        assertEquals(MainCategoriesActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    public void applyAsksForTheMissingChoice() throws Exception {
        // Even with fr and a Kuwait country already stored, apply first reports the missing
        // language, and after a language tap it reports the missing country.
        UserSession.setLanguage(app, "fr");
        app.getSharedPreferences("User Prefs", Context.MODE_PRIVATE).edit()
                .putString("Country object", "{\"code\":\"kw\",\"name\":\"Kuwait\"}").commit();
        Activity config = open();
        click(config.findViewById(R.id.applyBtn));
        assertEquals(app.getString(R.string.error_select_lang), ShadowToast.getTextOfLatestToast());
        click(row(config, R.id.langList, 0));
        click(config.findViewById(R.id.applyBtn));
        assertEquals(app.getString(R.string.error_select_country), ShadowToast.getTextOfLatestToast());
        // Neither rejected apply starts an activity or marks the session configured.
        assertNull(AppStart.nextStarted());
        assertTrue(!UserSession.isConfigured(app));
    }

    @Test
    public void backUndoesAnUnappliedPreview() throws Exception {
        Activity config = open();
        // The language tap stores ar in the session straight away; pressing back without apply
        // restores en in both the session and the locale.
        click(row(config, R.id.langList, 1));
        assertEquals("ar", UserSession.getLanguage(app));
        config.onBackPressed();
        assertEquals("en", UserSession.getLanguage(app));
        assertEquals("en", LocaleHelper.getCurrentLanguage(config));
    }

    @Test
    public void aFailedCountryLoadOffersRetry() throws Exception {
        // With the backend down, the screen shows the loading error and a retry button. A new
        // backend is then started, and retry brings back the main layout with all three countries.
        server.stop();
        Activity config = open();
        assertEquals(app.getString(R.string.error_loading_countries), ((TextView) config.findViewById(R.id.status)).getText().toString());
        assertEquals(View.VISIBLE, config.findViewById(R.id.retryBtn).getVisibility());

        server = AppStart.startBackend();
        click(config.findViewById(R.id.retryBtn));
        assertEquals(View.VISIBLE, config.findViewById(R.id.mainLayout).getVisibility());
        assertEquals(3, ((RecyclerView) config.findViewById(R.id.countriesList)).getAdapter().getItemCount());
    }
}
