/*
 * Extends the base binding for the update screen. After the base drawer lookups it requires the
 * title, body and later button, and it throws when any of them is absent. Clicks on the later and
 * now buttons go to dontUpdateNow and updateNow through debouncing listeners.
 */
package com.bridario.yaoota.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;
import com.rey.material.widget.Button;

public class CheckUpdateActivity_ViewBinding<T extends CheckUpdateActivity> extends BaseActivity_ViewBinding<T> {
  public CheckUpdateActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.updateTitle = Utils.findRequiredViewAsType(source, R.id.new_update_title, "field 'updateTitle'", TextView.class);
    target.updateBody = Utils.findRequiredViewAsType(source, R.id.new_update_body, "field 'updateBody'", TextView.class);
    // The later view is looked up once and serves both as the field, cast to the material Button,
    // and as the click target.
    View laterView = Utils.findRequiredView(source, R.id.new_update_later, "field 'updateLater' and method 'dontUpdateNow'");
    target.updateLater = Utils.castView(laterView, R.id.new_update_later, "field 'updateLater'", Button.class);
    laterView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dontUpdateNow();
      }
    });
    View nowView = Utils.findRequiredView(source, R.id.new_update_now, "method 'updateNow'");
    nowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateNow();
      }
    });
  }
}
