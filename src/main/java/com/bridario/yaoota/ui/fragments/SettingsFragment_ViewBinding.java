/*
 * Wires SettingsFragment to its layout. Six views are assigned to its fields by id, and a click on
 * the country_lang_container view calls changeCountry. Each lookup uses ButterKnife's
 * required-view helpers, which throw if a view is missing or of the wrong type, so the fragment
 * can use these fields as soon as binding returns.
 */
package com.bridario.yaoota.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;

public class SettingsFragment_ViewBinding<T extends SettingsFragment> implements Unbinder
{
  public SettingsFragment_ViewBinding(final T fragment, View view)
  {
    fragment.appVersion = Utils.findRequiredViewAsType(view, R.id.setting_app_info, "field 'appVersion'", TextView.class);
    fragment.languageText = Utils.findRequiredViewAsType(view, R.id.languageText, "field 'languageText'", TextView.class);
    fragment.backendVersionContainer = Utils.findRequiredViewAsType(view, R.id.backend_version_container, "field 'backendVersionContainer'", LinearLayout.class);
    fragment.backendVersionSwitcher = Utils.findRequiredViewAsType(view, R.id.backend_version_switcher, "field 'backendVersionSwitcher'", Switch.class);
    fragment.countryText = Utils.findRequiredViewAsType(view, R.id.country_text, "field 'countryText'", TextView.class);
    fragment.countryFlag = Utils.findRequiredViewAsType(view, R.id.country_flag, "field 'countryFlag'", ImageView.class);
    View changeCountryView = Utils.findRequiredView(view, R.id.country_lang_container, "method 'changeCountry'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has
    // handled the current one, so a quick double tap starts ConfigurationActivity once.
    changeCountryView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        fragment.changeCountry();
      }
    });
    
  }
  

  @Override
  public void unbind() {
  }
}
