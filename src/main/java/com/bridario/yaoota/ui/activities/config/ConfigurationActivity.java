/*
 * Lets the user pick an app language and a country, then saves both and restarts into
 * MainCategoriesActivity. When BaseActivity reports a connection, a CountryPresenter fetches
 * countries and calls back through ConfigView to switch between the info panel and the two lists.
 * Tapping a language applies it at once through changeLocale, which also writes it to UserSession.
 * savedLanguage, read in onResume, holds the last confirmed choice and is reapplied on back or
 * stop, so an unconfirmed tap is undone. Only apply moves savedLanguage forward.
 */
package com.bridario.yaoota.ui.activities.config;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.types.ToolbarType;
import com.bridario.yaoota.networking.models.Country;
import com.bridario.yaoota.ui.activities.BaseActivity;
import com.bridario.yaoota.ui.activities.MainCategoriesActivity;
import com.bridario.yaoota.util.LocaleHelper;
import com.bridario.yaoota.util.UserSession;

import java.util.List;

public class ConfigurationActivity extends BaseActivity implements ConfigView {

    /**
     * These view fields are assigned by ConfigurationActivity_ViewBinding; langList gets its
     * adapter only in showCountries.
     */
    RecyclerView langList;
    RecyclerView countriesList;
    AppCompatButton applyBtn;
    TextView selectLangTitle;
    TextView selectCountryTitle;


    /**
     * langAdapter exists from initViews on; countryAdapter stays null until showCountries, which
     * keeps apply inert before countries load.
     */
    LangAdapter langAdapter;
    CountryAdapter countryAdapter;

    /**
     * Last confirmed language code, reapplied on back or stop to undo a previewed language.
     */
    private String savedLanguage;

    /**
     * Created in onConnected; retryBtn relies on it, and the retry button only becomes visible
     * through showError, which this presenter triggers.
     */
    CountryPresenter presenter;

    LinearLayout toolbarLogo;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //Toolbar
        getActionBarView().setDisplayHomeAsUpEnabled(true);
        toolbarLogo.setVisibility(View.VISIBLE);
        getActionBarView().setTitle("");

        // Preselects the row for the current locale so a returning user sees their language
        // checked; the adapter is attached later, in showCountries.
        langAdapter = new LangAdapter(this);
        langAdapter.selectByLangCode(LocaleHelper.getCurrentLanguage(this));
        langList.setLayoutManager(new LinearLayoutManager(this));
        countriesList.setLayoutManager(new LinearLayoutManager(this));
    }

    private void saveLanguage(String language) {
        UserSession.setLanguage(this, language);
        savedLanguage = language;
    }

    public void apply() {

        // Both adapters must exist; before countries arrive, a tap on apply returns without any
        // message.
        if (langAdapter != null && countryAdapter != null) {
            if (langAdapter.getSelectedLang() == null) {
                Toast.makeText(this, R.string.error_select_lang, Toast.LENGTH_LONG).show();
            } else if (countryAdapter.getSelectedCountry() == null) {
                Toast.makeText(this, R.string.error_select_country, Toast.LENGTH_LONG).show();
            } else {
                // savedLanguage is updated here first, so the onStop that follows finishing
                // reapplies the new language instead of reverting it.
                saveLanguage(langAdapter.getSelectedLang());
                selectCountry(countryAdapter.getSelectedCountry());
                UserSession.markConfigured(this);
                YaootaApplication.updateLocale(this);
                // Passes the cache directory to deleteRecursive before restarting into the main
                // screen.
                YaootaApplication.deleteRecursive(getCacheDir());

                Intent intent = new Intent(this, MainCategoriesActivity.class);
                // CLEAR_TOP closes any activities above an existing MainCategoriesActivity in its
                // task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);

                // Finishes and starts from the instance BaseActivity tracks as current, not from
                // this.
                BaseActivity.currentActivity.finish();
                BaseActivity.currentActivity.startActivity(intent);
            }
        }
    }

    @Override
    public void changeLocale(String locale) {
        // Called by LangAdapter on each language tap: stores the code and applies it at once as a
        // preview; onBackPressed or onStop later calls this again with savedLanguage.
        UserSession.setLanguage(this, locale);
        LocaleHelper.applyLocale(this, locale);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverts a previewed but unapplied language to savedLanguage.
        changeLocale(savedLanguage);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads labels from resources so they show in the newly applied locale; any failure is
        // only printed, not rethrown.
        try {
            langList.invalidate();
            countriesList.invalidate();
            applyBtn.setText(R.string.apply);
            // countryAdapter is null until countries load; the titles below are relabeled anyway.
            if (countryAdapter != null)
                countryAdapter.notifyDataSetChanged();
            selectCountryTitle.setText(getResources().getString(R.string.select_country));
            selectLangTitle.setText(getResources().getString(R.string.select_language));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.config_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar apply item runs the same checks as applyBtn; super still handles every item,
        // including this one.
        if (id == R.id.action_apply) {
            apply();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the confirmed language from storage each time the screen comes back.
        savedLanguage = UserSession.getLanguage(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also runs after apply; by then savedLanguage already holds the applied code, so the
        // choice is kept.
        changeLocale(savedLanguage);
    }

    @Override
    protected void onConnected() {
        // Each connection callback builds a new presenter and sends a new request.
        presenter = new CountryPresenter(this);
        presenter.loadCountries();   // load countries from the server
    }



    public void retryBtn() {
        presenter.loadCountries();
    }

    @Override
    protected ToolbarType getToolbarType() {
        return ToolbarType.NOT_SEARCHABLE_TOOLBAR;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_configuration;
    }

    @Override
    protected boolean hasNavigationDrawer() {
        return false;
    }




    // ---------------------------------------------------------------------------------------------
    // Views
    // ---------------------------------------------------------------------------------------------

    LinearLayout infoLayout;
    TextView status;
    RelativeLayout mainLayout;
    Button retryBtn;
    ProgressBar progressBar;

    @Override
    public void showLoading(boolean visible) {
        // Puts the info panel into its loading state and hides retry in case an earlier error
        // showed it; with visible false the panel hides and the lists show.
        status.setText(R.string.getting_app_data);
        progressBar.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        retryBtn.setVisibility(View.GONE);
        mainLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showCountries(boolean success, List<Country> countries) {
        // success picks which panel shows; CountryPresenter only ever passes true.
        infoLayout.setVisibility(success ? View.GONE : View.VISIBLE);
        mainLayout.setVisibility(success ? View.VISIBLE : View.GONE);

        // The language list is attached only now, so it appears together with the countries.
        langList.setAdapter(langAdapter);

        // Rebuilt on each load, so a retry drops any earlier tap and reapplies the stored country
        // code; selecting before setAdapter lets the first bind draw the check.
        countryAdapter = new CountryAdapter(this, countries);
        // preselect the saved country
        countryAdapter.selectByCode(UserSession.getCountryCode(this));
        countriesList.setAdapter(countryAdapter);
    }

    @Override
    public void showError(String error) {
        // Error state: panel with the message and retry button, spinner hidden.
        infoLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        status.setText(error);
        progressBar.setVisibility(View.GONE);
        retryBtn.setVisibility(View.VISIBLE);
    }

    private void selectCountry(Country country) {
        UserSession.saveCountry(this, country);
    }
}
