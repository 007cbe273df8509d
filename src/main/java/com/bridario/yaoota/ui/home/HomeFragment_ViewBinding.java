/*
 * Fills the fragment's layout, scroll view and spinner fields from the inflated root by id, each
 * required and cast to its type. The spinner comes from the fragment_category_progress id. unbind
 * clears nothing, so the fields keep their views.
 */
package com.bridario.yaoota.ui.home;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  public HomeFragment_ViewBinding(T target, View source) {
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_category_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
  }
}
