/*
 * Assigns CountryVH's three views by id from the row layout; a missing id or mismatched type fails
 * at bind time.
 */
package com.bridario.yaoota.ui.activities.config;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;

public class CountryVH_ViewBinding<T extends CountryVH> implements Unbinder {
  public CountryVH_ViewBinding(T target, View source) {
    target.flag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'flag'", ImageView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  /**
   * Nothing to release, since no listeners are attached.
   */
  @Override
  public void unbind() {
  }
}
