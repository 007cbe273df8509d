/*
 * Exercises the filter screen against a local backend started for each test. A list screen opens
 * it through its filter button, and the started intent is launched after a parcel round trip. The
 * test then makes choices in its dialogs, price fields and range bar, and feeds its result back to
 * the list the way Android delivers it. The checks cover reloading the list with the chosen
 * filters, keeping them through a rotation and on reopening, and a cancelled result when nothing
 * changed. They also cover reset, a list tied to one category, the mirrored bar in a right-to-left
 * locale, refused price ranges, and Filters equality and clone.
 */
package com.bridario.yaoota.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.networking.models.Filters;
import com.bridario.yaoota.types.BrowseMode;

import java.util.Locale;

import backend.BackendServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FilterProductActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The intent as the started activity gets it: written to a parcel and read back, as Android does. */
    static Intent parcelled(Intent intent) {
        // The parcel comes from a pool and is recycled once read; the position is reset to 0 so
        // reading starts where writing began.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Extras holding a Filters object are read back through this class loader.
        copy.setExtrasClassLoader(Filters.class.getClassLoader());
        return copy;
    }

    /** Taps the list's filter button and opens the filter screen it starts. */
    static FilterProductActivity openFilters(ListProductsActivity list) throws Exception {
        list.filterButton.performClick();
        AppStart.settle();
        // Launching the parcelled copy gives the filter screen its own Filters object, so changes
        // there reach the list only through the returned result.
        return (FilterProductActivity) AppStart.launch(parcelled(AppStart.nextStarted()));
    }

    /** Hands the filter screen's result back to the list, as Android does when it finishes. */
    static void returnResult(FilterProductActivity filters, ListProductsActivity list) throws Exception {
        assertTrue(filters.isFinishing());
        // The result intent may be null, as when done changes nothing; receiveResult is then given
        // null data.
        Intent result = shadowOf(filters).getResultIntent();
        // The request intent names FilterProductActivity, and the screen's result code is passed
        // on unchanged.
        shadowOf(list).receiveResult(new Intent(list, FilterProductActivity.class), shadowOf(filters).getResultCode(),
                result == null ? null : parcelled(result));
        AppStart.settle();
    }

    static MaterialDialog openChoices(View row) throws Exception {
        row.performClick();
        AppStart.settle();
        // Assumes the newest dialog is the MaterialDialog the row opened.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static void choose(MaterialDialog dialog, int index) throws Exception {
        // Sets the selection directly, then presses the positive button so it is applied as a
        // user's confirm would.
        dialog.setSelectedIndices(new Integer[]{index});
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppStart.settle();
    }

    @Test
    public void chosenFiltersReloadTheListAndSurviveARotation() throws Exception {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), ListProductsActivity.class)
                .putExtra("q", "e").putExtra("toolbarTitle", "e").putExtra("Caller", BrowseMode.search);
        ActivityController<ListProductsActivity> controller = Robolectric.buildActivity(ListProductsActivity.class, search).setup();
        AppStart.settle();
        ListProductsActivity list = controller.get();
        // The search for "e" shows 8 products before any filter.
        assertEquals(8, ListProductsActivityTest.shown(list).size());

        FilterProductActivity filters = openFilters(list);
        MaterialDialog categories = openChoices(filters.categoriesLayout);
        View selectAll = categories.getActionButton(DialogAction.NEUTRAL);
        // The neutral button toggles select-all: the first press selects all 4 categories, the
        // second clears them all.
        selectAll.performClick();
        assertEquals(4, categories.getSelectedIndices().length);
        selectAll.performClick();
        assertEquals(0, categories.getSelectedIndices().length);
        // After the clear, choosing index 0 leaves exactly one category, shown as "1 selected".
        choose(categories, 0);
        assertEquals("1 selected", filters.categoriesSelectedCount.getText().toString());
        MaterialDialog stores = openChoices(filters.storesLayout);
        assertEquals("Delta Electronics", stores.getItems().get(0).toString());
        choose(stores, 0);
        // a drag: the pins move between the finger's down and up
        filters.priceRangeBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        filters.priceRangeBar.setRangePinsByValue(1000, 6000);
        filters.priceRangeBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 10, 0));
        assertEquals("1000", filters.rangeFrom.getText().toString());
        assertEquals("6000", filters.rangeTo.getText().toString());
        filters.doneButton.performClick();
        AppStart.settle();
        // done must have finished the screen, which returnResult asserts before it hands the
        // result to the list.
        returnResult(filters, list);

        // Mobiles from Delta Electronics between 1000 and 6000, found by filterSearch
        assertEquals(BrowseMode.filter, list.caller);
        assertEquals("Filters applied", list.filterType.getText().toString());
        assertEquals(ListProductsActivityTest.titles("Nova X5 Smartphone 128GB"), ListProductsActivityTest.shown(list));

        // Landscape with width and height swapped; assertSame below shows the controller keeps the
        // same activity, so the list must keep its results without being recreated.
        Configuration rotated = new Configuration(list.getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        rotated.screenWidthDp = rotated.screenHeightDp;
        rotated.screenHeightDp = list.getResources().getConfiguration().screenWidthDp;
        controller.configurationChange(rotated);
        AppStart.settle();
        assertSame(list, controller.get());
        assertEquals(ListProductsActivityTest.titles("Nova X5 Smartphone 128GB"), ListProductsActivityTest.shown(list));

        // the chosen filters come back to the filter screen; done without a change returns nothing
        filters = openFilters(list);
        assertEquals("1 selected", filters.categoriesSelectedCount.getText().toString());
        assertEquals("1 selected", filters.storesSelectedCount.getText().toString());
        assertEquals("1000", filters.rangeFrom.getText().toString());
        filters.doneButton.performClick();
        AppStart.settle();
        // Reopened with the filters unchanged, done leaves RESULT_CANCELED, so no result is handed
        // back here.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(filters).getResultCode());

        // reset clears them all
        filters = openFilters(list);
        // A bare menu item with the default id; the screen treats it as reset, and the result it
        // returns clears every filter.
        filters.onOptionsItemSelected(new RoboMenuItem());
        AppStart.settle();
        returnResult(filters, list);
        assertEquals("Filter", list.filterType.getText().toString());
        // With no filters left, the label reads "Filter" again and all 8 search results return.
        assertEquals(8, ListProductsActivityTest.shown(list).size());
    }

    @Test
    public void aSingleCategoryListKeepsItsCategory() throws Exception {
        ListProductsActivity list = (ListProductsActivity) AppStart.launch(ListProductsActivityTest.browseIntent("Mobiles", 11));
        FilterProductActivity filters = openFilters(list);
        // In a list of the single category 11 the category row is hidden, and the category stays
        // in the query.
        assertEquals(View.GONE, filters.categoriesLayout.getVisibility());
        // Only the upper bound is set; two of the category's mobiles remain.
        filters.rangeTo.setText("6000");
        filters.doneButton.performClick();
        AppStart.settle();
        returnResult(filters, list);
        assertEquals(ListProductsActivityTest.titles("Nova X5 Smartphone 128GB", "Nova Lite Smartphone 64GB"),
                ListProductsActivityTest.shown(list));
    }

    @Test
    public void filtersWithoutListsCloneAndCompare() {
        // Default-constructed Filters, with no choices made, must clone and compare equal.
        assertEquals(new Filters().clone(), new Filters());
        assertEquals(new Filters(), new Filters());
    }

    @Test
    public void aRightToLeftBarShowsTheChosenRangeAndDoneWithoutChangeKeepsIt() throws Exception {
        Locale before = Locale.getDefault();
        // The previous default is restored in finally, so the Arabic locale does not leak into
        // later tests in the same JVM.
        Locale.setDefault(new Locale("ar"));
        try {
            ListProductsActivity list = (ListProductsActivity) AppStart.launch(ListProductsActivityTest.browseIntent("Mobiles", 11));
            FilterProductActivity filters = openFilters(list);
            filters.rangeFrom.setText("1000");
            filters.rangeTo.setText("6000");
            filters.doneButton.performClick();
            AppStart.settle();
            returnResult(filters, list);

            // the bar is mirrored: its pins stand at the top price less "from" and less "to"
            filters = openFilters(list);
            // If the top were 10000, the range 1000 to 6000 would put the left pin at 9000 and the
            // right at 4000.
            int top = (int) filters.priceRangeBar.getTickEnd();
            assertEquals(top - 1000, filters.priceRangeBar.getLeftIndex());
            assertEquals(top - 6000, filters.priceRangeBar.getRightIndex());
            // Done with the same values gives RESULT_CANCELED, so the mirrored pins read back as
            // the range chosen before.
            filters.doneButton.performClick();
            AppStart.settle();
            assertEquals(Activity.RESULT_CANCELED, shadowOf(filters).getResultCode());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void pricesOutsideTheRangeAreRefused() throws Exception {
        ListProductsActivity list = (ListProductsActivity) AppStart.launch(ListProductsActivityTest.browseIntent("Mobiles", 11));
        FilterProductActivity filters = openFilters(list);
        // A lower bound above the upper one flags the from field and disables done.
        filters.rangeFrom.setText("7000");
        filters.rangeTo.setText("6000");
        assertNotNull(filters.rangeFrom.getError());
        assertFalse(filters.doneButton.isEnabled());
        filters.rangeFrom.setText("1000");
        // 30000 lies above the category's top price, so the to field is flagged.
        filters.rangeTo.setText("30000");
        assertNotNull(filters.rangeTo.getError());
        assertFalse(filters.doneButton.isEnabled());
        filters.rangeTo.setText("6000");
        assertNull(filters.rangeTo.getError());
        // A valid value clears the error and moves the right pin to 6000 in a left-to-right
        // locale.
        assertEquals(6000, filters.priceRangeBar.getRightIndex());
    }
}
