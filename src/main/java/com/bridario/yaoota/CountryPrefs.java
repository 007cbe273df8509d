/*
 * Persists a list of countries as Gson JSON in the private "User Prefs" store and reads it back.
 * saveCountries and loadCountries share the "AppCountries" key.
 */
package com.bridario.yaoota;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridario.yaoota.networking.models.Country;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CountryPrefs {

    public static void saveCountries(Context activity, List<Country> countries) {
        SharedPreferences pref = activity.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        String values = YaootaApplication.getGson().toJson(countries);
        editor.putString("AppCountries", values);
        // apply writes to disk asynchronously, so a failed write is not reported to the caller.
        editor.apply();
    }

    public static List<Country> loadCountries(Context activity) {
        SharedPreferences pref = activity.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
        if (pref.contains("AppCountries")) {
            String json = pref.getString("AppCountries", null);
            // A TypeToken keeps the List<Country> element type, which a plain List.class would
            // lose to erasure.
            Type typeOfObject = new TypeToken<List<Country>>() {}.getType();
            return YaootaApplication.getGson().fromJson(json, typeOfObject);
        }
        // Null means nothing was ever saved, which is distinct from a saved empty list.
        return null;
    }
}
