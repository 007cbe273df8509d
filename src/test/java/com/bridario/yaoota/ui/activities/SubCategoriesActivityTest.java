/*
 * Robolectric tests that open the subcategory screen against a backend started before each test
 * and stopped after it. They check the rows listed for a category id, then follow a tapped row to
 * the product list. categoryIntent rebuilds the extras a category tap sends, and rowText reads a
 * label from a bound row. The second test stops the backend before launch to get the offline
 * message, then restarts it and expects the screen to recover without any further action.
 */
package com.bridario.yaoota.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.R;
import com.bridario.yaoota.types.BrowseMode;

import backend.BackendServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubCategoriesActivityTest {
    /**
     * Reassigned when a test restarts the backend, so tearDown stops whichever instance is
     * current.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The intent MainCategoryViewHolder builds for a tapped category. */
    static Intent categoryIntent(String title, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoriesActivity.class);
        intent.putExtra("toolbarTitle", title);
        intent.putExtra("categoryID", id);
        return intent;
    }

    static String rowText(RecyclerView list, int position, int textId) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so asking
        // for an off-screen position throws NullPointerException here.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(textId)).getText().toString();
    }

    @Test
    public void childrenOpenTheirProductList() throws Exception {
        SubCategoriesActivity activity = (SubCategoriesActivity) AppStart.launch(categoryIntent("Electronics", 1));
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        assertEquals("Mobiles", rowText(activity.recyclerView, 0, R.id.category_name));
        assertEquals("Laptops", rowText(activity.recyclerView, 1, R.id.category_name));

        // Position 1 is Laptops, so the started product list must carry BrowseMode.browse as
        // Caller, show "Laptops" as its title and list only the two laptop products.
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppStart.settle();
        Intent next = AppStart.nextStarted();
        assertEquals(BrowseMode.browse, next.getSerializableExtra("Caller"));
        ListProductsActivity list = (ListProductsActivity) AppStart.launch(next);
        assertEquals("Laptops", list.toolbar.getTitle().toString());
        assertEquals(ListProductsActivityTest.titles("AeroBook 14 Laptop", "WorkMate 15 Laptop"), ListProductsActivityTest.shown(list));
    }

    @Test
    public void noConnectionShowsTheMessageAndRetriesWhenBack() throws Exception {
        // Stopping the server before launch makes the first category fetch fail, so the screen
        // opens on its error header.
        server.stop();
        SubCategoriesActivity activity = (SubCategoriesActivity) AppStart.launch(categoryIntent("Home", 2));
        TextView header = (TextView) activity.findViewById(R.id.error_header);
        assertEquals("No internet connection", header.getText().toString());

        server = AppStart.startBackend();
        AppStart.settle();
        // A null from findViewById shows the error header has been removed from the layout, not
        // just hidden.
        assertEquals(null, activity.findViewById(R.id.error_header));
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());
        assertEquals("Kitchen", rowText(activity.recyclerView, 0, R.id.category_name));
    }
}
