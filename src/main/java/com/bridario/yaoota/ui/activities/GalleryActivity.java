/*
 * Shows a full-screen, swipeable gallery of product images passed in through the launching intent.
 * initViews reads the title, the image array and a starting index from the intent extras, sets up
 * the slider with the custom indicator, adds one image view per entry and then jumps to the
 * starting index without animation. With a single image, swiping is turned off and the indicator
 * is hidden. The toolbar has no search and there is no navigation drawer.
 */
package com.bridario.yaoota.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.bridario.yaoota.R;
import com.bridario.yaoota.types.ToolbarType;
import com.bridario.yaoota.ui.views.ImageSliderView;
import com.bridario.yaoota.ui.views.slider_library.Indicators.PagerIndicator;
import com.bridario.yaoota.ui.views.slider_library.SliderLayout;
import com.bridario.yaoota.ui.views.slider_library.sliders.BaseSliderView;

public class GalleryActivity extends BaseActivity {

    SliderLayout galleryPager;
    PagerIndicator pageIndicator;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        toolbar.setTitle(getIntent().getStringExtra("product title"));
        setupToolbarNavigation();

        // Precondition: the launching intent must carry the gallery extra, since its length is
        // read below without a null check.
        String[] gallery = getIntent().getStringArrayExtra("gallery");
        // Falls back to the first image when the launcher passes no position.
        int galleryPos = getIntent().getIntExtra("galleryPos", 0);

//      Setting up the page indicator
        galleryPager.setPresetTransformer(SliderLayout.Transformer.Default);
        galleryPager.setCustomIndicator(pageIndicator);

//      Hide the page indicator when there is just a single image to indicate
        galleryPager.stopAutoCycle();
        if (gallery.length == 1) {
            galleryPager.setCanSwipe(false);
            pageIndicator.setVisibility(View.GONE);
        }

//      Fill the slider
        for(int i = 0; i < gallery.length; i++){
            BaseSliderView sliderView = new ImageSliderView(this, gallery[i], true, null);
            sliderView.setScaleType(BaseSliderView.ScaleType.FitCenterCrop);
            galleryPager.addSlider(sliderView);
        }
        // Placed after the loop so the requested position refers to a slide that has been added;
        // false skips the page animation.
        galleryPager.setCurrentPosition(galleryPos, false);
    }

    @Override
    protected ToolbarType getToolbarType() {
        return ToolbarType.NOT_SEARCHABLE_TOOLBAR;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery;
    }

    /**
     * Left empty because the gallery needs no data beyond its intent extras.
     */
    @Override
    protected void onConnected() {

    }

    @Override
    protected boolean hasNavigationDrawer() {
        return false;
    }

}
