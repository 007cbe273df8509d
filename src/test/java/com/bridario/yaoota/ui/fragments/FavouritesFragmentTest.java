/*
 * Robolectric tests for the favourites tab. Favourites are added either by toggling the button on
 * a product page or directly through the app's prefs, and then the tab is selected and its rows
 * checked. In the shown case, favourites of the saved country come first, then a separator row and
 * favourites of another country, and tapping one of those offers a country switch. Two tests build
 * MainCategoriesActivity with an ActivityController so they can pause, resume or recreate it
 * around a page visit.
 */
package com.bridario.yaoota.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.networking.models.Country;
import com.bridario.yaoota.networking.models.FavoriteItem;
import com.bridario.yaoota.networking.models.Product;
import com.bridario.yaoota.ui.activities.MainCategoriesActivity;
import com.bridario.yaoota.ui.activities.MainCategoriesActivityTest;
import com.bridario.yaoota.ui.activities.SplashActivity;
import com.bridario.yaoota.ui.activities.SplashActivityTest;
import com.bridario.yaoota.util.UserSession;
import com.google.gson.Gson;

import java.util.List;

import backend.BackendServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavouritesFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppStart.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static View row(Activity main, int position) {
        // Position counts attached rows, separator rows included, as row(main, 1) shows.
        return ((RecyclerView) main.findViewById(R.id.favorites_recycler_view)).getChildAt(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the product page that a tap started and taps its favourite button. */
    private static void toggleFavouriteOnTheOpenedPage() throws Exception {
        // Launches whatever the last tap started, so a product card must be tapped first. The page
        // is finished afterwards so it does not stay open.
        Activity page = AppStart.launch(AppStart.nextStarted());
        page.findViewById(R.id.product_favorite).performClick();
        AppStart.settle();
        page.finish();
    }

    @Test
    public void favouritesFromProductPagesAreListedOpenedAndRemoved() throws Exception {
        // configured(40) from the splash tests prepares the session before the splash screen
        // starts main.
        SplashActivityTest.configured(40);
        AppStart.launch(new Intent(app, SplashActivity.class));
        ActivityController<MainCategoriesActivity> controller =
                Robolectric.buildActivity(MainCategoriesActivity.class, AppStart.nextStarted()).setup();
        MainCategoriesActivity main = controller.get();
        AppStart.settle();
        ViewGroup homeRow = (ViewGroup) main.findViewById(R.id.layout);
        // Child 1 of the home layout holds a product list, and its first card is the kettle that
        // later shows in favourites.
        RecyclerView products = (RecyclerView) homeRow.getChildAt(1).findViewById(R.id.productList);
        products.getChildAt(0).findViewById(R.id.product_card_view).performClick();
        AppStart.settle();
        toggleFavouriteOnTheOpenedPage();

        MainCategoriesActivityTest.select(main, R.id.favorites);
        assertEquals("Steel Electric Kettle 1.7L", text(row(main, 0), R.id.product_name));
        row(main, 0).findViewById(R.id.product_card_view).performClick();
        AppStart.settle();
        // main is paused while the page removes the favourite and resumed afterwards; the tab must
        // then show the empty header, reflecting a change made while it was paused.
        controller.pause();
        toggleFavouriteOnTheOpenedPage();
        controller.resume();
        AppStart.settle();
        assertEquals(app.getString(R.string.empty_favorite_header), text(main.getWindow().getDecorView(), R.id.error_header));
    }

    @Test
    public void aFavouriteOfAnotherCountryOffersTheSwitch() throws Exception {
        MainCategoriesActivity main = MainCategoriesActivityTest.openMain();
        Gson gson = new Gson();
        Country saudi = gson.fromJson("{\"code\":\"sa\",\"name\":\"Saudi Arabia\"}", Country.class);
        // Saudi is saved first and the laptop, for the current country, second, so in prefs the
        // laptop is index 1 while on screen it is row 0.
        YaootaApplication.getPrefs().addFavorite(app, new FavoriteItem(
                gson.fromJson("{\"id\":202,\"title\":\"Arabic Coffee Maker\"}", Product.class), saudi));
        YaootaApplication.getPrefs().addFavorite(app, new FavoriteItem(
                gson.fromJson("{\"id\":104,\"title\":\"AeroBook 14 Laptop\"}", Product.class), UserSession.getSavedCountry(app)));
        MainCategoriesActivityTest.select(main, R.id.favorites);
        assertEquals("AeroBook 14 Laptop", text(row(main, 0), R.id.product_name));

        // its page's live price goes to that favourite, not to the first saved one
        row(main, 0).findViewById(R.id.product_card_view).performClick();
        AppStart.settle();
        Intent opened = AppStart.nextStarted();
        Activity laptop = AppStart.launch(opened);
        // After the result arrives, index 1, the laptop, holds 23999.0 and index 0 keeps 0.0.
        shadowOf(main).receiveResult(opened, shadowOf(laptop).getResultCode(), shadowOf(laptop).getResultIntent());
        AppStart.settle();
        List<FavoriteItem> saved = YaootaApplication.getPrefs().getFavoriteItems(app);
        assertEquals(23999.0, saved.get(1).getProduct().getPrice(), 0);
        assertEquals(0.0, saved.get(0).getProduct().getPrice(), 0);
        assertEquals("Favourites in Saudi Arabia", text(row(main, 1), R.id.fav_list_separator_title));
        assertEquals("Arabic Coffee Maker", text(row(main, 2), R.id.product_name));

        // The Saudi row opens a dialog. Its positive button, button1, saves sa as the country and
        // starts the page for product 202.
        row(main, 2).findViewById(R.id.product_card_view).performClick();
        AppStart.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(android.R.id.button1).performClick();
        AppStart.settle();
        assertEquals("sa", UserSession.getSavedCountry(app).getCode());
        Intent page = AppStart.nextStarted();
        assertEquals(202, page.getIntExtra("product id", 0));
    }

    @Test
    public void reviewedFavouritesScrolledIntoViewShowTheirRating() throws Exception {
        MainCategoriesActivity main = MainCategoriesActivityTest.openMain();
        for (int i = 0; i < 10; i++) {
            // Ten favourites with ids 300 to 309. Only 300 has no review_count, which the others
            // give as the string 4.
            YaootaApplication.getPrefs().addFavorite(app, new FavoriteItem(new Gson().fromJson(
                    "{\"id\":" + (300 + i) + (i == 0 ? "" : ",\"review_count\":\"4\"") + "}", Product.class), UserSession.getSavedCountry(app)));
        }
        MainCategoriesActivityTest.select(main, R.id.favorites);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.favorites_recycler_view);
        for (int step = 0; step < 10; step++) {
            // Scrolls one row height at a time, ten times, and after each step every attached row
            // but the first must show its rating, so recycled rows are covered too.
            list.scrollBy(0, list.getChildAt(0).getHeight());
            // the top row may still be the first favourite, which has no reviews
            for (int i = 1; i < list.getChildCount(); i++) {
                assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.product_rate).getVisibility());
            }
        }
    }

    @Test
    public void aCountrySwitchAnsweredAfterTheScreenTurnedIsDropped() throws Exception {
        SplashActivityTest.configured(40);
        AppStart.launch(new Intent(app, SplashActivity.class));
        ActivityController<MainCategoriesActivity> controller =
                Robolectric.buildActivity(MainCategoriesActivity.class, AppStart.nextStarted()).setup();
        Gson gson = new Gson();
        YaootaApplication.getPrefs().addFavorite(app, new FavoriteItem(gson.fromJson("{\"id\":202}", Product.class),
                gson.fromJson("{\"code\":\"sa\",\"name\":\"Saudi Arabia\"}", Country.class)));
        MainCategoriesActivityTest.select(controller.get(), R.id.favorites);
        row(controller.get(), 1).findViewById(R.id.product_card_view).performClick();
        AppStart.settle();
        // The switch is accepted and the activity is recreated before settle runs; afterwards the
        // saved country must still be eg.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        controller.recreate();
        AppStart.settle();
        assertEquals("eg", UserSession.getSavedCountry(app).getCode());
    }
}
