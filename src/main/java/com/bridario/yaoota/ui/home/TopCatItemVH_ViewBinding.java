/*
 * Fills a top category holder's image and title from the catImg and catTitle ids, the same ids a
 * home row uses; unbind clears nothing.
 */
package com.bridario.yaoota.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;

public class TopCatItemVH_ViewBinding<T extends TopCatItemVH> implements Unbinder {
  public TopCatItemVH_ViewBinding(T target, View source) {
    target.catImg = Utils.findRequiredViewAsType(source, R.id.catImg, "field 'catImg'", ImageView.class);
    target.catTitle = Utils.findRequiredViewAsType(source, R.id.catTitle, "field 'catTitle'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
