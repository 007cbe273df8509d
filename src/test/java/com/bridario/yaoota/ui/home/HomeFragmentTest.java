/*
 * Robolectric tests of the home screen of MainCategoriesActivity, each run against a BackendServer
 * that AppStart starts before the test and that is stopped after it. The tests open the activity
 * through MainCategoriesActivityTest.openMain and read the category rows the home layout holds.
 * They tap titles, buttons and product cards and check the Intent each tap started. One test stops
 * the backend first and checks the no-connection header instead. The helpers text and tap keep
 * view lookups and clicks short.
 */
package com.bridario.yaoota.ui.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.R;
import com.bridario.yaoota.types.BrowseMode;
import com.bridario.yaoota.ui.activities.MainCategoriesActivity;
import com.bridario.yaoota.ui.activities.MainCategoriesActivityTest;
import com.bridario.yaoota.ui.activities.SubCategoriesActivity;
import com.bridario.yaoota.ui.activities.productspecs.ProductSpecsActivity;

import backend.BackendServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppStart.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Reads the text of the TextView with this id under view; an id that names another kind of
     * view gives a ClassCastException, and an id that is absent gives a NullPointerException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view, runs AppStart.settle, then returns what AppStart.nextStarted gives; the
     * tests read that value as the Intent the click started.
     */
    private static Intent tap(View view) throws InterruptedException {
        view.performClick();
        AppStart.settle();
        return AppStart.nextStarted();
    }

    @Test
    public void retryAfterFailedRowsShowsEachCategoryOnce() throws Exception {
        MainCategoriesActivity main = MainCategoriesActivityTest.openMain();
        // The home screen is the fragment in the flContent container, so the cast to HomeFragment
        // fails if the activity shows another fragment there.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.flContent);
        // what the presenter shows when a row's product request fails
        home.showRetrySnackbar();
        // Settling between the steps lets the snackbar be shown before its action is clicked, and
        // lets the retry finish before the rows are counted.
        AppStart.settle();
        main.findViewById(R.id.snackbar_action).performClick();
        AppStart.settle();
        // After the retry the layout must still hold the same two children as on first load, with
        // the category row at index 1 visible, so a retry that adds the rows again or hides the
        // row fails here.
        assertEquals(2, home.layout.getChildCount());
        assertEquals(View.VISIBLE, home.layout.getChildAt(1).getVisibility());
    }

    @Test
    public void homeShowsTopCategoriesWithTheirProducts() throws Exception {
        Activity main = MainCategoriesActivityTest.openMain();
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.layout);
        // Of the two children, the one at index 1 is the "Home" category row checked below; the
        // first child is not inspected.
        assertEquals(2, rows.getChildCount());
        View row = rows.getChildAt(1);
        assertEquals("Home", text(row, R.id.catTitle));
        // The adapter holds two products for this category; child 0 is the first bound card, whose
        // name and price text are checked.
        RecyclerView products = (RecyclerView) row.findViewById(R.id.productList);
        assertEquals(2, products.getAdapter().getItemCount());
        assertEquals("Steel Electric Kettle 1.7L", text(products.getChildAt(0), R.id.product_name));
        assertEquals("749 EGP", text(products.getChildAt(0), R.id.product_price));

        // The title sends the category id as an int extra, while More sends it as the String "2";
        // getIntExtra returns the default 0 for a missing or non-int extra, so sending a String
        // from the title would fail the int check.
        Intent sub = tap(row.findViewById(R.id.catTitle));
        assertEquals(SubCategoriesActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals(2, sub.getIntExtra("categoryID", 0));
        Intent list = tap(row.findViewById(R.id.moreBtn));
        assertEquals("2", list.getStringExtra("categoryID"));
        assertEquals(BrowseMode.browse, list.getSerializableExtra("Caller"));
        Intent product = tap(products.getChildAt(0).findViewById(R.id.product_card_view));
        assertEquals(ProductSpecsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(106, product.getIntExtra("product id", 0));
    }

    @Test
    public void withoutTheBackendHomeShowsTheConnectionState() throws Exception {
        // Stopping the server before the activity opens leaves the app with no backend to reach,
        // so the screen must show the no-internet header text.
        server.stop();
        Activity main = MainCategoriesActivityTest.openMain();
        assertEquals(main.getString(R.string.no_internet_header), text(main.getWindow().getDecorView(), R.id.error_header));
    }
}
