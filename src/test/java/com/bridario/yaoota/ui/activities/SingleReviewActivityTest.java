/*
 * A Robolectric test that opens a review from the reviews tab of the home screen, checks the
 * fields it shows, and follows its product title to the product page. It then cuts the network and
 * checks that the same tap opens nothing and shows a dialog, all against a backend started and
 * stopped around the test.
 */
package com.bridario.yaoota.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.R;
import com.bridario.yaoota.ui.activities.productspecs.ProductSpecsActivity;

import backend.BackendServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SingleReviewActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aReviewOpenedFromTheReviewsTabShowsAndOpensItsProduct() throws Exception {
        // Journeys.home opens the main screen; the review row is then tapped by its product title.
        Activity main = Journeys.home();
        Journeys.tab(main, R.id.reviews);
        Journeys.tap(main, "Steel Electric Kettle 1.7L");
        SingleReviewActivity review = (SingleReviewActivity) AppStart.launch(AppStart.nextStarted());
        assertEquals("Omar Nabil", review.userName.getText().toString());
        // The review date is shown in a short numeric form.
        assertEquals("3/10/24", review.dateCreated.getText().toString());
        assertEquals("Boils quickly, a bit loud.", review.reviewBody.getText().toString());
        assertEquals("Steel Electric Kettle 1.7L", review.productTitle.getText().toString());
        // The rating is read as a star count from the product rating view.
        assertEquals(4, Journeys.stars(review.productRating));

        Journeys.tap(review, "Steel Electric Kettle 1.7L");
        Activity product = AppStart.launch(AppStart.nextStarted());
        assertTrue(product instanceof ProductSpecsActivity);
        // The product page is the right one when its description text is shown.
        assertTrue(Journeys.shows(product, "Boils 1.7 litres in four minutes."));

        // Offline, the tap tells so and opens nothing.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Journeys.tap(review, "Steel Electric Kettle 1.7L");
        // Offline, the tap starts no screen at all.
        assertNull(AppStart.nextStarted());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
