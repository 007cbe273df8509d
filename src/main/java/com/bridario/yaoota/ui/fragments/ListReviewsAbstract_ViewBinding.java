/*
 * Assigns reviewsRecyclerView from the reviews_recycler_view id. findRequiredViewAsType throws if
 * the view is missing or of another type, so onCreateView can configure it right after binding.
 */
package com.bridario.yaoota.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;

public class ListReviewsAbstract_ViewBinding<T extends ListReviewsAbstract> implements Unbinder
{
  public ListReviewsAbstract_ViewBinding(T lra, View view)
  {
    lra.reviewsRecyclerView = Utils.findRequiredViewAsType(view, R.id.reviews_recycler_view, "field 'reviewsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
