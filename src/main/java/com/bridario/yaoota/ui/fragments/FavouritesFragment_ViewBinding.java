/*
 * Fills the fragment's recyclerView from the favorites_recycler_view id. ButterKnife's
 * findRequiredViewAsType throws if the view is missing or is not a RecyclerView.
 */
package com.bridario.yaoota.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;

public class FavouritesFragment_ViewBinding<T extends FavouritesFragment> implements Unbinder
{
  public FavouritesFragment_ViewBinding(T fragment, View view)
  {
    fragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.favorites_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
