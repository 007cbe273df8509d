/*
 * Robolectric test for the categories tab. It starts a fresh backend, opens the main screen and
 * selects the tab through MainCategoriesActivityTest helpers, checks that two main categories are
 * listed, and taps the second to check the intent that opens its subcategories.
 */
package com.bridario.yaoota.ui.categories;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.R;
import com.bridario.yaoota.ui.activities.MainCategoriesActivity;
import com.bridario.yaoota.ui.activities.MainCategoriesActivityTest;
import com.bridario.yaoota.ui.activities.SubCategoriesActivity;

import backend.BackendServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainCategoriesFragmentTest {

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
    public void aMainCategoryOpensItsSubcategories() throws Exception {
        MainCategoriesActivity main = MainCategoriesActivityTest.openMain();
        MainCategoriesActivityTest.select(main, R.id.categories);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is Home; tapping its card must start SubCategoriesActivity with category id 2 and
        // Home as the toolbar title.
        assertEquals("Home", ((TextView) list.getChildAt(1).findViewById(R.id.category_name)).getText().toString());

        list.getChildAt(1).findViewById(R.id.category_card_view).performClick();
        AppStart.settle();
        Intent sub = AppStart.nextStarted();
        assertEquals(SubCategoriesActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals(2, sub.getIntExtra("categoryID", 0));
        assertEquals("Home", sub.getStringExtra("toolbarTitle"));
    }
}
