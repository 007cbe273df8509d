/*
 * Positive-button handler for the country-switch dialog: on click it hands the runnable's country
 * code, item and position to its listener.
 */
package com.bridario.yaoota.util;

import android.content.DialogInterface;

class CountrySwitchClickListener implements DialogInterface.OnClickListener {

    final CountrySwitchRunnable runnable;

    CountrySwitchClickListener(CountrySwitchRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        runnable.listener.onCountrySelected(runnable.countryCode, runnable.item, runnable.position);
    }

}
