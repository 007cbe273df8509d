/*
 * Looks up each view of a home category row by id and stores it in the holder, casting it to the
 * expected widget type. A missing id fails as a required view, with the field named in its
 * description. unbind leaves every field set.
 */
package com.bridario.yaoota.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;

public class HomeItemVH_ViewBinding<T extends HomeItemVH> implements Unbinder {
  public HomeItemVH_ViewBinding(T target, View source) {
    target.catTitle = Utils.findRequiredViewAsType(source, R.id.catTitle, "field 'catTitle'", TextView.class);
    target.catImg = Utils.findRequiredViewAsType(source, R.id.catImg, "field 'catImg'", ImageView.class);
    // The more button's field name differs from its moreBtn id.
    target.moreButton = Utils.findRequiredViewAsType(source, R.id.moreBtn, "field 'moreButton'", TextView.class);
    target.productList = Utils.findRequiredViewAsType(source, R.id.productList, "field 'productList'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
  }
}
