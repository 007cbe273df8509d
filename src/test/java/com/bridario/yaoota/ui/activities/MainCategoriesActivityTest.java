/*
 * Robolectric tests for the main screen, which a configured install reaches through the splash
 * screen, run against a backend that is started and stopped around each test. openMain and select
 * are shared with other tests: one opens the app as the launcher does, the other taps a drawer
 * entry and waits for the tab to load. The tests check which fragment fills the content frame, how
 * back handles the drawer and tabs, which screen the drawer header opens for a signed-out or
 * signed-in user, and how search offers products and remembers submitted queries.
 */
package com.bridario.yaoota.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.networking.models.SuggestItem;
import com.bridario.yaoota.networking.models.User;
import com.bridario.yaoota.types.BrowseMode;
import com.bridario.yaoota.ui.adapters.SuggestionsAdapter;
import com.bridario.yaoota.ui.categories.MainCategoriesFragment;
import com.bridario.yaoota.ui.fragments.FavouritesFragment;
import com.bridario.yaoota.ui.fragments.ReviewsFragment;
import com.bridario.yaoota.ui.fragments.SettingsFragment;
import com.bridario.yaoota.ui.home.HomeFragment;
import com.bridario.yaoota.util.UserSession;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainCategoriesActivityTest {

    /**
     * The test application context, used to build intents and to read and write saved preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppStart.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The main screen as a configured, current install opens it from the launcher. */
    public static MainCategoriesActivity openMain() throws Exception {
        // Version 40 counts as current, so the splash screen goes straight on to the main screen.
        SplashActivityTest.configured(40);
        return (MainCategoriesActivity) SplashActivityTest.startApp();
    }

    /** Taps a drawer entry and waits for the drawer to close and the tab to load. */
    public static void select(BaseActivity activity, int id) throws Exception {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
        // The entry takes effect after a 300 ms delay, so the looper is idled past it before
        // settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppStart.settle();
    }

    private static Class<?> shownTab(Activity main) {
        // Reads whichever fragment fills the content frame; this throws if the frame is empty.
        return ((MainCategoriesActivity) main).getSupportFragmentManager().findFragmentById(R.id.flContent).getClass();
    }

    @Test
    public void theDrawerSwitchesTabsAndKeepsTheCheckedEntry() throws Exception {
        MainCategoriesActivity main = openMain();
        assertEquals(HomeFragment.class, shownTab(main));
        // ids[i] is paired with tabs[i], so both arrays must stay the same length and in the same
        // order.
        int[] ids = {R.id.categories, R.id.reviews, R.id.favorites, R.id.settings};
        Class<?>[] tabs = {MainCategoriesFragment.class, ReviewsFragment.class, FavouritesFragment.class, SettingsFragment.class};
        for (int i = 0; i < ids.length; i++) {
            select(main, ids[i]);
            assertEquals(tabs[i], shownTab(main));
            // Each selected entry must stay checked in the drawer menu.
            assertTrue(main.navigationView.getMenu().findItem(ids[i]).isChecked());
        }

        // another drawer screen restarts the main screen on the chosen tab
        Activity sub = AppStart.launch(new Intent(app, SubCategoriesActivity.class).putExtra("categoryID", 1));
        // Picking a tab from a screen other than main starts the main screen instead of swapping a
        // fragment in place.
        select((BaseActivity) sub, R.id.reviews);
        Activity again = AppStart.launch(AppStart.nextStarted());
        // The new main screen opens directly on the tab that was chosen, with that drawer entry
        // checked.
        assertEquals(ReviewsFragment.class, shownTab(again));
        assertTrue(((BaseActivity) again).navigationView.getMenu().findItem(R.id.reviews).isChecked());
    }

    @Test
    public void backClosesTheDrawerThenReturnsHome() throws Exception {
        MainCategoriesActivity main = openMain();
        select(main, R.id.settings);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opens the drawer without animation, so it is fully open at once.
        drawer.openDrawer(Gravity.START, false);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // While the drawer is open, the first back press only closes it.
        main.onBackPressed();
        // the drawer slides shut as it is drawn
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        AppStart.settle();
        // The tab is still Settings, so that back press was spent on the drawer alone.
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(SettingsFragment.class, shownTab(main));
        // From a tab other than Home, back returns to Home and leaves the activity open.
        main.onBackPressed();
        AppStart.settle();
        assertEquals(HomeFragment.class, shownTab(main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void theDrawerHeaderShowsTheAccount() throws Exception {
        MainCategoriesActivity main = openMain();
        TextView name = (TextView) main.findViewById(R.id.username);
        // A signed-out header shows the sign-in label and leads to the login screen.
        assertEquals(app.getString(R.string.sign_in_action), name.getText().toString());
        main.findViewById(R.id.account_details).performClick();
        AppStart.settle();
        assertEquals(UserLoginActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());

        // Saving a token and a user makes the session count as signed in.
        YaootaApplication.getPrefs().setAuthToken(app, "token");
        YaootaApplication.getPrefs().saveUser(app, new Gson().fromJson("{\"name\":\"Sara Adel\",\"email\":\"sara@example.com\"}", User.class));
        // A new main screen is launched so its header is built with the saved account.
        main = (MainCategoriesActivity) AppStart.launch(new Intent(app, MainCategoriesActivity.class));
        assertEquals("Sara Adel", ((TextView) main.findViewById(R.id.username)).getText().toString());
        main.findViewById(R.id.account_details).performClick();
        AppStart.settle();
        // Signed in, the same header opens the profile screen.
        assertEquals(UserProfileActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    private static List<String> suggestions(SearchView search) {
        List<String> texts = new ArrayList<>();
        for (SuggestItem item : ((SuggestionsAdapter) search.getSuggestionsAdapter()).getSuggestions()) {
            // Each suggestion is read as its type, a space and its text, for example "1 " plus a
            // product title.
            texts.add(item.getType() + " " + item.getText());
        }
        return texts;
    }

    @Test
    public void searchSuggestsAndRemembersQueries() throws Exception {
        MainCategoriesActivity main = openMain();
        MenuItem item = main.toolbar.getMenu().findItem(R.id.action_search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.search_src_text);
        // Typing asks the backend for suggestions; settle waits for the reply to reach the
        // adapter.
        box.setText("nova");
        AppStart.settle();
        assertEquals("[1 Nova X5 Smartphone 128GB, 1 Nova Lite Smartphone 64GB]", suggestions(search).toString());

        // Submitting opens the list in search mode with the typed text as q.
        search.setQuery("nova", true);
        AppStart.settle();
        Intent list = AppStart.nextStarted();
        assertEquals(ListProductsActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("nova", list.getStringExtra("q"));
        assertEquals(BrowseMode.search, list.getSerializableExtra("Caller"));

        item.expandActionView();
        AppStart.settle();
        // Empty text shows remembered queries, which have type 0, instead of product matches.
        box.setText("");
        AppStart.settle();
        assertEquals("[0 nova]", suggestions(search).toString());
        // Calls the item listener directly at position 0; the null views are enough for the code
        // under test.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        AppStart.settle();
        assertEquals("nova", AppStart.nextStarted().getStringExtra("q"));
        // Picking the same word again does not add a second recent entry.
        assertEquals(1, UserSession.getRecentWords(app).size());

        // a shown suggestion tapped while the reply for newer text is on its way
        item.expandActionView();
        box.setText("nov");
        AppStart.settle();
        // The text changes, but the list built for "nov" is still shown when the tap comes, before
        // settle runs.
        box.setText("nova x");
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        AppStart.settle();
        // The tap opens the suggestion that was shown, not the text typed since.
        assertEquals("Nova X5 Smartphone 128GB", AppStart.nextStarted().getStringExtra("q"));
    }
}
