package com.bridario.yaoota.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.R;
import com.bridario.yaoota.types.BrowseMode;
import com.bridario.yaoota.ui.activities.MainCategoriesActivity;
import com.bridario.yaoota.ui.activities.MainCategoriesActivityTest;
import com.bridario.yaoota.ui.activities.SplashActivity;
import com.bridario.yaoota.ui.activities.SplashActivityTest;
import com.bridario.yaoota.ui.activities.SubCategoriesActivity;
import com.bridario.yaoota.ui.activities.productspecs.ProductSpecsActivity;

import backend.BackendServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Intent tap(View view) throws InterruptedException {
        view.performClick();
        AppStart.settle();
        return AppStart.nextStarted();
    }

    /** The main screen as the splash opens it, resumed before any reply is handled. */
    private static ActivityController<MainCategoriesActivity> startMain() throws Exception {
        SplashActivityTest.configured(40);
        AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        return Robolectric.buildActivity(MainCategoriesActivity.class, AppStart.nextStarted()).create().start().postCreate(null).resume();
    }

    /** Handles replies one at a time until home has added its category rows. */
    private static HomeFragment rowsAdded(MainCategoriesActivity main) throws InterruptedException {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.flContent);
        for (int i = 0; i < 400 && home.layout.getChildCount() == 0; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return home;
    }

    @Test
    public void retryAfterFailedRowsShowsEachCategoryOnce() throws Exception {
        ActivityController<MainCategoriesActivity> controller = startMain();
        // the categories request has gone out; the product requests find no server
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("User Prefs", Context.MODE_PRIVATE).edit().putString(" base url for staging", "http://127.0.0.1:1/api/v1/").commit();
        MainCategoriesActivity main = controller.visible().get();
        HomeFragment home = rowsAdded(main);
        for (int i = 0; i < 100 && main.findViewById(R.id.snackbar_action) == null; i++) AppStart.settle();
        app.getSharedPreferences("User Prefs", Context.MODE_PRIVATE).edit().putString(" base url for staging", server.apiBaseUrl()).commit();
        main.findViewById(R.id.snackbar_action).performClick();
        AppStart.settle();
        assertEquals(2, home.layout.getChildCount());
        assertEquals(View.VISIBLE, home.layout.getChildAt(1).getVisibility());
    }

    @Test
    public void homeShowsTopCategoriesWithTheirProducts() throws Exception {
        Activity main = MainCategoriesActivityTest.openMain();
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.layout);
        assertEquals(2, rows.getChildCount());
        View row = rows.getChildAt(1);
        assertEquals("Home", text(row, R.id.catTitle));
        RecyclerView products = (RecyclerView) row.findViewById(R.id.productList);
        assertEquals(2, products.getAdapter().getItemCount());
        assertEquals("Steel Electric Kettle 1.7L", text(products.getChildAt(0), R.id.product_name));
        assertEquals("749 EGP", text(products.getChildAt(0), R.id.product_price));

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
        server.stop();
        Activity main = MainCategoriesActivityTest.openMain();
        assertEquals(main.getString(R.string.no_internet_header), text(main.getWindow().getDecorView(), R.id.error_header));
    }
}
