/*
 * Assigns the fragment's list and progressBar fields by id. ButterKnife's findRequiredViewAsType
 * throws if a view is missing or of another type, so both fields are non-null once this
 * constructor returns.
 */
package com.bridario.yaoota.ui.categories;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.bridario.yaoota.R;

public class MainCategoriesFragment_ViewBinding<T extends MainCategoriesFragment> implements Unbinder
{
  public MainCategoriesFragment_ViewBinding(T fragment, View view)
  {
    fragment.list = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
    fragment.progressBar = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
  }
}
