/*
 * Stores session, settings and cached data as key-value pairs in one private SharedPreferences
 * file named "User Prefs". Every access goes through getSharedPreferences with that name, so
 * static and instance methods share state only through the file, never through fields. Country,
 * user and favourites are saved as Gson JSON strings, and recent search words as one comma-joined
 * string. Writes use apply, except setLanguage, which commits. Favourite changes follow a
 * read-modify-write path: getFavoriteItems loads the list, it is changed in memory, and
 * saveFavoriteItems writes all of it back.
 */
package com.bridario.yaoota.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridario.yaoota.ViewConstants;
import com.bridario.yaoota.networking.Constants;
import com.bridario.yaoota.networking.models.Country;
import com.bridario.yaoota.networking.models.FavoriteItem;
import com.bridario.yaoota.networking.models.Product;
import com.bridario.yaoota.networking.models.SuggestItem;
import com.bridario.yaoota.networking.models.User;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserSession {

	/**
	 * Constructing only runs init; instance methods keep no fields and reread the file through the
	 * Context on each call.
	 */
	public UserSession(Context context){
		init(context);
	}

    /**
     * Stored as Gson JSON under "Country object"; getSavedCountry reads it back, and
     * getCountryCode prefers it over the SIM country.
     */
    public static void saveCountry(Context context, Country country) {
        Gson gson = new Gson();
        String json = gson.toJson(country);
        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Country object", json);
        editor.apply();
    }

    public static String getLanguage(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);

        return sharedPreferences.getString("appLanguage", "en");
    }

    /**
     * When "app token for staging" is absent, Constants.clientSecret is returned; the contains
     * branch and the getString fallback give the same value.
     */
    public static String getStagingAppToken(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);

        String token;
        if (sharedPreferences.contains("app token for staging")) {
            token = sharedPreferences.getString("app token for staging", Constants.clientSecret);
        } else {
            token = Constants.clientSecret;
        }
        return token;
    }

    /**
     * Reads "sso urls"; the fallback is used when that key is absent.
     */
    public static String getStagingSsoUrl(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);

        String url;
        if (sharedPreferences.contains("sso urls")) {
            url = sharedPreferences.getString("sso urls", Constants.fallbackBaseUrl);
        } else {
            url = Constants.fallbackBaseUrl;
        }
        return url;
    }

    /**
     * The key begins with a space, " base url for staging", and a writer must use that exact
     * spelling for it to be found; otherwise Constants.apiBaseUrl is returned.
     */
    public static String getStagingBaseUrl(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);

        String staging_url;
        if (sharedPreferences.contains(" base url for staging")) {
            staging_url = sharedPreferences.getString(" base url for staging", Constants.apiBaseUrl);
        } else {
            staging_url = Constants.apiBaseUrl;
        }
        return staging_url;
    }

    /**
     * A missing key and a stored false both give false.
     */
    public static boolean isBackendVersion(Context context) {
        boolean isBackEnd;
        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("backend version")) {
            isBackEnd = sharedPreferences.getBoolean("backend version", false);
        } else {
            isBackEnd = false;
        }
        return isBackEnd;
    }

    public static Country getSavedCountry(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        Country country;
        if (sharedPreferences.contains("Country object")) {
            String json = sharedPreferences.getString("Country object", null);
            country = gson.fromJson(json, Country.class);
        } else {
            country = null;
        }

        return country;
    }

    /**
     * A saved country wins; otherwise the SIM country is used, which getSimCountryCode turns into
     * "eg" when it is empty or not among the loaded countries. The SIM lookup runs before the
     * check, so it is made on every call.
     */
    public static String getCountryCode(Context context) {
        Country country = getSavedCountry(context);
        String simCountry = CountryPrefs.getSimCountryCode(context);
        if (country != null) {
            return country.getCode();
        }
        return simCountry;
    }

    public static int getViewType(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
        // Defaults to ViewConstants.listViewType until setViewType stores a value.
        return sharedPreferences.getInt(ViewConstants.viewTypeKey, ViewConstants.listViewType);
    }

    /**
     * The stored value is the comma-joined string kept by addRecentWord, newest first; each piece
     * becomes a SuggestItem with 0 as its first argument. An absent key returns null rather than
     * an empty list, and a stored empty string gives one item with empty text.
     */
    public static ArrayList<SuggestItem> getRecentWords(Context context) {
        ArrayList<SuggestItem> suggestItems;
        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("recentWords")) {
            String recentWords = sharedPreferences.getString("recentWords", null);
            String [] words = recentWords.split(",");
            suggestItems = new ArrayList<>();
            for (int i = 0; i < words.length; i++) {
                suggestItems.add(new SuggestItem(0, words[i]));
            }
        } else {
            suggestItems = null;
        }

        return suggestItems;
    }

    /*
    Method to check if the app has been marked as configured.
     */
    public static boolean isConfigured(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isConfigured", false);
    }

    public static void markConfigured(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("isConfigured", true).apply();
    }

    /**
     * Opens the file and applies an editor with no changes, so no keys are written.
     */
    public void init(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.apply();
	}
	
	public String getAuthToken(Context context){
		
		SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
		
		// Returns "" when no token is stored; setAuthToken with null removes the key, because
		// SharedPreferences treats a null string as removal.
		return sharedPreferences.getString("User Authentication Token", "");
	}

    public ArrayList<FavoriteItem> getFavoriteItems(Context context){
        ArrayList<FavoriteItem> favs;
        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
        // Favourites are a JSON array of FavoriteItem under "new fav products"; an absent key
        // returns null, which addFavorite and replaceFavorite replace with an empty list.
        if (sharedPreferences.contains("new fav products")) {
            String json = sharedPreferences.getString("new fav products", null);
            Gson gson = new Gson();
            FavoriteItem [] temp = gson.fromJson(json, FavoriteItem[].class);
            favs = new ArrayList<>(Arrays.asList(temp));
        } else {
            favs = null;
        }
        return favs;
    }

    /**
     * Reads Product objects from "fav products", a different key from the FavoriteItem list, so
     * the two are stored independently.
     */
    public ArrayList<Product> getFavoriteProducts(Context context) {
        ArrayList<Product> favs;
        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("fav products")) {
            String json = sharedPreferences.getString("fav products", null);
            Gson gson = new Gson();
            Product [] temp = gson.fromJson(json, Product[].class);
            favs = new ArrayList<>(Arrays.asList(temp));
        } else {
            favs = null;
        }
        return favs;
    }

    public int getReviewsCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
        // The key ends with a space, "user reviews count ", matching saveReviewsCount; 0 is
        // returned when it is absent.
        return sharedPreferences.getInt("user reviews count ", 0);
    }

    public User getUser(Context context){
        User u;
        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);

        if(sharedPreferences.contains("user name, email, avatar, etc .. ")){
            String json = sharedPreferences.getString("user name, email, avatar, etc .. ", null);

            Gson gson = new Gson();
            u = gson.fromJson(json, User.class);
        } else {
            u = null;
        }

        return u;
    }
	
	/**
	 * Reflects only the flag written by setAuthToken: true after a non-null token, false after
	 * null or when never set.
	 */
	public Boolean isPrefsCreated(Context context){

		SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("If Prefs is Created", false) ;
	}
	
	public void setAuthToken(Context context, String token){
		
		SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		editor.putString("User Authentication Token", token);
		
		if(token != null){
			editor.putBoolean("If Prefs is Created", true);
		}else{
			editor.putBoolean("If Prefs is Created", false);
		}
		editor.apply();
		
	}

    /**
     * Keeps at most ten words, newest first, in one comma-joined string, and the first word ever
     * added is stored alone. The contains check is case-sensitive but the move uses
     * equalsIgnoreCase, so an exact repeat moves the first case-insensitive match to the front,
     * while a word that differs only in case is added as new.
     */
    public static void addRecentWord(Context context, String word) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
        String recentWords = sharedPreferences.getString("recentWords", null);

        if (recentWords == null) {
            sharedPreferences.edit().putString("recentWords", word).apply();
        } else {
            String [] words = recentWords.split(",");
            ArrayList<String> wordList = new ArrayList<>(Arrays.asList(words));
            if (wordList.contains(word)) {
                for (int i = 0; i < wordList.size(); i++) {
                    if (wordList.get(i).equalsIgnoreCase(word)) {
                        wordList.add(0, wordList.remove(i));
                        break;
                    }
                }
            } else {
                wordList.add(0, word);
            }
            // Only one word is dropped, which holds the cap because each call adds at most one:
            // ten stored words plus a new one make eleven, and the last (oldest) is removed.
            if (wordList.size() > 10) {
                wordList.remove(wordList.size() - 1);
            }
            StringBuilder sb = new StringBuilder("");
            for (int j = 0; j < wordList.size(); j++) {
                sb.append(wordList.get(j));
                if (j < wordList.size() - 1) {
                    sb.append(",");
                }
            }
            sharedPreferences.edit().putString("recentWords", sb.toString()).apply();
        }
    }

    public static void setLanguage(Context context, String appLanguage) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
        // commit writes synchronously, so the new language is on disk when this returns;
        // getLanguage falls back to "en" while it is unset.
        sharedPreferences.edit().putString("appLanguage", appLanguage).commit();
    }

    /**
     * Replaces the whole stored list with the JSON of fav; the add, remove and replace methods
     * each load the list, change it and save it back through here.
     */
    public void saveFavoriteItems(Context context, List<FavoriteItem> fav) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        Gson gson = new Gson();
        String json = gson.toJson(fav);
        editor.putString("new fav products", json);

        editor.apply();
    }

    /**
     * Nothing is written when no list is stored; otherwise the list is saved even if no entry
     * matched.
     */
    public void removeFavorite(Context context, FavoriteItem f) {
        ArrayList<FavoriteItem> favs = getFavoriteItems(context);
        if (favs != null) {
            for (int i = 0; i < favs.size(); i++) {
                // Ids are compared with ==, which matches by value for primitive ids. After a
                // removal, i steps back, so the entry that moved into its place is checked too.
                if (favs.get(i).getProduct().getId() == f.getProduct().getId()) {
                    favs.remove(i--);
                }
            }
            saveFavoriteItems(context, favs);
        }
    }

    /**
     * No duplicate check is made, so adding the same item twice stores two entries; an absent list
     * starts empty.
     */
    public void addFavorite(Context context, FavoriteItem f) {
        List<FavoriteItem> favs = getFavoriteItems(context);
        if (favs == null) {
            favs = new ArrayList<FavoriteItem>();
        }
        favs.add(f);
        saveFavoriteItems(context, favs);
    }

    public static void setViewType(Context context, int viewType) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(ViewConstants.viewTypeKey, viewType).apply();
    }

    /**
     * row must index an existing entry; when nothing is stored the list is empty and set throws
     * IndexOutOfBoundsException.
     */
    public void replaceFavorite(Context context, FavoriteItem f, int row) {
        List<FavoriteItem> favs = getFavoriteItems(context);
        if (favs == null) {
            favs = new ArrayList<FavoriteItem>();
        }
        favs.set(row, f);
        saveFavoriteItems(context, favs);
    }
	
	/**
	 * Stored as Gson JSON under the key getUser reads; getUser returns null until this has run.
	 */
	public void saveUser(Context context, User u){
		SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		Gson gson = new Gson();
		String json = gson.toJson(u);
		editor.putString("user name, email, avatar, etc .. ", json);
		
		editor.apply();
	}

    public void saveReviewsCount(Context context, int count) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("user reviews count ", count);

        editor.apply();
    }

    public void saveAppVersionCode(Context context, String version)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("app version code", version);
        editor.apply();
    }

    /**
     * null until saveAppVersionCode has stored a version.
     */
    public String getAppVersionCode(Context context)
    {
        String version;
        SharedPreferences sharedPreferences = context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("app version code")) {
            version = sharedPreferences.getString("app version code", null);
        } else {
            version = null;
        }

        return version;
    }
}
