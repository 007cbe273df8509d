/*
 * Switches a context's resources to a language code and reads back the language now in use.
 */
package com.bridario.yaoota.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * Applies a UI language to a context's resources, as YaootaApplication.updateLocale does for the
 * stored one.
 */
public class LocaleHelper {

    public static void applyLocale(Context context, String language) {
        Locale locale = new Locale(language);
        // Works on a copy of the current configuration, and updateConfiguration below applies it
        // to the context's Resources in one step.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.locale = locale;
        // setLayoutDirection exists only from API 17, so older devices get the new locale without
        // any layout-direction change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    public static String getCurrentLanguage(Context context) {
        // Only the language part is returned, such as "en" for an en_US locale.
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
