/*
 * Robolectric tests that drive ListProductsActivity against a local backend, which is started
 * before each test and stopped after it. Each test builds an intent or submits a search, opens the
 * screen with AppStart.launch and lets its requests finish with AppStart.settle. It follows any
 * screen the list starts through AppStart.nextStarted, then checks the adapter rows, the sort
 * label, the paging counters or the error views. The helpers here are package-level and static, so
 * other tests in this package can reuse them.
 */
package com.bridario.yaoota.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.R;
import com.bridario.yaoota.networking.models.Product;
import com.bridario.yaoota.types.BrowseMode;
import com.bridario.yaoota.types.SortOrder;
import com.bridario.yaoota.ui.activities.productspecs.ProductSpecsActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListProductsActivityTest {
    /**
     * Replaced in the offline test by a freshly started backend, so tearDown always stops
     * whichever server is live at the end.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Every activity launched below loads its products over the network, so a backend must be
        // running before any launch.
        server = AppStart.startBackend();
    }

    @After
    public void tearDown() {
        // Stops the current server; if a test already stopped it, this call runs a second time on
        // that instance.
        server.stop();
    }

    /**
     * Turns the varargs into a fixed-size list, so assertEquals compares it with shown() element
     * by element and in order.
     */
    static List<String> titles(String... titles) {
        return Arrays.asList(titles);
    }

    /** The titles of the rows the list's adapter holds (a null row is the load-more footer). */
    static List<String> shown(ListProductsActivity activity) {
        List<String> titles = new ArrayList<>();
        // Keeps the adapter's order; a null entry becomes a null title, so assertions can check
        // for the load-more footer with contains(null).
        for (Product product : activity.productsAdapter.getItems()) {
            titles.add(product == null ? null : product.getTitle());
        }
        return titles;
    }

    /** The intent SubCategoryViewHolder builds for a child category. */
    static Intent browseIntent(String title, int categoryId) {
        // Targets the list screen inside the test application, so the test can launch it directly
        // without a caller screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListProductsActivity.class);
        intent.putExtra("Caller", BrowseMode.browse);
        intent.putExtra("toolbarTitle", title);
        // The category id travels as a String, so 11 is sent as "11".
        intent.putExtra("categoryID", String.valueOf(categoryId));
        return intent;
    }

    /** Submits a query in the screen's toolbar search view and opens the list it starts. */
    static ListProductsActivity search(BaseActivity from, String query) throws Exception {
        // The search item's action view is only usable once the item is expanded, so the expand
        // must come before the query is set.
        MenuItem item = from.toolbar.getMenu().findItem(R.id.action_search);
        item.expandActionView();
        ((SearchView) MenuItemCompat.getActionView(item)).setQuery(query, true);
        // Submitting with true starts a new list; settle lets that start be recorded before
        // nextStarted reads it.
        AppStart.settle();
        // The list returned is the newly launched screen, not the screen passed in as from.
        return (ListProductsActivity) AppStart.launch(AppStart.nextStarted());
    }

    static String text(Activity activity, int id) {
        // Throws if the id is missing or is not a TextView, which turns a wrong layout into a test
        // failure.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void searchPagesThroughTheFooterToTheLastPage() throws Exception {
        // Browsing category 11 starts in popularity order with the filter and sort bar shown.
        ListProductsActivity mobiles = (ListProductsActivity) AppStart.launch(browseIntent("Mobiles", 11));
        assertEquals("Popularity", mobiles.sortTypeText.getText().toString());
        assertEquals(View.VISIBLE, mobiles.filterAndSortBar.getVisibility());

        // a new search resets the sort to relevance (shouldResetSorting)
        ListProductsActivity list = search(mobiles, "e");
        assertEquals(SortOrder.relevancy, list.sortOrder);
        assertEquals("Relevance", list.sortTypeText.getText().toString());
        // 8 matches, 5 a page: the footer asked for page 2, the last one
        assertEquals(8, shown(list).size());
        // With no null row left, no footer is waiting to load another page.
        assertFalse(shown(list).contains(null));
        assertFalse(list.hasNextPage);
        // Two pages were loaded (5 rows, then 3), and currentPage has moved on to 3.
        assertEquals(3, list.currentPage);
        // Scrolling far past the end while hasNextPage is false must not ask for another page, so
        // the counter stays at 3.
        list.productsRecyclerView.scrollBy(0, 5000);
        AppStart.settle();
        assertEquals(3, list.currentPage);
    }

    @Test
    public void dealsFromTheDrawerInPriceDropOrder() throws Exception {
        ListProductsActivity mobiles = (ListProductsActivity) AppStart.launch(browseIntent("Mobiles", 11));
        // Calls the drawer listener directly with the deals item rather than tapping the drawer.
        mobiles.onNavigationItemSelected(mobiles.navigationView.getMenu().findItem(R.id.deals));
        // The deals screen starts after a delay, so the looper is idled for 300 ms before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ListProductsActivity deals = (ListProductsActivity) AppStart.launch(AppStart.nextStarted());
        assertEquals("Deals", deals.toolbar.getTitle().toString());
        assertEquals("Price drop", deals.sortTypeText.getText().toString());
        // The deals list is expected in exactly this order, which the sort label names as price
        // drop.
        assertEquals(titles("Pixelon 7 Pro Smartphone", "AeroBook 14 Laptop", "Nova X5 Smartphone 128GB",
                "Oak Coffee Table", "Steel Electric Kettle 1.7L"), shown(deals));
    }

    @Test
    public void similarListsTheProductsNeighbours() throws Exception {
        // the intent ProductSpecsActivity builds from its similar products title
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListProductsActivity.class);
        // Similar mode carries an int product id rather than a category id.
        intent.putExtra("Caller", BrowseMode.similar);
        intent.putExtra("product id", 101);
        intent.putExtra("toolbarTitle", "Similar products");
        ListProductsActivity similar = (ListProductsActivity) AppStart.launch(intent);
        // Product 101 has these two neighbours, in this order.
        assertEquals(titles("Nova Lite Smartphone 64GB", "Pixelon 7 Pro Smartphone"), shown(similar));
        // no filters or sorts come with similar products: the bar stays hidden
        assertEquals(View.GONE, similar.filterAndSortBar.getVisibility());

        // a product alone in its category has no neighbours
        intent.putExtra("product id", 108);
        // putExtra replaced the product id in the same intent, so this launch asks for product
        // 108.
        similar = (ListProductsActivity) AppStart.launch(intent);
        assertEquals("Nothing here", text(similar, R.id.error_header));
    }

    @Test
    public void searchWithoutMatchesShowsTheEmptyState() throws Exception {
        ListProductsActivity list = search((ListProductsActivity) AppStart.launch(browseIntent("Mobiles", 11)), "zzzz");
        assertEquals("No results", text(list, R.id.error_header));
        // An empty search result hides the bar as INVISIBLE, while similar mode uses GONE.
        assertEquals(View.INVISIBLE, list.filterAndSortBar.getVisibility());
    }

    @Test
    public void noConnectionShowsTheMessageAndRetriesWhenBack() throws Exception {
        // With the backend down, the first load fails even though the device network stays online.
        server.stop();
        ListProductsActivity list = (ListProductsActivity) AppStart.launch(browseIntent("Kitchen", 21));
        // A failed request is shown with the same message as having no network.
        assertEquals("No internet connection", text(list, R.id.error_header));

        // The new server becomes the field's value, so tearDown stops this one.
        server = AppStart.startBackend();
        // No tap or refresh is made here, so the list has to retry the load by itself once the
        // backend answers.
        AppStart.settle();
        // The error header is taken out of the layout, not just hidden, so findViewById returns
        // null.
        assertEquals(null, list.findViewById(R.id.error_header));
        assertEquals(titles("Steel Electric Kettle 1.7L", "Blender Pro 600W"), shown(list));
    }

    @Test
    public void openingAProductStartsItsPageAndItsResultUpdatesTheRow() throws Exception {
        ListProductsActivity list = (ListProductsActivity) AppStart.launch(browseIntent("Mobiles", 11));
        // Position 1 is the second row; clicking it should open that product's page and wait for a
        // result.
        list.productsRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppStart.settle();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ProductSpecsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1200, started.requestCode);
        // The row at position 1 holds product 103, and its adapter index goes along so the result
        // can find the row again.
        assertEquals(103, started.intent.getIntExtra("product id", 0));
        assertEquals(1, started.intent.getIntExtra("product index", -1));

        // the product page's result: a new live price and drop for that row
        Intent result = new Intent().putExtra("product index", 1).putExtra("count after adding review", 1)
                .putExtra("rate after adding review", 3).putExtra("updateList", 98)
                .putExtra("updatedPrice", 16999.0).putExtra("updatedPriceDrop", 23);
        // Delivers the result to the list as if the product page had finished with RESULT_OK.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, result);
        AppStart.settle();
        View row = list.productsRecyclerView.findViewHolderForAdapterPosition(1).itemView;
        // The price is shown with a thousands separator and the currency suffix: 16999.0 becomes
        // "16,999 EGP".
        assertEquals("16,999 EGP", ((TextView) row.findViewById(R.id.product_price)).getText().toString());
        // The drop value 23 is shown as "23%".
        assertEquals("23%", ((TextView) row.findViewById(R.id.price_drop_percentage)).getText().toString());
    }

    @Test
    public void sortDialogReloadsFromPageOneInThatOrder() throws Exception {
        ListProductsActivity list = (ListProductsActivity) AppStart.launch(browseIntent("Mobiles", 11));
        list.sortButton.performClick();
        AppStart.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Choosing low-to-high should close the dialog and reload the list.
        dialog.findViewById(R.id.sort_price_low).performClick();
        AppStart.settle();
        assertFalse(dialog.isShowing());
        assertEquals(SortOrder.priceasc, list.sortOrder);
        assertEquals("Price: low to high", list.sortTypeText.getText().toString());
        // The list reloads from page one; all three products fit on that page, so the counter
        // moves on to 2.
        assertEquals(2, list.currentPage);
        assertEquals(titles("Nova Lite Smartphone 64GB", "Nova X5 Smartphone 128GB", "Pixelon 7 Pro Smartphone"), shown(list));

        // without a connection the dialog says so and the order stays
        ConnectivityManager manager = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity treats the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        list.sortButton.performClick();
        AppStart.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.sort_price_high).performClick();
        AppStart.settle();
        // Picking an order while offline brings up an alert with this title instead of reloading.
        assertEquals("No internet connection", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        // The earlier low-to-high order is kept because the offline choice was refused.
        assertEquals(SortOrder.priceasc, list.sortOrder);
    }

    @Test
    public void openingTheSortDialogOfflineWaitsForAChoice() throws Exception {
        ListProductsActivity list = (ListProductsActivity) AppStart.launch(browseIntent("Mobiles", 11));
        // The network is cut before the dialog is opened, not after.
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list.sortButton.performClick();
        AppStart.settle();
        // Exactly one dialog is shown, the sort dialog, so the offline alert waits until an order
        // is chosen.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void viewTypeToggleIsKeptForTheNextList() throws Exception {
        ListProductsActivity list = (ListProductsActivity) AppStart.launch(browseIntent("Mobiles", 11));
        GridLayoutManager layout = (GridLayoutManager) list.productsRecyclerView.getLayoutManager();
        // The list layout starts with one column.
        assertEquals(1, layout.getSpanCount());
        // One toggle switches to a two-column grid.
        list.listViewType.performClick();
        AppStart.settle();
        assertEquals(2, layout.getSpanCount());
        // In grid mode the toggle shows the list icon.
        assertEquals(R.drawable.ic_view_list, shadowOf(list.listViewType.getDrawable()).getCreatedFromResId());

        // A different category still opens as a grid, so the choice outlives the screen that made
        // it.
        ListProductsActivity next = (ListProductsActivity) AppStart.launch(browseIntent("Laptops", 12));
        assertEquals(2, ((GridLayoutManager) next.productsRecyclerView.getLayoutManager()).getSpanCount());
        assertEquals(R.drawable.ic_view_list, shadowOf(next.listViewType.getDrawable()).getCreatedFromResId());
        // grid rows leave out the rating
        assertEquals(View.GONE, next.productsRecyclerView.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.product_rate).getVisibility());
    }
}
