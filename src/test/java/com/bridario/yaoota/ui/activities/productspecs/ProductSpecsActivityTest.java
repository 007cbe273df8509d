/*
 * Robolectric tests for the product page. A test opens the page either from a list, by tapping a
 * product title and launching the intent the list started, or directly from an intent built by
 * page. It then checks the shown fields, the live price, favourites, merchant links and the review
 * flow. open records the started intent in opened, and back hands the page's result code and
 * intent to the list with that intent, as a return would. So back only pairs correctly with the
 * last page opened through open.
 */
package com.bridario.yaoota.ui.activities.productspecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.networking.models.LiveExtractorData;
import com.bridario.yaoota.ui.activities.Journeys;

import backend.BackendServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductSpecsActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The intent that a list builds for the product in its row. */
    private static Intent page(int id) {
        // Product id 999 has no product on the backend and 102 sends its specs as one string; the
        // index is always 0.
        return new Intent(RuntimeEnvironment.getApplication(), ProductSpecsActivity.class)
                .putExtra("product id", id).putExtra("product index", 0);
    }

    /**
     * Intent from the most recent open, reused by back as the request whose result is delivered.
     */
    private Intent opened;

    /** Taps the product in the list and shows the page that the list opened. */
    private ProductSpecsActivity open(Activity list, String title) throws Exception {
        Journeys.tap(list, title);
        opened = AppStart.nextStarted();
        return (ProductSpecsActivity) AppStart.launch(opened);
    }

    /** Hands the page's result to the list that opened it, as Android does on going back. */
    private void back(ProductSpecsActivity page, Activity list) throws Exception {
        // Code and intent are whatever the page set as its result, delivered to the list's
        // onActivityResult through its shadow.
        shadowOf(list).receiveResult(opened, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        AppStart.settle();
    }

    private static EditText reviewText(AlertDialog dialog) {
        // In the dialog's custom view, the first child is a layout whose child 0 is the rating bar
        // and child 1 the text field; review reaches the bar through the field's parent, so both
        // rely on this order.
        return (EditText) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom))
                .getChildAt(0)).getChildAt(1);
    }

    /** Fills the review dialog and taps save. */
    private static void review(AlertDialog dialog, int stars, String text) throws Exception {
        ((RatingBar) ((ViewGroup) reviewText(dialog).getParent()).getChildAt(0)).setRating(stars);
        reviewText(dialog).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
    }

    private static AlertDialog writeReview(ProductSpecsActivity page) throws Exception {
        // When signed in, the button opens the review dialog, and the latest shown dialog is taken
        // as that dialog.
        page.reviewButton.performClick();
        AppStart.settle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void productPageShowsTheProductOpenedFromHome() throws Exception {
        // Each string must appear somewhere on the page, and the string is also the failure
        // message, so a missing one is named.
        ProductSpecsActivity page = open(Journeys.home(), "Nova X5 Smartphone 128GB");
        for (String text : new String[]{"Nova X5 Smartphone 128GB", "6.5 inch screen, dual camera, 5000 mAh battery.",
                "5,499 EGP", "11%", "Delta Electronics", "Storage", "128 GB", "Battery", "5000 mAh", "Reviews (2)",
                "Good phone for the price.", "Great battery, lasts two days.", "Nova Lite Smartphone 64GB"}) {
            assertTrue(text, Journeys.shows(page, text));
        }
        // Row 0 of paymentDetails is the merchant's price row.
        TextView merchantPrice = page.paymentDetails.getChildAt(0).findViewById(R.id.product_specs_item_value);
        assertEquals("5,499 EGP", merchantPrice.getText().toString());
        assertEquals(5, Journeys.stars(page.productRating));
        // Two slider images, so the pager indicator is visible.
        assertEquals(2, page.imageSlider.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.pagerIndicator.getVisibility());
    }

    @Test
    public void specsSentAsOneStringShowAsOneRowWithoutTheAllSpecsLink() throws Exception {
        ProductSpecsActivity page = (ProductSpecsActivity) AppStart.launch(page(102));
        // The single string fills exactly one summary row, the specs title still shows and the
        // see-more link is hidden.
        assertEquals(1, page.productSpecsSummary.getChildCount());
        assertTrue(Journeys.shows(page, "Screen 6.1 in; storage 64 GB; battery 4000 mAh."));
        assertEquals(View.VISIBLE, page.specsTitle.getVisibility());
        assertEquals(View.GONE, page.seeMoreSpecs.getVisibility());
    }

    @Test
    public void aProductThatFailsToLoadShowsTheFailureState() throws Exception {
        // For a product the backend does not know, the content is hidden and 404 is shown; with
        // the server stopped, product 101 shows the no-internet header instead.
        ProductSpecsActivity missing = (ProductSpecsActivity) AppStart.launch(page(999));
        assertEquals(View.GONE, missing.productSpecsContainer.getVisibility());
        assertTrue(Journeys.shows(missing, "404"));

        server.stop();
        ProductSpecsActivity offline = (ProductSpecsActivity) AppStart.launch(page(101));
        assertEquals(View.GONE, offline.productSpecsContainer.getVisibility());
        assertTrue(Journeys.shows(offline, offline.getString(R.string.no_internet_header)));
        // Left unhandled, so the connection coming back loads the product again.
        assertFalse(offline.connectionHandled);
    }

    @Test
    public void livePriceShowsOnThePageAndGoesBackToHome() throws Exception {
        Activity main = Journeys.home();
        ProductSpecsActivity page = open(main, "AeroBook 14 Laptop");
        // The live price replaces the listed one: 23,999 EGP, an 11% drop and a time of now. After
        // back, home shows 23,999 EGP and no longer shows 24,999 EGP.
        assertEquals("23,999 EGP", page.productPrice.getText().toString());
        assertEquals("11%", page.priceDropPercentage.getText().toString());
        assertEquals(page.getString(R.string.live_extractor_time_now), page.liveExtractorStatusTxt.getText().toString());

        back(page, main);
        assertTrue(Journeys.shows(main, "23,999 EGP"));
        assertFalse(Journeys.shows(main, "24,999 EGP"));
    }

    @Test
    public void aSimilarProductHandsItsLivePriceBackToTheSimilarList() throws Exception {
        // Product 105's similar list holds the laptop, so its first similar row must take the
        // price the laptop page shows.
        ProductSpecsActivity workMate = (ProductSpecsActivity) AppStart.launch(page(105));
        ProductSpecsActivity aeroBook = open(workMate, "AeroBook 14 Laptop");
        back(aeroBook, workMate);
        TextView price = workMate.productSimilarSummary.getChildAt(0).findViewById(R.id.specs_similar_product_price);
        assertEquals(aeroBook.productPrice.getText().toString(), price.getText().toString());
    }

    @Test
    public void livePriceOutOfStockOrFailedLeavesTheListedPrice() throws Exception {
        // For product 103 the status reads out of stock and the result stays RESULT_CANCELED, so
        // the opener gets no new price.
        ProductSpecsActivity soldOut = (ProductSpecsActivity) AppStart.launch(page(103));
        assertEquals(soldOut.getString(R.string.out_of_stock), soldOut.liveExtractorStatusTxt.getText().toString());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(soldOut).getResultCode());

        final StringBuilder calls = new StringBuilder();
        // A presenter with a recording view checks the failure paths directly: a null request, one
        // to the live-extractor path and one to a nothing/ path. Both requests carry the same
        // remote url, and each of the three calls must end in showError.
        PriceExtractorPresenter presenter = new PriceExtractorPresenter(new PriceExtractorView() {
            public void showPrice(double price, double extractionTime) { calls.append("price "); }
            public void showError() { calls.append("error "); }
            public void showOutOfStock() { calls.append("out "); }
        }, YaootaApplication.getApi().getService());
        presenter.fetchLivePrice(null);
        String unknown = "{\"url\": \"%s\", \"body\": {\"remote_url\": \"https://nowhere.example/p\"}}";
        presenter.fetchLivePrice(YaootaApplication.getGson().fromJson(
                String.format(unknown, server.apiBaseUrl() + "liveextractor/"), LiveExtractorData.class));
        presenter.fetchLivePrice(YaootaApplication.getGson().fromJson(
                String.format(unknown, server.apiBaseUrl() + "nothing/"), LiveExtractorData.class));
        // settle runs before calls is read, so the answers to both HTTP requests are recorded; the
        // expected string is three errors.
        AppStart.settle();
        assertEquals("error error error ", calls.toString());
    }

    @Test
    public void buyButtonAndMerchantRowOpenTheMerchantsLink() throws Exception {
        ProductSpecsActivity page = (ProductSpecsActivity) AppStart.launch(page(101));
        // The buy button starts an ACTION_VIEW intent for the merchant's product url, and tapping
        // the merchant's name opens the same url.
        page.buyButton.performClick();
        AppStart.settle();
        Intent buy = AppStart.nextStarted();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals("https://deltaelec.example/p/nova-x5", buy.getDataString());
        Journeys.tap(page, "Delta Electronics");
        assertEquals("https://deltaelec.example/p/nova-x5", AppStart.nextStarted().getDataString());
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheProductInTheFavouritesTab() throws Exception {
        Activity main = Journeys.home();
        ProductSpecsActivity page = open(main, "Nova X5 Smartphone 128GB");
        // The favourite is set on the page, the tab is shown, and reopening from home shows the
        // button still selected; clearing it leaves the tab with the empty header.
        page.favoriteButton.performClick();
        AppStart.settle();
        assertTrue(page.favoriteButton.isSelected());
        Journeys.tab(main, R.id.favorites);

        page = open(main, "Nova X5 Smartphone 128GB");
        assertTrue(page.favoriteButton.isSelected());
        page.favoriteButton.performClick();
        AppStart.settle();
        assertFalse(page.favoriteButton.isSelected());
        Journeys.tab(main, R.id.favorites);
        assertFalse(Journeys.shows(main, "Nova X5 Smartphone 128GB"));
        assertTrue(Journeys.shows(main, main.getString(R.string.empty_favorite_header)));
    }

    @Test
    public void signedOutReviewGoesThroughLoginAndBackThenPosts() throws Exception {
        ProductSpecsActivity page = (ProductSpecsActivity) AppStart.launch(page(102));
        // Signed out, the review button starts login with the review flag set instead of opening
        // the dialog. After signing in, login starts the product page again, and that new page
        // opens the dialog itself, so the latest dialog is used without another tap.
        page.reviewButton.performClick();
        AppStart.settle();
        Intent toLogin = AppStart.nextStarted();
        assertTrue(toLogin.getBooleanExtra("login to review or session expired", false));
        Activity login = AppStart.launch(toLogin);
        ((EditText) login.findViewById(R.id.user_login_email)).setText("sara@example.com");
        ((EditText) login.findViewById(R.id.user_login_password)).setText("sara-pass-1");
        login.findViewById(R.id.user_login_action).performClick();
        AppStart.settle();

        ProductSpecsActivity back = (ProductSpecsActivity) AppStart.launch(AppStart.nextStarted());
        review((AlertDialog) ShadowDialog.getLatestDialog(), 4, "Nice small phone");
        // After a 4-star post the title reads Reviews (1), the rating shows 4, and the result
        // intent carries count 1 and rate 4 for the list that opened the page.
        assertEquals("Reviews (1)", back.reviewsTitle.getText().toString());
        assertTrue(Journeys.shows(back, "Nice small phone"));
        assertEquals(4, Journeys.stars(back.productRating));
        assertEquals(1, shadowOf(back).getResultIntent().getIntExtra("count after adding review", 0));
        assertEquals(4, shadowOf(back).getResultIntent().getIntExtra("rate after adding review", 0));
    }

    @Test
    public void ownEarlierReviewIsEditedAndTheOpeningListShowsTheNewRating() throws Exception {
        // This user already has a review of the laptop, reached through the More list. The dialog
        // opens filled with that text, and saving 2 stars keeps the count at 1.
        Activity main = Journeys.home();
        Journeys.signIn("sara@example.com", "sara-pass-1");
        Journeys.tap(main, "More");
        Activity list = AppStart.launch(AppStart.nextStarted());
        ProductSpecsActivity page = open(list, "AeroBook 14 Laptop");
        AlertDialog dialog = writeReview(page);
        assertEquals("Very light and fast.", reviewText(dialog).getText().toString());
        review(dialog, 2, "Light, not that fast.");
        assertEquals("Reviews (1)", page.reviewsTitle.getText().toString());
        assertTrue(Journeys.shows(page, "Light, not that fast."));

        back(page, list);
        // Climbs from the title view to the nearest ancestor that holds a rating view, taken as
        // the row, which must now show 2 stars.
        View row = Journeys.find(list.getWindow().getDecorView(), "AeroBook 14 Laptop");
        while (row.findViewById(R.id.product_rate) == null) row = (View) row.getParent();
        assertEquals(2, Journeys.stars(row.findViewById(R.id.product_rate)));
    }

    @Test
    public void emptyOrRefusedReviewsAndAnExpiredSessionKeepTheCount() throws Exception {
        Journeys.signIn("omar@example.com", "omar-pass-1");
        ProductSpecsActivity page = (ProductSpecsActivity) AppStart.launch(page(102));
        AlertDialog dialog = writeReview(page);
        // Blank text keeps the dialog open with a required-field error. A zero rating closes it
        // and shows a toast naming the 1 to 5 range.
        review(dialog, 3, "   ");
        assertTrue(dialog.isShowing());
        assertEquals(page.getString(R.string.validate_required_field), reviewText(dialog).getError().toString());

        review(dialog, 0, "No stars");
        assertFalse(dialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("between 1 and 5"));

        // With the stored token set to expired, saving ends in a dialog whose positive button is
        // sign in. After all three attempts the title still reads Reviews (0).
        YaootaApplication.getPrefs().setAuthToken(page, "expired");
        review(writeReview(page), 3, "Fine");
        assertEquals(page.getString(R.string.sign_in_action), ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Reviews (0)", page.reviewsTitle.getText().toString());
    }
}
