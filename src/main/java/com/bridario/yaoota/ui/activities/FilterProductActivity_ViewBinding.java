/*
 * Binds the filter screen's views on top of the base drawer lookups: the price range bar, the
 * currency labels and range fields, the category and store rows with their selected counts, the
 * done button and a separator. Every lookup here is required, so a layout missing one of these ids
 * fails during binding.
 */
package com.bridario.yaoota.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appyvet.rangebar.RangeBar;
import com.bridario.yaoota.R;
import com.rey.material.widget.Button;

public class FilterProductActivity_ViewBinding<T extends FilterProductActivity> extends BaseActivity_ViewBinding<T> {
  public FilterProductActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.priceRangeBar = Utils.findRequiredViewAsType(source, R.id.price_rangebar, "field 'priceRangeBar'", RangeBar.class);
    target.rangeFromCurrency = Utils.findRequiredViewAsType(source, R.id.fromCurrency, "field 'rangeFromCurrency'", TextView.class);
    target.rangeFrom = Utils.findRequiredViewAsType(source, R.id.range_start, "field 'rangeFrom'", EditText.class);
    target.rangeToCurrency = Utils.findRequiredViewAsType(source, R.id.toCurrency, "field 'rangeToCurrency'", TextView.class);
    target.rangeTo = Utils.findRequiredViewAsType(source, R.id.range_end, "field 'rangeTo'", EditText.class);
    // The categories row is both a field and a click target that opens the category selector; the
    // debouncing listener drops repeated clicks that arrive in quick succession.
    View categoriesView = Utils.findRequiredView(source, R.id.categoriesLayout, "field 'categoriesLayout' and method 'showCategoriesSelector'");
    target.categoriesLayout = Utils.castView(categoriesView, R.id.categoriesLayout, "field 'categoriesLayout'", LinearLayout.class);
    categoriesView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCategoriesSelector();
      }
    });
    // The stores row follows the same pattern and opens the store selector.
    View storesView = Utils.findRequiredView(source, R.id.storesLayout, "field 'storesLayout' and method 'showStoresSelector'");
    target.storesLayout = Utils.castView(storesView, R.id.storesLayout, "field 'storesLayout'", LinearLayout.class);
    storesView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showStoresSelector();
      }
    });
    target.categoriesSelectedCount = Utils.findRequiredViewAsType(source, R.id.categoriesSelectedCount, "field 'categoriesSelectedCount'", TextView.class);
    target.storesSelectedCount = Utils.findRequiredViewAsType(source, R.id.storesSelectedCount, "field 'storesSelectedCount'", TextView.class);
    // Done is bound as a material Button, and its click calls doneFiltering.
    View doneView = Utils.findRequiredView(source, R.id.done_button, "field 'doneButton' and method 'doneFiltering'");
    target.doneButton = Utils.castView(doneView, R.id.done_button, "field 'doneButton'", Button.class);
    doneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doneFiltering();
      }
    });
    // The separator is kept as a plain View, so the screen can use only generic view properties on
    // it, such as visibility.
    target.categoriesSeparator = Utils.findRequiredView(source, R.id.categoriesSeparator, "field 'categoriesSeparator'");
  }
}
