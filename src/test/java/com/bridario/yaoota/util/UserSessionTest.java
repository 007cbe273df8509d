/*
 * Robolectric tests of what UserSession stores for the application context: language and country
 * with their defaults, favourites, and recent search words. Language, country and recent words go
 * through static methods, while favourites go through the instance that YaootaApplication.getPrefs
 * returns. Each test writes values and reads them back through the same class, so the assertions
 * check what survives a round trip, not how it is stored.
 */
package com.bridario.yaoota.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.networking.models.Country;
import com.bridario.yaoota.networking.models.FavoriteItem;
import com.bridario.yaoota.networking.models.Product;
import com.bridario.yaoota.networking.models.SuggestItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a Country by parsing JSON with Gson, with code set to the given value and name set to
     * its upper-case form, so "sa" gives the name "SA"; this lets the saved-country check tell the
     * name apart from the code.
     */
    private static Country country(String code) {
        return new Gson().fromJson("{\"code\":\"" + code + "\",\"name\":\"" + code.toUpperCase() + "\"}", Country.class);
    }

    private static Product product(int id) {
        Product product = new Product();
        product.setId(id);
        product.setTitle("Product " + id);
        return product;
    }

    /**
     * Returns the text of each stored suggestion in stored order; it throws a NullPointerException
     * when nothing is stored, since getRecentWords then gives null, as the second test asserts
     * before it adds any words.
     */
    private List<String> recentWords() {
        List<String> words = new ArrayList<>();
        for (SuggestItem item : UserSession.getRecentWords(context)) {
            words.add(item.getText());
        }
        return words;
    }

    @Test
    public void savedStateReadsBack() {
        UserSession session = YaootaApplication.getPrefs();
        // These are the defaults before anything is saved: language "en" and country code "eg".
        assertEquals("en", UserSession.getLanguage(context));
        assertEquals("eg", UserSession.getCountryCode(context));

        UserSession.setLanguage(context, "ar");
        UserSession.saveCountry(context, country("sa"));
        List<FavoriteItem> favorites = new ArrayList<>();
        favorites.add(new FavoriteItem(product(7), country("sa")));
        session.saveFavoriteItems(context, favorites);
        UserSession.addRecentWord(context, "phone");

        assertEquals("ar", UserSession.getLanguage(context));
        // The name "SA" shows the whole saved Country came back, and the country code changes from
        // the default "eg" to "sa" after saveCountry.
        assertEquals("SA", UserSession.getSavedCountry(context).getName());
        assertEquals("sa", UserSession.getCountryCode(context));
        // Each getFavoriteItems call reads the list again, and both the product and the country of
        // the stored item must come back.
        assertEquals("Product 7", session.getFavoriteItems(context).get(0).getProduct().getTitle());
        assertEquals("sa", session.getFavoriteItems(context).get(0).getCountry().getCode());
        assertEquals("phone", recentWords().get(0));
    }

    @Test
    public void recentSearchesKeepTheNewestTenAndMoveARepeatToTheFront() {
        assertNull(UserSession.getRecentWords(context));
        // Twelve words leave the newest ten, word11 down to word2, newest first; adding word5
        // again moves it to the front instead of adding a copy, giving word5, word11, word10,
        // word9, word8, word7, word6, word4, word3, word2, so the size stays 10 and word2 is last.
        for (int i = 0; i < 12; i++) {
            UserSession.addRecentWord(context, "word" + i);
        }
        UserSession.addRecentWord(context, "word5");
        List<String> words = recentWords();
        assertEquals(10, words.size());
        assertEquals("word5", words.get(0));
        assertEquals("word11", words.get(1));
        assertEquals("word2", words.get(9));
    }

    @Test
    public void removingAFavouriteMatchesItsProductId() {
        UserSession session = YaootaApplication.getPrefs();
        session.addFavorite(context, new FavoriteItem(product(1), country("eg")));
        session.addFavorite(context, new FavoriteItem(product(2), country("ae")));
        // The item to remove carries a null country and a new Product object, so removal must
        // match on the product id alone: removing product 1 leaves only product 2.
        session.removeFavorite(context, new FavoriteItem(product(1), null));
        List<FavoriteItem> favorites = session.getFavoriteItems(context);
        assertEquals(1, favorites.size());
        assertEquals(2, favorites.get(0).getProduct().getId());
    }
}
