/*
 * Keeps an ordered list of slides and serves them to a ViewPager. instantiateItem asks the slide
 * at a position for a freshly built view and adds it to the container, and destroyItem removes
 * that view again. Because getItemPosition always answers POSITION_NONE, every
 * notifyDataSetChanged makes the pager drop and rebuild its pages. As the listener of its slides,
 * it removes a slide whose image failed to load when that slide allows auto recycling.
 */
package com.bridario.yaoota.ui.views.slider_library;

import android.support.v4.view.PagerAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bridario.yaoota.ui.views.slider_library.sliders.BaseSliderView;

import java.util.ArrayList;

/**
 * Pager adapter whose pages are BaseSliderView instances; each add or remove calls
 * notifyDataSetChanged() to refresh the pager.
 */
public class SliderAdapter extends PagerAdapter implements BaseSliderView.SliderEventListener {

    private ArrayList<BaseSliderView> slides;

    public SliderAdapter(Context context) {
        slides = new ArrayList<>();
    }

    /**
     * Registering the adapter first makes it the slide's listener for load failures. The list
     * accepts the same slide more than once.
     */
    public <T extends BaseSliderView> void addSlider(T slider){
        slider.setAdapter(this);
        slides.add(slider);
        notifyDataSetChanged();
    }

    public <T extends BaseSliderView> void removeSlider(T slider) {
        if (slides.contains(slider)) {
            slides.remove(slider);
            notifyDataSetChanged();
        }
    }

    public BaseSliderView getSlider(int position) {
        if (position < 0 || position >= slides.size()) {
            return null;
        }

        return slides.get(position);
    }

    public void removeAllSliders() {
        slides.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseSliderView slider= slides.get(position);
        View v = slider.getView();
        container.addView(v);
        return v;
    }

    @Override
    public void onSliderFinished(boolean success, BaseSliderView v) {
        // Successful loads, and slides without auto recycling, leave the list unchanged. A failed
        // auto-recycle slide is removed through removeSlider, which also refreshes the pager.
        if (!v.isAutoRecycle() || success) return;
        for (BaseSliderView slider : slides) {
            if (slider.equals(v)) {
                removeSlider(v);
                return;
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
