/*
 * Callbacks through which CountryPresenter and LangAdapter drive the configuration screen:
 * loading, country results, errors and locale changes.
 */
package com.bridario.yaoota.ui.activities.config;

import com.bridario.yaoota.networking.models.Country;

import java.util.List;

public interface ConfigView {

    void showLoading(boolean visible);

    void showCountries(boolean success, List<Country> countries);

    void showError(String error);

    void changeLocale(String locale);
}
