/*
 * Robolectric tests for the settings tab. They check that it shows the version, language and
 * country and opens the configuration screen. They also check that with no saved country it shows
 * the country for the SIM code, and that it ignores countries arriving after the user has left the
 * tab.
 */
package com.bridario.yaoota.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.R;
import com.bridario.yaoota.ui.activities.MainCategoriesActivity;
import com.bridario.yaoota.ui.activities.MainCategoriesActivityTest;
import com.bridario.yaoota.ui.activities.config.ConfigurationActivity;
import com.bridario.yaoota.ui.categories.MainCategoriesFragment;

import backend.BackendServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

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

    private static String text(MainCategoriesActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowTheSetupAndChangeTheCountry() throws Exception {
        MainCategoriesActivity main = MainCategoriesActivityTest.openMain();
        MainCategoriesActivityTest.select(main, R.id.settings);
        // The info line combines version name and number as Version 1.0 (40).
        assertEquals("Version 1.0 (40)", text(main, R.id.setting_app_info));
        assertEquals("English", text(main, R.id.languageText));
        assertEquals("Egypt", text(main, R.id.country_text));

        main.findViewById(R.id.country_lang_container).performClick();
        AppStart.settle();
        assertEquals(ConfigurationActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    public void withNoSavedCountryTheCodesCountryIsFetched() throws Exception {
        MainCategoriesActivity main = MainCategoriesActivityTest.openMain();
        // With the stored country removed and the SIM country set to ae, the tab must show the
        // full name United Arab Emirates.
        app.getSharedPreferences("User Prefs", Context.MODE_PRIVATE).edit().remove("Country object").commit();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("ae");
        MainCategoriesActivityTest.select(main, R.id.settings);
        assertEquals("United Arab Emirates", text(main, R.id.country_text));
    }

    @Test
    public void countriesArrivingAfterLeavingSettingsAreDropped() throws Exception {
        MainCategoriesActivity main = MainCategoriesActivityTest.openMain();
        app.getSharedPreferences("User Prefs", Context.MODE_PRIVATE).edit().remove("Country object").commit();
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        // Goes to settings and straight on to categories, running each transaction at once, before
        // settle lets the countries request answer. Afterwards the fragment in flContent must
        // still be the categories fragment.
        main.navigateToFragment(menu.findItem(R.id.settings), "drawer");
        main.getSupportFragmentManager().executePendingTransactions();
        main.navigateToFragment(menu.findItem(R.id.categories), "drawer");
        main.getSupportFragmentManager().executePendingTransactions();
        AppStart.settle();
        assertEquals(MainCategoriesFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.flContent).getClass());
    }
}
