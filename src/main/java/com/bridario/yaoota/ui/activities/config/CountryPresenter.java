/*
 * Fetches the country list asynchronously and reports progress, results or an HTTP error to the
 * configuration screen through ConfigView.
 */
package com.bridario.yaoota.ui.activities.config;

import android.util.Log;

import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.networking.callback.ReportingCallback;
import com.bridario.yaoota.networking.models.Country;
import com.bridario.yaoota.CountryPrefs;
import com.bridario.yaoota.util.UserSession;

import java.util.List;

import retrofit2.Response;

public class CountryPresenter implements ConfigPresenter {

    ConfigView view;
    /**
     * The same object as view, kept as the concrete activity for Context calls and string lookups.
     */
    ConfigurationActivity activity;

    public CountryPresenter(ConfigurationActivity activity) {
        view = activity;
        this.activity = activity;
    }


    public void loadCountries() {
        view.showLoading(true);

        // Read before the request, so the callback compares against the code stored when loading
        // began.
        final String countryCode = UserSession.getCountryCode(activity);

        YaootaApplication
                .getApi()
                .getService()
                .getCountries()
                .enqueue(new ReportingCallback<List<Country>>() {

                    @Override
                    public void onSuccess(Response<List<Country>> response) {
                        // The list is stored in CountryPrefs before it is displayed.
                        CountryPrefs.saveCountries(activity, response.body());
                        view.showCountries(true, response.body());

                        // save the app country
                        for (Country country : response.body()) {
                            // Re-saves the stored country using the server's copy of it; if the
                            // stored code is not in the list, nothing is saved.
                            if (country.getCode().equals(countryCode)) {
                                UserSession.saveCountry(activity, country);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(int code) {
                        // Shows a fixed localized message; the numeric status only goes to the
                        // debug log.
                        view.showError(activity.getString(R.string.error_loading_countries));
                        Log.d("Country", "Failure: " + code);
                    }
                });
    }
}
