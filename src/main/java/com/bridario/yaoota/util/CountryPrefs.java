package com.bridario.yaoota.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.bridario.yaoota.networking.models.Country;

import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Helper methods regarding the country the app serves.
 * For example the currency at which it sells its items.
 */

public class CountryPrefs {

    /**
     * True only for Arabic device locales on API levels above Jelly Bean.
     */
    public static boolean isArabic() {
        return Locale.getDefault().getLanguage().equals("ar")
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Returns the SIM's ISO country code in lowercase, but only if the loaded country list
     * contains it. In every other case it falls back to "eg".
     */
    public static String getSimCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getSimCountryIso can be "" when there is no SIM; that case returns the default below.
        String countryCode = manager.getSimCountryIso().toLowerCase();
        if (countryCode.equals("")) {
            return "eg";
        }
        List<Country> countries = com.bridario.yaoota.CountryPrefs.loadCountries(context);
        if (countries == null) {
            return "eg";
        }
        for (Country country : countries) {
            if (country.getCode().equals(countryCode)) {
                return countryCode;
            }
        }
        return "eg";
    }

    /**
     * check the user's locale setting to check in which language the user requested its device
     * to display, and accordingly return the country's currency display name or currency code.
     */
    public static String getCurrencyCode(String ccode) {
        // The currency comes from the country code. The device language only chooses the output
        // form: the full display name for Arabic, the ISO code such as "EGP" otherwise.
        String lang = Locale.getDefault().getLanguage();
        // Currency.getInstance throws IllegalArgumentException for country codes it has no
        // currency for.
        Currency currency = Currency.getInstance(new Locale(lang, ccode));

        String code;
        if (lang.equals("ar")) {
            code = currency.getDisplayName();
        } else {
            code = currency.getCurrencyCode();
        }
        return code;
    }

    /**
     * Recursively sets an 8 px left margin and 0/8/8/8 padding on every descendant view. Nested
     * groups are handled before their own params are set.
     */
    public static void adjustLayout(ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                adjustLayout((ViewGroup) child);
            }
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = 8;
            }
            child.setPadding(0, 8, 8, 8);
        }
    }
}
