/*
 * Base screen for the app's activities. onCreate inflates the subclass layout, binds views, styles
 * the status bar and toolbar and, when hasNavigationDrawer is true, wires the drawer toggle, menu
 * and account header before calling initViews. The options menu may add a search view: typed text
 * fetches autocomplete suggestions, empty text lists recent searches, and a submit or a suggestion
 * click opens the product list. onResume registers a connectivity receiver and refreshes the
 * drawer header, and onPause unregisters it. When the network returns, the receiver removes the
 * error view placed by a show*Message method and calls onConnected at most once per instance.
 */
package com.bridario.yaoota.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.appevents.AppEventsLogger;
import com.bridario.yaoota.R;
import com.bridario.yaoota.ViewConstants;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.types.BrowseMode;
import com.bridario.yaoota.types.ToolbarType;
import com.bridario.yaoota.networking.models.SuggestItem;
import com.bridario.yaoota.networking.models.User;
import com.bridario.yaoota.ui.adapters.SuggestionsAdapter;
import com.bridario.yaoota.ui.views.EmptyStateViews;
import com.bridario.yaoota.util.CountryPrefs;
import com.bridario.yaoota.util.ImageUtils;
import com.bridario.yaoota.util.NetworkUtils;
import com.bridario.yaoota.util.UserSession;
import com.quatenia.tdsdk.TDSdk;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseActivity extends AppCompatActivity
    implements NavigationView.OnNavigationItemSelectedListener {
  /**
   * Main-thread handler that delays drawer navigation until after the drawer has started closing.
   */
  private final Handler handler = new Handler();
  /**
   * Set to the latest resumed instance in onResume; other screens use it to start and finish
   * activities.
   */
  public static Activity currentActivity;

  public Context context = this;
  /**
   * Becomes true after the receiver calls onConnected, so onConnected runs at most once per
   * instance even across repeated connectivity broadcasts.
   */
  public boolean connectionHandled = false;
  protected NavigationView navigationView;
  ConnectivityReceiver connectivityReceiver;
  CircleImageView profileImageView;
  LinearLayout accountDetailsLayout;
  TextView usernameView;
  DrawerLayout drawerLayout;
  public Toolbar toolbar;
  public ActionBarDrawerToggle drawerToggle;
  /**
   * Reused for every suggestion row, with index 0 as the _id and index 1 as the text; it is
   * overwritten before each addRow.
   */
  protected final Object[] cursorRow = { 0, "default" };
  protected boolean shouldResetSorting = false;
  User user;
  private SearchView searchView;
  private MatrixCursor suggestionsCursor;
  private SuggestionsAdapter suggestionsAdapter;
  /**
   * CursorAdapter needs an _id column; text holds the shown string, which a suggestion click reads
   * back as column 1.
   */
  private final String[] cursorColumns = { "_id", "text" };
  private ViewGroup messageContainer;
  /**
   * True while an error view added by a show*Message method sits in messageContainer, so the
   * receiver removes it only once.
   */
  private boolean messageShown = false;
  /**
   * Remembers the last value passed to setDrawerInterceptionDisabled so dispatchTouchEvent can
   * restore it.
   */
  private boolean drawerInterceptDisabled = false;
  /**
   * The pending autocomplete request, kept so the next keystroke can cancel it.
   */
  private Call<ArrayList<String>> autocompleteCall;

  protected abstract boolean hasNavigationDrawer();

  protected abstract int getLayoutId();

  protected abstract void initViews(Bundle savedInstanceState);

  protected abstract ToolbarType getToolbarType();

  protected abstract void onConnected();

  /**
   * With two or more pointers while drawer interception is disabled, interception is turned back
   * on for this one dispatch and off again afterwards, letting the drawer layout intercept
   * multi-finger events while single touches stay with the child view.
   */
  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getPointerCount() > 1 && drawerInterceptDisabled) {
      setDrawerInterceptionDisabled(false);
      boolean result = super.dispatchTouchEvent(ev);
      setDrawerInterceptionDisabled(true);
      return result;
    }

    return super.dispatchTouchEvent(ev);
  }

  /**
   * Closes the drawer, then opens the profile when stored prefs exist or the login screen
   * otherwise, passing the app name as "Caller".
   */
  public void goToAccount(View view) {
    drawerLayout.closeDrawers();
    if (YaootaApplication.getPrefs().isPrefsCreated(context)) {
      Log.d(ViewConstants.LogTag.tag(context), "Already Signed In, Go to profile");
      startActivity(new Intent(context, UserProfileActivity.class));
    } else {
      Log.d(ViewConstants.LogTag.tag(context), "Go to sign in");
      Intent intent = new Intent(context, UserLoginActivity.class);
      intent.putExtra("Caller", context.getResources().getString(R.string.app_name));
      startActivity(intent);
    }
  }

  protected void setupToolbar(Toolbar toolbar) {
    this.toolbar = toolbar;
    setSupportActionBar(toolbar);
  }

  protected ActionBar getActionBarView() {
    return getSupportActionBar();
  }

  /**
   * Replaces the drawer icon with an up arrow. With a drawer, the toggle's indicator is hidden and
   * the toolbar's navigation click calls onBackPressed. Without one, only home-as-up display is
   * turned on, and the click arrives as android.R.id.home in onOptionsItemSelected. Call it after
   * onCreate so that drawerToggle and the action bar exist.
   */
  protected void setupToolbarNavigation() {
    if (hasNavigationDrawer()) {
      drawerToggle.setDrawerIndicatorEnabled(false);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          onBackPressed();
        }
      });
    } else {
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override public void onBackPressed() {
    // Back first closes an open start drawer and only otherwise leaves the screen.
    if (hasNavigationDrawer() && drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
      drawerLayout.closeDrawer(Gravity.START);
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Forwarding keeps the toggle icon in step with the new configuration; the null check covers
   * drawer screens whose toggle is not built yet.
   */
  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (hasNavigationDrawer() && drawerToggle != null) {
      drawerToggle.onConfigurationChanged(newConfig);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before binding, because the binding looks up drawerLayout and
    // navigationView in the content view; both are optional and stay null when the layout lacks
    // them.
    setContentView(getLayoutId());
    ButterKnife.bind(BaseActivity.this);

    // START Quatenia
    TDSdk.Start(this);
    // END

    toolbar = (Toolbar) findViewById(R.id.toolbar);
    // On API 23 and above the window draws the status bar background and asks for dark status
    // icons; on API 21 and 22 the bar is tinted dark gray; older versions are left as they are.
    // The title comes from the activity label before the toolbar becomes the action bar.
    if (toolbar != null) {
      Window window = getWindow();
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        toolbar.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1
          && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.darker_gray));
      }
      toolbar.setTitle(getTitle());
      setSupportActionBar(toolbar);
    }

    // Drawer screens need both drawer_layout and navigation_view in their layout, since both are
    // dereferenced here. ViewConstants.lastPosition is used as a drawer menu index, so it must be
    // lower than the menu's item count. The header's account row leads to goToAccount.
    if (hasNavigationDrawer()) {
      drawerToggle =
          new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open,
              R.string.drawer_close);
      drawerLayout.setDrawerListener(drawerToggle);
      navigationView.setNavigationItemSelectedListener(this);

      navigationView.getMenu().getItem(ViewConstants.lastPosition).setChecked(true);
      profileImageView =
          (CircleImageView) navigationView.getHeaderView(0).findViewById(R.id.profile_image);
      usernameView = (TextView) navigationView.getHeaderView(0).findViewById(R.id.username);
      accountDetailsLayout =
          (LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.account_details);
      accountDetailsLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          goToAccount(view);
        }
      });
    }

    // Runs last so subclasses see bound views, the action bar and, when present, the drawer.
    initViews(savedInstanceState);
  }

  /**
   * NOT_SEARCHABLE_TOOLBAR gets a menu without search; every other toolbar type gets the base menu
   * and the search view built by setupSearchView.
   */
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    switch (getToolbarType()) {
      case NOT_SEARCHABLE_TOOLBAR:
        getMenuInflater().inflate(R.menu.no_search_menu, menu);
        return true;
      default:
        getMenuInflater().inflate(R.menu.base_menu, menu);
        setupSearchView(menu);
        return true;
    }
  }

  /**
   * Only the main categories screen clears the shared search query when destroyed; other screens
   * leave it in place.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    if (BaseActivity.this instanceof MainCategoriesActivity) {
      YaootaApplication.setSearchQuery(null);
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The toggle gets first pick so the drawer icon opens the drawer; otherwise the home item acts
    // like Back.
    if (hasNavigationDrawer() && drawerToggle.onOptionsItemSelected(item)) return true;

    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override protected void onPause() {
    super.onPause();
    // unregisterReceiver throws when the receiver is not registered; the exception is only
    // printed, so pause still finishes and the app events logger is deactivated.
    try {
      unregisterReceiver(connectivityReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
    AppEventsLogger.deactivateApp(this);
  }

  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Syncs the toggle indicator with the drawer's restored open or closed state.
    if (hasNavigationDrawer()) drawerToggle.syncState();
  }

  @Override protected void onResume() {
    // A fresh receiver is registered on every resume and unregistered in onPause, so broadcasts
    // arrive only while this screen is in the foreground.
    connectivityReceiver = new ConnectivityReceiver();
    registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    super.onResume();
    currentActivity = this;
    // The header is refreshed on each resume so that a sign-in or sign-out on another screen shows
    // here. A stored user gets their name aligned to the start and their avatar; with no user, the
    // centred sign-in prompt and the default avatar are shown.
    this.user = YaootaApplication.getPrefs().getUser(context);
    if (hasNavigationDrawer()) {
      if (this.user != null) {
        usernameView.setText(this.user.getName());
        usernameView.setGravity(Gravity.START);
        ImageUtils.loadImageWithPlaceholders(this, this.user.getAvatar(), profileImageView,
            R.drawable.progress_drawable, R.drawable.drawer_default_avatar);
      } else {
        usernameView.setText(R.string.sign_in_action);
        usernameView.setGravity(Gravity.CENTER_HORIZONTAL);
        profileImageView.setImageResource(R.drawable.drawer_default_avatar);
      }
    }
  }

  @Override protected void onStart() {
    super.onStart();
  }

  @Override protected void onStop() {
    super.onStop();
  }

  /**
   * Ends the expanded search state and collapses its menu item, returning the toolbar to the
   * search icon.
   */
  private void collapseSearchView(MenuItem searchItem) {
    searchView.onActionViewCollapsed();
    searchItem.collapseActionView();
  }

  /**
   * Each call replaces the previous request. The old request is cancelled first, so it normally
   * ends in onFailure, which only prints the trace, instead of replacing the suggestions for newer
   * text.
   */
  private void fetchSuggestions(final String query) {
    if (autocompleteCall != null) {
      if (autocompleteCall.isExecuted() || !autocompleteCall.isCanceled()) {
        autocompleteCall.cancel();
      }
    }

    autocompleteCall = YaootaApplication.getApi().getService().autocomplete(query);
    autocompleteCall.enqueue(new Callback<ArrayList<String>>() {
      @Override public void onFailure(Call<ArrayList<String>> call, Throwable t) {
        t.printStackTrace();
      }

      @Override public void onResponse(Call<ArrayList<String>> call,
          Response<ArrayList<String>> response) {
        // Each returned string becomes both a SuggestItem and a cursor row whose _id is its index;
        // for example, ["tv", "tablet"] gives rows (0, "tv") and (1, "tablet"). The list and
        // cursor are swapped in together so their positions agree. A null body is only logged,
        // leaving the list that afterTextChanged cleared.
        ArrayList<String> results = response.body();
        if (results != null) {
          suggestionsCursor = new MatrixCursor(cursorColumns);
          ArrayList<SuggestItem> suggestions = new ArrayList<SuggestItem>();
          for (int i = 0; i < results.size(); i++) {
            SuggestItem item = new SuggestItem(1, results.get(i));
            suggestions.add(item);
            cursorRow[0] = i;
            cursorRow[1] = results.get(i);
            suggestionsCursor.addRow(cursorRow);
          }
          suggestionsAdapter.replaceSuggestions(suggestions);
          suggestionsAdapter.swapCursor(suggestionsCursor);
          suggestionsAdapter.notifyDataSetChanged();
          Log.i("search :  ", query + " : response " + results.size());
        } else {
          Log.i("search :  ", query + " : response 0");
        }
      }
    });
  }

  /**
   * Records the query as a recent search, then opens the product list in search mode, with the
   * query as both search term and title and with the current shouldResetSorting flag. The soft
   * keyboard is toggled before leaving.
   */
  public void startSearch(String query) {
    UserSession.addRecentWord(context, query);
    Intent intent = new Intent(context, ListProductsActivity.class);
    intent.putExtra("q", query);
    intent.putExtra("toolbarTitle", query);
    intent.putExtra("Caller", BrowseMode.search);
    intent.putExtra("shouldResetSorting", shouldResetSorting);
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    startActivity(intent);
  }

  /**
   * The container is remembered even when null, and a null container leaves the receiver nothing
   * to remove later; otherwise the failed empty state is shown and flagged.
   */
  public void showFailedMessage(ViewGroup container) {
    messageContainer = container;
    if (messageContainer != null) {
      EmptyStateViews.showEmptyState(context, messageContainer, EmptyStateViews.EmptyStateType.failed, -1);
      messageShown = true;
    }
  }

  /**
   * Deals opens the product list directly and returns without touching lastPosition. Other items
   * map to a position in the main categories screen: categories 1, reviews 3, favorites 4,
   * settings 5 and anything else 0. The position is saved as lastPosition, which onCreate checks,
   * and sent as "fragment id", and the flags clear the task so that screen starts alone.
   */
  public void navigateToFragment(MenuItem item, String from) {
    Intent intent = new Intent(this, MainCategoriesActivity.class);
    int pos = 0;
    switch (item.getItemId()) {
      case R.id.deals:
        Intent dealsIntent = new Intent(context, ListProductsActivity.class);
        dealsIntent.putExtra("Caller", BrowseMode.deals);
        dealsIntent.putExtra("toolbarTitle", context.getResources().getString(R.string.drawer_deals));
        startActivity(dealsIntent);
        return;
      case R.id.favorites:
        pos = 4;

        break;
      case R.id.categories:
        pos = 1;

        break;
      case R.id.reviews:
        pos = 3;

        break;
      case R.id.settings:
        pos = 5;

        break;
      default:
        break;
    }
    ViewConstants.lastPosition = pos;
    try {
      intent.putExtra("fragment id", pos);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Stores the flag for dispatchTouchEvent and tells the drawer layout whether to stop
   * intercepting touches; when there is no drawer, only the flag changes.
   */
  public void setDrawerInterceptionDisabled(boolean disabled) {
    drawerInterceptDisabled = disabled;
    if (drawerLayout != null) {
      drawerLayout.requestDisallowInterceptTouchEvent(disabled);
    }
  }

  /**
   * Deals is made uncheckable instead of checked, because it opens the product list rather than a
   * main-screen position. Navigation happens only on drawer screens, posted 250 ms after the
   * drawer starts closing. The selection is always reported as handled.
   */
  @Override public boolean onNavigationItemSelected(@NonNull final MenuItem menuItem) {
    if (menuItem.getItemId() != R.id.deals) {
      menuItem.setChecked(true);
    } else {
      menuItem.setCheckable(false);
    }
    if (hasNavigationDrawer()) {
      drawerLayout.closeDrawer(Gravity.START);
      handler.postDelayed(new Runnable() {
        @Override public void run() {
          navigateToFragment(menuItem, "navigation drawer");
        }
      }, 250);
    }
    return true;
  }

  /**
   * Must run before any text change, since the text watcher and suggestion listener use
   * suggestionsAdapter, which is created at the end of this method. Threshold 0 lets the dropdown
   * open on empty text so recent searches can appear.
   */
  private void setupSearchView(Menu menu) {
    final MenuItem menuItem = menu.findItem(R.id.action_search);
    searchView = (SearchView) MenuItemCompat.getActionView(menuItem);

    final AutoCompleteTextView searchTextView =
        (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
    searchTextView.setThreshold(0);
    final View searchPlate = searchView.findViewById(R.id.search_plate);
    searchPlate.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

    // Gaining focus refills the field with the last shared query without submitting it.
    searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View view, boolean queryTextFocused) {
        if (queryTextFocused) {
          searchView.setQuery(YaootaApplication.getSearchQuery(), false);
        }
      }
    });

    ImageView closeItem = (ImageView) searchView.findViewById(R.id.search_close_btn);
    closeItem.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Clearing the text triggers afterTextChanged with an empty string, which swaps in recent
        // searches.
        searchView.setQuery("", false);
      }
    });

    searchTextView.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        // The old list is emptied before branching, so a failed fetch or one with no body leaves
        // no stale SuggestItems. Non-empty text fetches remote suggestions. Empty text builds the
        // cursor and list from recent searches, and when none are stored nothing is swapped in.
        suggestionsAdapter.getSuggestions().clear();
        suggestionsAdapter.notifyDataSetChanged();
        if (s.toString().length() > 0) {
          fetchSuggestions(s.toString());
        } else {
          suggestionsCursor = new MatrixCursor(cursorColumns);
          ArrayList<SuggestItem> recentSearches = UserSession.getRecentWords(context);
          if (recentSearches != null) {
            for (int i = 0; i < recentSearches.size(); i++) {
              cursorRow[0] = i;
              cursorRow[1] = recentSearches.get(i).getText();
              suggestionsCursor.addRow(cursorRow);
            }
            suggestionsAdapter.replaceSuggestions(recentSearches);
            suggestionsAdapter.swapCursor(suggestionsCursor);
            suggestionsAdapter.notifyDataSetChanged();
          }
        }
      }
    });

    searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
      @Override public boolean onSuggestionSelect(int position) {
        return false;
      }

      // Position indexes the adapter's cursor rows, which stay as shown until a reply or the
      // recent searches replace them; the suggestion list is cleared as soon as the text changes.
      @Override public boolean onSuggestionClick(int position) {
        Cursor row = (Cursor) suggestionsAdapter.getItem(position);
        // Column 1 is the text column declared in cursorColumns.
        YaootaApplication.setSearchQuery(row.getString(1));
        // Set before startSearch so that the intent carries true for resetting the sort.
        shouldResetSorting = true;
        startSearch(YaootaApplication.getSearchQuery());
        searchView.clearFocus();
        collapseSearchView(menuItem);
        return true;
      }
    });

    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override public boolean onQueryTextChange(String s) {
        return false;
      }

      // Stores the query globally, marks sorting for reset, launches the search and collapses the
      // view; returning false leaves the SearchView's default submit handling in place.
      @Override public boolean onQueryTextSubmit(String s) {
        YaootaApplication.setSearchQuery(s);
        shouldResetSorting = true;
        startSearch(YaootaApplication.getSearchQuery());
        searchView.clearFocus();
        collapseSearchView(menuItem);
        return false;
      }
    });

    CountryPrefs.adjustLayout(searchView);

    // The adapter starts with an empty cursor and list, and fetchSuggestions and afterTextChanged
    // later replace both.
    suggestionsCursor = new MatrixCursor(cursorColumns);
    suggestionsAdapter = new SuggestionsAdapter(BaseActivity.this, suggestionsCursor,
        new ArrayList<SuggestItem>(0));
    searchView.setSuggestionsAdapter(suggestionsAdapter);
  }

  /**
   * Remembers the container in the same way as showFailedMessage but shows the connection variant
   * of the empty state.
   */
  public void showConnectionMessage(ViewGroup container) {
    messageContainer = container;
    if (messageContainer != null) {
      EmptyStateViews.showEmptyState(context, messageContainer, EmptyStateViews.EmptyStateType.connection, -1);
      messageShown = true;
    }
  }

  /**
   * Shows a custom error view built from the given resource, message and title; the receiver
   * removes it on reconnect like the other messages.
   */
  public void showMessage(ViewGroup container, int resId, String message, String title) {
    messageContainer = container;
    if (messageContainer != null) {
      EmptyStateViews.showErrorView(context, messageContainer, resId, message, title);
      messageShown = true;
    }
  }

  /**
   * An inner class so it can reach the activity's message state and onConnected. Broadcasts while
   * no network is available are ignored. Once a network is available, a flagged error view is
   * removed and onConnected runs unless it has already run on this instance.
   */
  public class ConnectivityReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      if (NetworkUtils.isNetworkAvailable(context)) {
        if (messageContainer != null && messageShown) {
          EmptyStateViews.removeLastView(messageContainer);
          messageShown = false;
        }
        if (!connectionHandled) {
          onConnected();
          connectionHandled = true;
        }
      }
    }
  }
}
