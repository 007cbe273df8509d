/*
 * Assigns LangVH's title and check views by id from the language row layout; a missing id or
 * mismatched type fails at bind time.
 */
package com.bridario.yaoota.ui.activities.config;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;

public class LangVH_ViewBinding<T extends LangVH> implements Unbinder {
  public LangVH_ViewBinding(T target, View source) {
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", ImageView.class);
  }

  /**
   * No listeners or state to release.
   */
  @Override
  public void unbind() {
  }
}
