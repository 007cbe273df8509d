/*
 * Lets the user narrow a product list by price range, categories and stores, and hands the choice
 * back to the screen that opened it. The available filters, the current selection and the price
 * extras arrive in the launching Intent. readIntentExtras fills filters and snapshots
 * originalFilters, and onConnected then draws the views and wires the listeners. A RangeBar and
 * two EditTexts edit the same price pair and each writes into the other, so while one updates, the
 * listeners of the other are detached. Category and store lists are edited in place through a
 * multi-choice dialog; Done or reset either returns a RESULT_OK Intent or simply closes when
 * nothing changed.
 */
package com.bridario.yaoota.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.internal.MDButton;
import com.appyvet.rangebar.RangeBar;
import com.bridario.yaoota.R;
import com.bridario.yaoota.ViewConstants;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.types.BrowseMode;
import com.bridario.yaoota.types.ToolbarType;
import com.bridario.yaoota.util.CountryPrefs;
import com.bridario.yaoota.util.DialogHelper;
import com.bridario.yaoota.util.KeyboardUtils;
import com.bridario.yaoota.util.NetworkUtils;
import com.bridario.yaoota.util.PriceFormatter;
import com.bridario.yaoota.util.UserSession;
import com.bridario.yaoota.networking.models.FilterItem;
import com.bridario.yaoota.networking.models.Filters;
import com.rey.material.widget.Button;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class FilterProductActivity extends BaseActivity {

    EditText rangeFrom, rangeTo;
    RangeBar priceRangeBar;
    /**
     * Set only when a selector dialog opens; the selected lists are the same List objects held by
     * filters, so the dialog's edits land in filters directly.
     */
    List<FilterItem> allCategories, selectedCategories, allMerchants, selectedMerchants;
    Button doneButton;
    TextView categoriesSelectedCount, storesSelectedCount, rangeFromCurrency, rangeToCurrency;
    View categoriesSeparator;
    LinearLayout categoriesLayout;
    LinearLayout storesLayout;

    /**
     * Read from the "Caller" extra; together with the category count it decides whether the
     * category row is hidden and a lone category is auto-selected.
     */
    public BrowseMode caller;
    /**
     * Cached from the bar after updateFilterViews forces it to 1, so the index-to-price products
     * in the non-mirrored branch are plain indices.
     */
    private int tickInterval;
    /**
     * allFilters is the full catalogue range and lists, filters the working selection, and
     * originalFilters a clone taken at launch for change detection; originalFilters stays null
     * when no selection was passed in.
     */
    private Filters allFilters, filters, originalFilters;
    /**
     * The current pair as read back from the bar; in the mirrored layout the two can come out
     * swapped, which is why hasFilterChanges and doneFiltering take their min and max.
     */
    private int selectedPriceTo;
    private int selectedPriceFrom;
    private Context activityContext = FilterProductActivity.this;
    /**
     * Set only by resetFilters, so that doneFiltering adds the "filters_reset" extra.
     */
    private boolean resetRequested = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter_product;
    }

    @Override
    public ToolbarType getToolbarType() {
        // ViewConstants.enabled picks between the two searchable toolbar variants.
        return ViewConstants.enabled ? ToolbarType.SEARCHABLE_TOOLBAR : ToolbarType.CASE_SEARCHABLE_TOOLBAR;
    }

    @Override
    protected boolean hasNavigationDrawer() {
        return false;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.filters);
        toolbar.setNavigationIcon(R.drawable.ic_action_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        // Extras must be read before onConnected, because updateFilterViews draws from allFilters
        // and filters.
        readIntentExtras();
        // onConnected does its work only while connectionHandled is still false. Setting the flag
        // right after stops a later connectivity callback from wiring the listeners a second time.
        onConnected();
        connectionHandled = true;
    }

    private boolean isSingleCategoryFilter() {
        // True only for browse or filter callers whose catalogue has exactly one category; the
        // category picker is then pointless, so it is hidden and that category is sent as chosen.
        return (caller == BrowseMode.browse || caller == BrowseMode.filter)
                && allFilters.getCategories().size() == 1;
    }

    /**
     * The two watchers are always added and removed as a pair, so neither field can update the bar
     * while the other is detached.
     */
    private synchronized void addRangeWatchers() {
        rangeFrom.addTextChangedListener(rangeFromWatcher);
        rangeTo.addTextChangedListener(rangeToWatcher);
    }

    private synchronized void removeRangeWatchers() {
        rangeFrom.removeTextChangedListener(rangeFromWatcher);
        rangeTo.removeTextChangedListener(rangeToWatcher);
    }

    /**
     * Validates the values in price range
     *
     * @return true when both values are valid
     */
    private boolean validatePriceRange() {
        // Checks run in order and stop at the first failure, which puts the error on one field
        // only; earlier errors are cleared only when every check passes. Example with bar ticks 0
        // to 1000: from 300, to 200 fails at min > max and flags rangeFrom; from 0, to 1200 fails
        // the last check and flags rangeTo.
        String rangeFromVal = PriceFormatter.stripSeparators(rangeFrom.getText().toString());
        String rangeToVal = PriceFormatter.stripSeparators(rangeTo.getText().toString());
        if (rangeFromVal.isEmpty()) {
            rangeFrom.setError(getString(R.string.action_not_valid_filter_price));
            return false;
        }
        if (rangeToVal.isEmpty()) {
            rangeTo.setError(getString(R.string.action_not_valid_filter_price));
            return false;
        }

        Integer min = Integer.valueOf(rangeFromVal);
        Integer max = Integer.valueOf(rangeToVal);

        if (min > max) {
            rangeFrom.setError(getString(R.string.action_not_valid_filter_price));
            return false;
        }

        // Both bounds must lie within the bar's current tick span, and the text watchers move that
        // span when a field is emptied.
        if (min < priceRangeBar.getTickStart() || min > priceRangeBar.getTickEnd()) {
            rangeFrom.setError(getString(R.string.action_not_valid_filter_price));
            return false;
        }

        if (max < priceRangeBar.getTickStart() || max > priceRangeBar.getTickEnd()) {
            rangeTo.setError(getString(R.string.action_not_valid_filter_price));
            return false;
        }
        doneButton.setBackgroundResource(R.color.actions_green);

        rangeFrom.setError(null);
        rangeTo.setError(null);
        Log.i("FilterProductActivity", "validation success ");
        return true;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Both filter objects are Parceler-wrapped; allFilters is assumed present, since every
        // later path reads it.
        allFilters = Parcels.unwrap(intent.getParcelableExtra("allAvailableFilters"));
        filters = Parcels.unwrap(intent.getParcelableExtra("filters"));
        caller = (BrowseMode) intent.getSerializableExtra("Caller");

        // The category row is hidden here, before any views are drawn.
        if (isSingleCategoryFilter()) {
            categoriesLayout.setVisibility(View.GONE);
            categoriesSeparator.setVisibility(View.GONE);
        }

        // No incoming selection: start from the full price span and return early. originalFilters
        // then stays null, so hasFilterChanges reports a change and Done always sends a result.
        if (filters == null) {
            filters = new Filters();
            filters.setPriceFrom(0.0);
            filters.setPriceTo(allFilters.getPriceTo());
            return;
        }

        // A missing extra reads as 0. The explicit pair is used when priceto is non-zero or
        // pricefrom is positive, for example 100 and 500; when both are 0 the catalogue's full
        // span is used.
        int reqPmin = intent.getIntExtra("pricefrom", 0);
        int reqPmax = intent.getIntExtra("priceto", 0);

        if (filters != null && (reqPmax != 0 || reqPmin > 0)) {
            filters.setPriceTo(reqPmax);
            filters.setPriceFrom(reqPmin);
        } else {
            filters.setPriceTo(allFilters.getPriceTo());
            filters.setPriceFrom(allFilters.getPriceFrom());
        }

        // The snapshot is taken after the price overrides, so the comparison is against the prices
        // actually shown on entry.
        originalFilters = filters.clone();
    }

    /**
     * Redraws counts, bar and fields from filters; onConnected calls it on entry and resetFilters
     * calls it again.
     */
    private void updateFilterViews() {
        if (allFilters == null) return;

        if (filters != null) {
            List<FilterItem> selectedCats = filters.getCategories();
            // Labels are only made visible and filled here, never hidden; an empty list leaves the
            // label in whatever state it already had.
            if (selectedCats != null && selectedCats.size() > 0) {
                categoriesSelectedCount.setVisibility(View.VISIBLE);
                categoriesSelectedCount.setText(
                        getString(R.string.selected_cat_count, selectedCats.size()));
            }

            List<FilterItem> selectedMerchants = filters.getMerchants();
            if (selectedMerchants != null && selectedMerchants.size() > 0) {
                storesSelectedCount.setVisibility(View.VISIBLE);
                storesSelectedCount.setText(
                        getString(R.string.selected_stores_count, selectedMerchants.size()));
            }
        }

        // The bar listener is detached while the ticks and pins are set, so these programmatic
        // moves do not write back into the fields or the selected prices. It is reattached at the
        // end of the method.
        priceRangeBar.setOnRangeBarChangeListener(null);
        priceRangeBar.setTickEnd(toFloat(allFilters.getPriceTo()));
        priceRangeBar.setTickStart(toFloat(allFilters.getPriceFrom()));
        // With an interval of 1 each tick is one currency unit, which the index reads below rely
        // on.
        priceRangeBar.setTickInterval(1f);
        tickInterval = (int) priceRangeBar.getTickInterval();
        if (CountryPrefs.isArabic()) {
            // Mirrored layout: each pin value is measured down from the top price. With a top of
            // 1000 and a selection of 200 to 800, the pins become 800 and 200.
            priceRangeBar.setRangePinsByValue(toFloat(allFilters.getPriceTo() - filters.getPriceFrom()),
                    toFloat(allFilters.getPriceTo() - filters.getPriceTo()));
        } else {
            priceRangeBar.setRangePinsByValue(toFloat(filters.getPriceFrom()),
                    toFloat(filters.getPriceTo()));
        }

        // Prices are shown as whole numbers; the fractional part is cut by the int cast.
        rangeFrom.setText(String.valueOf((int) toFloat(filters.getPriceFrom())));
        rangeTo.setText(String.valueOf((int) toFloat(filters.getPriceTo())));
        priceRangeBar.setTemporaryPins(true);

        // These values must be set before the first user change, because hasFilterChanges compares
        // them with originalFilters; a mirrored bar is read back from the top price.
        if (CountryPrefs.isArabic()) {
            selectedPriceFrom = (int) (allFilters.getPriceTo() - priceRangeBar.getRightIndex());
            selectedPriceTo = (int) (allFilters.getPriceTo() - priceRangeBar.getLeftIndex());
        } else {
            // With tickInterval at 1 and integer indices, ceil changes nothing and the product is
            // the pin index itself.
            selectedPriceTo = (int) Math.ceil(priceRangeBar.getRightIndex()) * tickInterval;
            selectedPriceFrom = (int) Math.ceil(priceRangeBar.getLeftIndex()) * tickInterval;
        }

        priceRangeBar.setOnRangeBarChangeListener(rangeBarListener);
    }

    /**
     * Tells whether any change in filter occurred or not
     *
     * @return boolean
     */
    private boolean hasFilterChanges() {
        if (originalFilters != null) {
            // Orders the pair, because the mirrored read can store the larger value in
            // selectedPriceFrom.
            int maxRange = selectedPriceFrom > selectedPriceTo ? selectedPriceFrom : selectedPriceTo;
            int minRange = selectedPriceFrom < selectedPriceTo ? selectedPriceFrom : selectedPriceTo;

            // Prices unchanged: fall back to Filters.equals, which covers the category and store
            // lists. Any price difference, or a null snapshot, counts as a change.
            if (maxRange == originalFilters.getPriceTo() && minRange == originalFilters.getPriceFrom()) {
                return !originalFilters.equals(filters);
            }
        }
        return true;
    }

    /**
     * Builds the result for the calling screen. The Intent is passed to setResult, so
     * ListProductsActivity named here only serves as the component.
     */
    void doneFiltering() {
        if (hasFilterChanges()) {
            int maxRange = selectedPriceFrom > selectedPriceTo ? selectedPriceFrom : selectedPriceTo;
            int minRange = selectedPriceFrom < selectedPriceTo ? selectedPriceFrom : selectedPriceTo;

            Intent intent = new Intent(activityContext, ListProductsActivity.class);
            intent.putExtra("Caller", BrowseMode.filter); // from filters page only
            intent.putExtra("allAvailableFilters", Parcels.wrap(allFilters));
            // if page contains only one category in filters, use it as if it was selected
            if (isSingleCategoryFilter() && filters.getCategories().size() == 0) {
                filters.getCategories().addAll(allFilters.getCategories());
            }
            // the list screen sends the ids of the checked items: the chosen ones
            for (FilterItem item : allFilters.getCategories()) item.setChecked(filters.getCategories().contains(item));
            for (FilterItem item : allFilters.getMerchants()) item.setChecked(filters.getMerchants().contains(item));
            intent.putExtra("filters", Parcels.wrap(filters));
            // The prices are sent as separate int extras in min/max order, and readIntentExtras
            // reads them back under the same keys on the next launch.
            intent.putExtra("pricefrom", minRange);
            intent.putExtra("priceto", maxRange);
            if (resetRequested) intent.putExtra("filters_reset", true);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
        } else {
            // Nothing changed: close without setResult, so the caller receives no data.
            onBackPressed();
        }
    }


    @Override
    public void onBackPressed() {
        // hasNavigationDrawer returns false here, so this screen always goes straight to finish.
        if (hasNavigationDrawer() && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }
        finish();
        // The exit animation differs from the Done path's slide_in_left and fade_out.
        overridePendingTransition(R.anim.fade_in, R.anim.slide_in_down);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, whatever its id, triggers a reset, and the reset also closes the
        // screen.
        resetFilters();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        YaootaApplication.trackScreen(activityContext.getResources().getString(R.string.screen_filters));
    }

    /**
     * Listener for the price range
     */
    final RangeBar.OnRangeBarChangeListener rangeBarListener = new RangeBar.OnRangeBarChangeListener() {
        @Override
        public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                              String leftPinValue, String rightPinValue) {
            // Accepts a move only while both pin indices stay inside the catalogue price span; the
            // indices are compared directly with prices.
            if (rangeBar.getLeftIndex() >= allFilters.getPriceFrom()
                    && rangeBar.getRightIndex() <= allFilters.getPriceTo()) {
                if (CountryPrefs.isArabic()) {
                    // Same mirrored read-back as in updateFilterViews: with a top of 1000, pin
                    // indices 200 and 800 give from 200 and to 800.
                    selectedPriceFrom = (int) (allFilters.getPriceTo() - priceRangeBar.getRightIndex());
                    selectedPriceTo = (int) (allFilters.getPriceTo() - priceRangeBar.getLeftIndex());
                } else {
                    selectedPriceTo = priceRangeBar.getRightIndex();
                    selectedPriceFrom = priceRangeBar.getLeftIndex();
                }
                // During a drag the touch listener has already removed the text watchers, so this
                // text does not feed back into the bar.
                rangeTo.setText(String.valueOf(selectedPriceTo));
                rangeFrom.setText(String.valueOf(selectedPriceFrom));

                // move cursor to end
                rangeTo.post(new Runnable() {
                    @Override public void run() {
                        rangeTo.setSelection(rangeTo.getText().length());
                    }
                });
                // move cursor to end
                rangeFrom.post(new Runnable() {
                    @Override public void run() {
                        rangeFrom.setSelection(rangeFrom.getText().length());
                    }
                });

                doneButton.setEnabled(true);
                doneButton.setBackgroundResource(R.color.actions_green);
                // Applied again after every accepted move, because the pin style is reset
                // elsewhere.
                priceRangeBar.setTemporaryPins(true);
            } else {
                /*
                when user moved the slider out the allowed range
                this prevent the handles slider from moving out of allowed range
                 */
                if (rangeBar.getLeftIndex() < allFilters.getPriceFrom()) {
                    priceRangeBar.setRangePinsByValue(
                            toFloat(allFilters.getPriceFrom()),
                            toFloat(rangeBar.getRightIndex()));
                } else if (rangeBar.getRightIndex() > allFilters.getPriceTo()) {
                    priceRangeBar.setRangePinsByValue(
                            toFloat(rangeBar.getLeftIndex()),
                            toFloat(allFilters.getPriceTo()));
                }
            }
        }
    };

    /**
     * Text change listener for range to
     */
    final TextWatcher rangeToWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            // Both watchers and the bar listener are detached before anything moves, because
            // setting pins would fire rangeBarListener, which rewrites both fields and would
            // re-enter this watcher.
            removeRangeWatchers();
            priceRangeBar.setOnRangeBarChangeListener(null);

            // An emptied field disables Done and sets the bar's end tick back to the selection's
            // upper price; nothing else is validated.
            if (PriceFormatter.stripSeparators(editable.toString()).length() == 0) {
                priceRangeBar.setTickEnd(toFloat(filters.getPriceTo()));
                doneButton.setEnabled(false);
                doneButton.setBackgroundResource(R.color.semi_transparent_grey);
            } else {
                if (validatePriceRange()) {
                    if (CountryPrefs.isArabic()) {
                        int value = Integer.valueOf(PriceFormatter.stripSeparators(editable.toString().trim()));
                        int rangeFromValue = Integer.valueOf(PriceFormatter.stripSeparators(rangeFrom.getText().toString().trim()));
                        // Mirrored pins from the typed pair. With a top of 1000, from 200 and to
                        // 800 give pinLeft 800 and pinRight 200.
                        float pinLeft = (float) allFilters.getPriceTo() - rangeFromValue;
                        float pinRight = (float) allFilters.getPriceTo() - value;
                        priceRangeBar.setRangePinsByValue(toFloat(pinLeft), toFloat(pinRight));
                    } else {
                        priceRangeBar.setRangePinsByValue(
                                toFloat(Integer.valueOf(PriceFormatter.stripSeparators(rangeFrom.getText().toString().trim()))),
                                toFloat(Integer.valueOf(PriceFormatter.stripSeparators(editable.toString().trim())))
                        );
                    }
                    doneButton.setEnabled(true);
                    doneButton.setBackgroundResource(R.color.actions_green);
                } else {
                    // An invalid pair leaves the pins where they were; only Done is disabled, and
                    // the error text comes from validatePriceRange.
                    Log.e("FilterProductActivity", "wrong price range");
                    doneButton.setEnabled(false);
                    doneButton.setBackgroundResource(R.color.semi_transparent_grey);
                }
            }

            // Runs in every branch, so the selected prices always follow the bar and not the raw
            // text, even when the text was invalid or empty.
            if (CountryPrefs.isArabic()) {
                selectedPriceFrom = (int) (allFilters.getPriceTo() - priceRangeBar.getRightIndex());
                selectedPriceTo = (int) (allFilters.getPriceTo() - priceRangeBar.getLeftIndex());
            } else {
                selectedPriceTo = priceRangeBar.getRightIndex();
                selectedPriceFrom = priceRangeBar.getLeftIndex();
            }

            addRangeWatchers();
            priceRangeBar.setOnRangeBarChangeListener(rangeBarListener);
        }
    };


    /**
     * Text change listener for range From
     */
    final TextWatcher rangeFromWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            removeRangeWatchers();
            priceRangeBar.setOnRangeBarChangeListener(null);
            // Emptying the lower field sets the bar's start tick to 0 and disables Done; otherwise
            // this mirrors rangeToWatcher, with this field as the lower bound.
            if (PriceFormatter.stripSeparators(editable.toString()).length() == 0) {
                priceRangeBar.setTickStart(0f);
                doneButton.setEnabled(false);
                doneButton.setBackgroundResource(R.color.semi_transparent_grey);
            } else {
                if (validatePriceRange()) {
                    if (CountryPrefs.isArabic()) {
                        int value = Integer.valueOf(PriceFormatter.stripSeparators(rangeTo.getText().toString().trim()));
                        int rangeFromValue = Integer.valueOf(PriceFormatter.stripSeparators(editable.toString().trim()));
                        float pinLeft = (float) allFilters.getPriceTo() - rangeFromValue;
                        float pinRight = (float) allFilters.getPriceTo() - value;
                        // Same mirrored conversion as in rangeToWatcher, with the text of this
                        // field as the lower price.
                        priceRangeBar.setRangePinsByValue(toFloat(pinLeft), toFloat(pinRight));
                    } else {
                        priceRangeBar.setRangePinsByValue(
                                toFloat(Integer.valueOf(PriceFormatter.stripSeparators(editable.toString().trim()))),
                                toFloat(Integer.valueOf(PriceFormatter.stripSeparators(rangeTo.getText().toString().trim())))
                        );
                    }
                    doneButton.setEnabled(true);
                    doneButton.setBackgroundResource(R.color.actions_green);
                } else {
                    Log.e("FilterProductActivity", "wrong price range");
                    doneButton.setEnabled(false);
                    doneButton.setBackgroundResource(R.color.semi_transparent_grey);
                }
            }

            if (CountryPrefs.isArabic()) {
                selectedPriceFrom = (int) (allFilters.getPriceTo() - priceRangeBar.getRightIndex());
                selectedPriceTo = (int) (allFilters.getPriceTo() - priceRangeBar.getLeftIndex());
            } else {
                selectedPriceTo = priceRangeBar.getRightIndex();
                selectedPriceFrom = priceRangeBar.getLeftIndex();
            }

            addRangeWatchers();
            priceRangeBar.setOnRangeBarChangeListener(rangeBarListener);
        }
    };

    @Override
    protected void onConnected() {
        // Guarded so the listeners are attached only once.
        if (connectionHandled) return;
        rangeFromCurrency.setText(CountryPrefs.getCurrencyCode(UserSession.getCountryCode(this)));
        rangeToCurrency.setText(CountryPrefs.getCurrencyCode(UserSession.getCountryCode(this)));
        // Must run before addRangeWatchers at the end of this method, so the setText calls inside
        // it do not trigger validation and pin updates.
        updateFilterViews();
        priceRangeBar.setDrawTicks(false);

        priceRangeBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // While a finger is on the bar, the text watchers stay off, so the text the bar
                // listener writes does not feed back into the pins. They return on release or
                // when the gesture is cancelled, and the range is validated once.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.i("FilterProductActivity", "down");
                    removeRangeWatchers();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    Log.i("FilterProductActivity", "up");
                    addRangeWatchers();
                    validatePriceRange();
                }
                // Runs for every touch event, not only down and up. Focus and the keyboard are
                // dropped whenever the bar is touched.
                rangeFrom.clearFocus();
                rangeTo.clearFocus();
                KeyboardUtils.hideKeyboard(FilterProductActivity.this);
                // Returns false so the RangeBar still receives the event and moves its pins.
                return false;
            }
        });
        priceRangeBar.setOnRangeBarChangeListener(rangeBarListener);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network, Done only shows a dialog, and the screen stays open with its
                // selection intact.
                if (!NetworkUtils.isNetworkAvailable(activityContext)) {
                    DialogHelper.showNoInternetDialog(currentActivity);
                } else {
                    doneFiltering();
                }
            }
        });

        connectionHandled = true;

        addRangeWatchers();
    }

    public void showCategoriesSelector() {
        // Creates and stores an empty list when none exists, so that the dialog's in-place edits
        // reach filters; type 0 marks categories.
        allCategories = allFilters.getCategories();
        selectedCategories = filters.getCategories();
        if (selectedCategories == null) {
            selectedCategories = new ArrayList<>();
            filters.setCategories(selectedCategories);
        }
        showItemSelector(allCategories, selectedCategories, 0);
    }

    public void showStoresSelector() {
        // Same as the category selector, for merchants, with type 1.
        allMerchants = allFilters.getMerchants();
        selectedMerchants = filters.getMerchants();
        if (selectedMerchants == null) {
            selectedMerchants = new ArrayList<>();
            filters.setMerchants(selectedMerchants);
        }
        showItemSelector(allMerchants, selectedMerchants, 1);
    }

    synchronized void resetFilters() {
        // Empties the selected lists in place; the prices kept in filters are not changed here.
        filters.getCategories().clear();
        filters.getMerchants().clear();
        // The watchers are detached and never reattached, which is only workable because
        // doneFiltering below always finishes the screen.
        removeRangeWatchers();
        updateFilterViews();
        if (filters != null)
            priceRangeBar.setRangePinsByValue(toFloat(allFilters.getPriceFrom()), toFloat(allFilters.getPriceTo()));
        resetRequested = true;
        // When the result still equals the snapshot, doneFiltering closes through onBackPressed,
        // and neither a result nor the reset flag is sent.
        doneFiltering();
    }

    // CATEGORY / Stores SELECTOR
    private void showItemSelector(final List<FilterItem> all, List<FilterItem> selected, final int type) {
        // Items are matched to the selection by name only. indexOfSelected keeps the order of the
        // selected list, and a selected name missing from the catalogue leaves a null slot.
        String[] listItems = new String[all.size()];
        Integer[] indexOfSelected = null;
        if (selected != null) {
            indexOfSelected = new Integer[selected.size()];
        }
        for (int i = 0; i < all.size(); i++) {
            FilterItem item = all.get(i);
            listItems[i] = item.getName();
            if (selected != null) {
                for (int j = 0; j < selected.size(); j++) {
                    FilterItem selItem = selected.get(j);
                    if (listItems[i].equals(selItem.getName())) {
                        indexOfSelected[j] = i;
                    }
                }
            }
        }

        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(getString(type == 0 ? R.string.screen_categories : R.string.stores));

        builder.positiveText(getString(R.string.done_filter));
        builder.negativeText(getString(R.string.negative_ok));
        builder.items(listItems); // allChoices
        // The callback only tracks checks; the positive button's own listener, replaced in onShow,
        // reads the final selection.
        builder.itemsCallbackMultiChoice(indexOfSelected, new MaterialDialog.ListCallbackMultiChoice() { // chosenIdx
            @Override
            public boolean onSelection(MaterialDialog dialog, Integer[] which,
                                                   CharSequence[] text) {
                return false;
            }
        });
        final String[] finalListItems = listItems;
        builder.showListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                MaterialDialog materialDialog = (MaterialDialog) dialog;
                // The action buttons get fresh click listeners once the dialog is shown. The
                // selection is then committed only by this button, and the negative button leaves
                // selected untouched.
                MDButton btn = materialDialog.getActionButton(DialogAction.POSITIVE);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebuilt from the checked indices by name lookup, so catalogue items
                        // sharing a checked name are all added.
                        selected.clear();
                        Integer[] selections = ((MaterialDialog) dialog).getSelectedIndices();
                        for (int c = 0; c < selections.length; c++) {
                            String itemName = finalListItems[selections[c]];
                            for (int i = 0; i < all.size(); i++) {
                                if (all.get(i).getName().equals(itemName)) {
                                    selected.add(all.get(i));
                                }
                            }
                        }
                        // Type 0 updates the category label and type 1 the store label; an empty
                        // selection hides the label.
                        if (type == 0) {
                            if (selected.size() > 0) {
                                categoriesSelectedCount.setVisibility(View.VISIBLE);
                                categoriesSelectedCount.setText(getString(
                                        R.string.selected_cat_count, selected.size()));
                            } else {
                                categoriesSelectedCount.setVisibility(View.GONE);
                            }
                        } else if (type == 1) {
                            if (selected.size() > 0) {
                                storesSelectedCount.setVisibility(View.VISIBLE);
                                storesSelectedCount.setText(getString(
                                        R.string.selected_stores_count, selected.size()));
                            } else {
                                storesSelectedCount.setVisibility(View.GONE);
                            }
                        }

                        dialog.dismiss();
                        dialog.dismiss();
                    }
                });
                materialDialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                final MDButton btn2 = materialDialog.getActionButton(DialogAction.NEUTRAL);
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles on the button's current text. The starting text comes from
                        // whether anything was selected when the dialog opened.
                        if (btn2.getText().equals(getString(R.string.deselect_all))) {
                            ((MaterialDialog) dialog).clearSelectedIndices();
                            btn2.setText(getString(R.string.select_all));
                        } else {
                            ((MaterialDialog) dialog).selectAllIndices();
                            btn2.setText(getString(R.string.deselect_all));
                        }
                    }
                });
            }
        });
        // Starts as "deselect all" when something is already selected, otherwise as "select all".
        if (selected != null && selected.size() > 0)
            builder.neutralText(getString(R.string.deselect_all));
        else
            builder.neutralText(getString(R.string.select_all));
        builder.show();
    }

    /**
     * Narrows to float for the RangeBar API; whole numbers convert exactly up to 16,777,216.
     */
    private float toFloat(double value) {
        return (float) value;
    }

}
