/*
 * Robolectric tests for the screens that open from a product page, one showing all specifications
 * and one showing all reviews. Each test launches ProductSpecsActivity for a product id, taps a
 * label through Journeys, launches the started intent and checks what is on screen. The other
 * tests cover a reviews screen opened offline that loads once connectivity returns, and paging
 * through reviews after more are posted straight through the API clients.
 */
package com.bridario.yaoota.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.ui.activities.productspecs.ProductSpecsActivity;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** All specs and all reviews of a product, opened from its page. */
@RunWith(RobolectricTestRunner.class)
public class ProductAllReviewsActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens a product page straight from an intent carrying only its id.
     */
    private static ProductSpecsActivity page(int id) throws Exception {
        return (ProductSpecsActivity) AppStart.launch(new Intent(RuntimeEnvironment.getApplication(),
                ProductSpecsActivity.class).putExtra("product id", id));
    }

    @Test
    public void allSpecsAndAllReviewsOpenFromTheProductPage() throws Exception {
        ProductSpecsActivity page = page(101);
        // The tap finds the view by its visible text.
        Journeys.tap(page, "See all specifications");
        ProductAllSpecsActivity specs = (ProductAllSpecsActivity) AppStart.launch(AppStart.nextStarted());
        // Product 101 has three specification rows.
        assertEquals(3, specs.specsContainer.getChildCount());
        assertTrue(Journeys.shows(specs, "Battery") && Journeys.shows(specs, "5000 mAh"));

        // The reviews label shows the current review count, two here.
        Journeys.tap(page, "Reviews (2)");
        ProductAllReviewsActivity reviews = (ProductAllReviewsActivity) AppStart.launch(AppStart.nextStarted());
        assertTrue(Journeys.shows(reviews, "Good phone for the price."));
        assertTrue(Journeys.shows(reviews, "Great battery, lasts two days."));
    }

    @Test
    public void allReviewsOpenedOfflineLoadWhenTheConnectionComesBack() throws Exception {
        ProductSpecsActivity page = page(101);
        Journeys.tap(page, "Reviews (2)");
        ConnectivityManager manager = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves the online network info so it can be put back later in the test.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        // The reviews screen starts while the device is offline.
        ProductAllReviewsActivity reviews = (ProductAllReviewsActivity) AppStart.launch(AppStart.nextStarted());
        assertTrue(Journeys.shows(reviews, "No internet connection"));
        assertFalse(Journeys.shows(reviews, "Good phone for the price."));

        shadowOf(manager).setActiveNetworkInfo(online);
        // Restoring the network info alone is not seen by the app; the connectivity broadcast is
        // what tells the screen to reload.
        reviews.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppStart.settle();
        assertFalse(Journeys.shows(reviews, "No internet connection"));
        assertTrue(Journeys.shows(reviews, "Good phone for the price."));
    }

    @Test
    public void allReviewsLoadMorePagesUntilTheLast() throws Exception {
        // Ten more readers review the product: 12 reviews, three pages of the stand-in.
        MediaType json = MediaType.parse("application/json");
        // Each pass signs in with a different email, so each review is posted by a different user,
        // raising product 101 from 2 to 12 reviews.
        for (int i = 0; i < 10; i++) {
            String key = YaootaApplication.getApi().getUserService().googleLogin(RequestBody.create(json,
                    "{\"code\": \"reader" + i + "@example.com\"}")).execute().body().getKey();
            YaootaApplication.getApi().getService().postReview(101, RequestBody.create(json,
                    "{\"rating\": 3, \"review\": \"Review " + i + "\"}"), "Token " + key).execute();
        }
        // The label now counts all 12 reviews.
        Journeys.tap(page(101), "Reviews (12)");
        ProductAllReviewsActivity reviews = (ProductAllReviewsActivity) AppStart.launch(AppStart.nextStarted());
        RecyclerView list = reviews.reviewsRecyclerView;
        // Four scrolls to the end are more than the pages need, so the last ones also check that
        // no extra page is fetched.
        for (int i = 0; i < 4; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppStart.settle();
        }
        assertEquals(12, reviews.reviewsAdapter.getItemCount());
        // The exact count and the absence of a null footer row show that paging has stopped.
        assertFalse(reviews.reviewsAdapter.getItems().contains(null));
        assertTrue(Journeys.shows(reviews, "Great battery, lasts two days."));
        // No "404" text reaches the screen after the extra scrolls.
        assertFalse(Journeys.shows(reviews, "404"));
    }
}
