/*
 * Empty presenter interface implemented by CountryPresenter; it declares no methods.
 */
package com.bridario.yaoota.ui.activities.config;

public interface ConfigPresenter {

}
