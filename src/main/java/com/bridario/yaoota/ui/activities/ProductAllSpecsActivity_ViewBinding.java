/*
 * Binds the layout's specs container into the activity's specsContainer field after the base
 * bindings, failing at bind time if the view is absent or not a LinearLayout.
 */
package com.bridario.yaoota.ui.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.bridario.yaoota.R;

public class ProductAllSpecsActivity_ViewBinding<T extends ProductAllSpecsActivity> extends BaseActivity_ViewBinding<T> {
  public ProductAllSpecsActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.specsContainer = Utils.findRequiredViewAsType(source, R.id.product_specs_all_container, "field 'specsContainer'", LinearLayout.class);
  }
}
