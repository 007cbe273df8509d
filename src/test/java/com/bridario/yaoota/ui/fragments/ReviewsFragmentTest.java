/*
 * Robolectric tests for the reviews tab on the main screen. They cover loading the list page by
 * page as it scrolls, opening a single review, and the empty and no-connection states. Each test
 * starts its own backend. The country saved in UserSession decides which reviews load, and
 * stopping the backend before the tab is selected gives the connection header.
 */
package com.bridario.yaoota.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.R;
import com.bridario.yaoota.networking.models.Country;
import com.bridario.yaoota.networking.models.ProductReview;
import com.bridario.yaoota.ui.activities.MainCategoriesActivity;
import com.bridario.yaoota.ui.activities.MainCategoriesActivityTest;
import com.bridario.yaoota.ui.activities.SingleReviewActivity;
import com.bridario.yaoota.ui.adapters.ReviewsRecyclerAdapter;
import com.bridario.yaoota.util.UserSession;
import com.google.gson.Gson;

import backend.BackendServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReviewsFragmentTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppStart.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void reviewsLoadPageByPageAndOpenOne() throws Exception {
        MainCategoriesActivity main = MainCategoriesActivityTest.openMain();
        MainCategoriesActivityTest.select(main, R.id.reviews);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.reviews_recycler_view);
        // Scrolling far past the end asks for the next page; after settle, the adapter holds all
        // six reviews, with the oldest at index 5.
        list.scrollBy(0, 10000);
        AppStart.settle();
        // the stand-in pages by five: the oldest of the country's six reviews comes with page two
        ReviewsRecyclerAdapter adapter = (ReviewsRecyclerAdapter) list.getAdapter();
        assertEquals(6, adapter.getItemCount());
        assertEquals("Very light and fast.", adapter.getItem(5).getReview());

        // Back at the top, row 0 is the kettle review. Tapping its product section starts
        // SingleReviewActivity, with the review passed as a parcelable under review content.
        list.scrollToPosition(0);
        AppStart.settle();
        assertEquals("Boils quickly, a bit loud.", ((TextView) list.getChildAt(0).findViewById(R.id.reviews_body)).getText().toString());
        list.getChildAt(0).findViewById(R.id.reviews_product_section).performClick();
        AppStart.settle();
        Intent single = AppStart.nextStarted();
        assertEquals(SingleReviewActivity.class.getName(), single.getComponent().getClassName());
        assertEquals("Boils quickly, a bit loud.", ((ProductReview) single.getParcelableExtra("review content")).getReview());
    }

    private static String shownError(MainCategoriesActivity main) {
        // Text of the error header view found in the main activity.
        return ((TextView) main.findViewById(R.id.error_header)).getText().toString();
    }

    @Test
    public void aCountryWithoutReviewsShowsTheEmptyState() throws Exception {
        MainCategoriesActivity main = MainCategoriesActivityTest.openMain();
        // UAE is saved before the tab is selected, so the tab shows the no-results header and a
        // message naming UAE.
        UserSession.saveCountry(main, new Gson().fromJson("{\"code\":\"ae\",\"name\":\"UAE\"}", Country.class));
        MainCategoriesActivityTest.select(main, R.id.reviews);
        assertEquals(main.getString(R.string.no_result_content_header), shownError(main));
        assertEquals("There are no reviews in UAE yet.",
                ((TextView) main.findViewById(R.id.error_message)).getText().toString());
    }

    @Test
    public void withoutTheBackendTheTabShowsTheConnectionState() throws Exception {
        MainCategoriesActivity main = MainCategoriesActivityTest.openMain();
        // The backend is stopped after main opens but before the tab is chosen.
        server.stop();
        MainCategoriesActivityTest.select(main, R.id.reviews);
        assertEquals(main.getString(R.string.no_internet_header), shownError(main));
    }
}
