/*
 * Wires ConfigurationActivity's view fields and click handlers from its inflated layout, after the
 * base class binds its own views. Each required lookup finds a view by id and casts it; the quoted
 * text only names the field in the error Butter Knife raises when the id is missing or the type
 * differs.
 */
package com.bridario.yaoota.ui.activities.config;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;
import com.bridario.yaoota.ui.activities.BaseActivity_ViewBinding;

public class ConfigurationActivity_ViewBinding<T extends ConfigurationActivity> extends BaseActivity_ViewBinding<T> {
  public ConfigurationActivity_ViewBinding(final T target, View source) {
    // Base bindings run first, covering the views BaseActivity declares.
    super(target, source);

    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info, "field 'infoLayout'", LinearLayout.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    View view;
    // retryBtn and applyBtn are fetched once as plain views, so the same instance is cast into the
    // field and given the click listener.
    view = Utils.findRequiredView(source, R.id.retryBtn, "field 'retryBtn' and method 'retryBtn'");
    target.retryBtn = Utils.castView(view, R.id.retryBtn, "field 'retryBtn'", Button.class);
    // The debouncing listener drops a click that arrives before the previous click's posted
    // re-enable runs, so a quick double tap calls retryBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryBtn();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.langList = Utils.findRequiredViewAsType(source, R.id.langList, "field 'langList'", RecyclerView.class);
    target.countriesList = Utils.findRequiredViewAsType(source, R.id.countriesList, "field 'countriesList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.applyBtn, "field 'applyBtn' and method 'apply'");
    target.applyBtn = Utils.castView(view, R.id.applyBtn, "field 'applyBtn'", AppCompatButton.class);
    // Clicks go to apply, which does the checks; the toolbar menu item reaches the same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.apply();
      }
    });
    target.selectCountryTitle = Utils.findRequiredViewAsType(source, R.id.selectCountryTitle, "field 'selectCountryTitle'", TextView.class);
    target.selectLangTitle = Utils.findRequiredViewAsType(source, R.id.selectLangTitle, "field 'selectLangTitle'", TextView.class);
    // toolbarLogo lives in the toolbar layout; initViews makes it visible.
    target.toolbarLogo = Utils.findRequiredViewAsType(source, R.id.toolbarLogo, "field 'toolbarLogo'", LinearLayout.class);
  }
}
