/*
 * A ViewPager that builds its own SliderAdapter in the constructor, so slides arrive through
 * addSlider rather than through a caller's adapter. Auto-cycling uses one Runnable on the view's
 * message queue. It is posted when the view attaches, if autoCycle is still set, and reposts
 * itself after each step. It is removed on detach and by stopAutoCycle. The canSwipe flag gates
 * both touch interception and the pager's own touch handling.
 */
package com.bridario.yaoota.ui.views.slider_library;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bridario.yaoota.ui.views.slider_library.Indicators.PagerIndicator;
import com.bridario.yaoota.ui.views.slider_library.sliders.BaseSliderView;

/**
 * Pager of slides held by its own SliderAdapter. It moves to the next slide every few seconds
 * until stopAutoCycle(), and swiping can be turned off with setCanSwipe(false).
 */
public class SliderLayout extends ViewPager {

    private static final long CYCLE_DELAY_MS = 4000;

    private final SliderAdapter sliderAdapter;
    private boolean canSwipe = true;
    private boolean autoCycle = true;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            // With 3 slides the step goes 0, 1, 2 and then (2 + 1) % 3 = 0. With zero or one slide
            // the page stays put, but the runnable still reschedules itself.
            int count = sliderAdapter.getCount();
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, CYCLE_DELAY_MS);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        sliderAdapter = new SliderAdapter(context);
        setAdapter(sliderAdapter);
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        sliderAdapter.addSlider(slider);
    }

    public void setPresetTransformer(Transformer transformer) {
        // Default is the pager's own sliding, with no page transformer.
        setPageTransformer(false, null);
    }

    public void setCustomIndicator(PagerIndicator indicator) {
        indicator.setViewPager(this);
    }

    public void stopAutoCycle() {
        autoCycle = false;
        // Cancels any pending step; clearing autoCycle as well stops a later onAttachedToWindow
        // from posting the runnable again.
        removeCallbacks(cycle);
    }

    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }

    public void setCurrentPosition(int position, boolean smooth) {
        setCurrentItem(position, smooth);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoCycle) {
            postDelayed(cycle, CYCLE_DELAY_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting step once the view leaves the window; reattaching restarts it
        // only while autoCycle is true.
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When canSwipe is false, the short-circuit skips the pager entirely. It neither takes
        // touches from its children nor tracks a drag, so pages change only through code such as
        // setCurrentPosition or the cycle.
        return canSwipe && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSwipe && super.onTouchEvent(ev);
    }

    public enum Transformer {
        Default
    }
}
