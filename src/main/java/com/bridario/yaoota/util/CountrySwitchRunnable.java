/*
 * Builds and shows a yes/no dialog that asks whether to switch to another country. DialogHelper
 * posts it to the UI thread. Its fields keep the call's arguments so that
 * CountrySwitchClickListener can read them back and forward them when the user confirms.
 */
package com.bridario.yaoota.util;

import android.app.Activity;

import com.bridario.yaoota.R;
import com.bridario.yaoota.networking.models.FavoriteItem;

import java.util.Locale;

final class CountrySwitchRunnable implements Runnable {


    final Activity activity;
    final String countryCode;
    final DialogHelper.CountrySwitchListener listener;
    final FavoriteItem item;
    final int position;

    CountrySwitchRunnable(Activity activity, String countryCode, DialogHelper.CountrySwitchListener listener, FavoriteItem item, int position) {
        this.activity = activity;
        this.countryCode = countryCode;
        this.listener = listener;
        this.item = item;
        this.position = position;
    }

    @Override
    public void run() {
        String dialogBody = activity.getResources().getString(R.string.dialog_switch_country_body);
        if (!activity.isFinishing()) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
            builder.setTitle(R.string.dialog_switch_country_title);
            // The body format gets two values: the target country's name in the default language
            // (for example, code "FR" shown in English gives "France") and the saved country's
            // name.
            builder.setMessage(String.format(dialogBody, new Locale(Locale.getDefault().getLanguage(), countryCode).getDisplayCountry(), UserSession.getSavedCountry(activity).getName()));
            builder.setPositiveButton(R.string.positive_yes, new CountrySwitchClickListener(this));
            // The negative button has no listener, so it only closes the dialog and nothing is
            // reported.
            builder.setNegativeButton(R.string.negative_yes, null);
            builder.show();
        }
    }
}
