/*
 * Binds the gallery activity's slider and page-indicator views from the inflated layout into its
 * fields after the base bindings; each lookup is required and typed, so a missing or wrongly typed
 * view fails at bind time.
 */
package com.bridario.yaoota.ui.activities;

import android.view.View;

import butterknife.internal.Utils;

import com.bridario.yaoota.R;
import com.bridario.yaoota.ui.views.slider_library.Indicators.PagerIndicator;
import com.bridario.yaoota.ui.views.slider_library.SliderLayout;

public class GalleryActivity_ViewBinding<T extends GalleryActivity> extends BaseActivity_ViewBinding<T> {
  public GalleryActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.galleryPager = Utils.findRequiredViewAsType(source, R.id.galleryPager, "field 'galleryPager'", SliderLayout.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.custom_indicator, "field 'pageIndicator'", PagerIndicator.class);
  }
}
