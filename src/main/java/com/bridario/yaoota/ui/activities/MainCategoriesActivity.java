/*
 * Hosts the main screen's content fragments behind a navigation drawer, switching between home,
 * categories, reviews, favourites and settings. navigateToFragment maps a menu item to a fragment
 * class and an index, swaps that fragment into the content frame and updates the checked item,
 * toolbar title and drawer; the deals item instead opens the product list in deals mode. The
 * starting item comes from the launching intent, and Back returns to the first menu item before
 * leaving. The shared request cache is cleared when the activity is destroyed.
 */
package com.bridario.yaoota.ui.activities;


import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;

import com.bridario.yaoota.R;
import com.bridario.yaoota.ViewConstants;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.types.BrowseMode;
import com.bridario.yaoota.types.ToolbarType;
import com.bridario.yaoota.ui.categories.MainCategoriesFragment;
import com.bridario.yaoota.ui.fragments.FavouritesFragment;
import com.bridario.yaoota.ui.fragments.ReviewsFragment;
import com.bridario.yaoota.ui.fragments.SettingsFragment;
import com.bridario.yaoota.ui.home.HomeFragment;

public class MainCategoriesActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Startup takes the same path as a reconnect, since navigation needs no other data.
        onConnected();
    }

    /**
     * Index of the fragment on screen, 0 for home; it is also copied to
     * ViewConstants.lastPosition.
     */
    private int fragmentIndex;
    @Override
    public void onBackPressed() {
        // Back from any non-home fragment, with the drawer closed or absent, shows menu item 0
        // instead of finishing; with the drawer open, the base class handles it.
        if (fragmentIndex != 0 && (drawerLayout == null || !drawerLayout.isDrawerOpen(Gravity.START))) {
            if (navigationView != null)
                navigateToFragment(navigationView.getMenu().getItem(0), "back pressed");
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YaootaApplication.getRequestCache().clear();
    }

    @Override
    protected void onConnected() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        connectionHandled = true;

        // The "fragment id" extra is a menu position, not an item id: 2 picks the third menu
        // entry, and a missing extra or intent picks the first.
        int initial = getIntent() == null ? 0 : getIntent().getIntExtra("fragment id", 0);
        navigateToFragment(navigationView.getMenu().getItem(initial), "start main activity");
    }

    @Override
    public ToolbarType getToolbarType() {
        return ToolbarType.SEARCHABLE_TOOLBAR;
    }

    @Override
    public void navigateToFragment(MenuItem item, String from) {
        Log.d("selected", from);
        Class fragmentClass;
        // Index 2 is never assigned here: deals returns early, before fragmentIndex or
        // lastPosition change.
        switch(item.getItemId()) {
            case R.id.categories:
                fragmentClass = MainCategoriesFragment.class;
                fragmentIndex = 1;
                break;
            case R.id.deals:
                Intent intent = new Intent(context, ListProductsActivity.class);
                intent.putExtra("Caller", BrowseMode.deals);
                intent.putExtra("toolbarTitle", context.getResources().getString(R.string.drawer_deals));
                startActivity(intent);
                return;
            case R.id.reviews:
                fragmentClass = ReviewsFragment.class;
                fragmentIndex = 3;
                break;
            case R.id.favorites:
                fragmentClass = FavouritesFragment.class;
                fragmentIndex = 4;
                break;
            case R.id.settings:
                fragmentClass = SettingsFragment.class;
                fragmentIndex = 5;
                break;
            default:
                fragmentClass = HomeFragment.class;
                fragmentIndex = 0;
        }
        ViewConstants.lastPosition = fragmentIndex;

        Fragment fragment = null;
        try {
            // newInstance needs a public no-argument constructor; if it throws, the trace is
            // printed and fragment stays null.
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flContent, fragment);
        transaction.commit();

        // The checked item and title follow the chosen menu item, including when it is reached
        // through Back.
        item.setChecked(true);
        toolbar.setTitle(item.getTitle());

        if (drawerLayout != null)
            drawerLayout.closeDrawers();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_categories;
    }

    @Override
    protected boolean hasNavigationDrawer() {
        return true;
    }

}
