package com.bridario.yaoota.ui.views.slider_library.sliders;

import android.content.Context;
import android.view.View;

import com.bridario.yaoota.ui.views.slider_library.SliderAdapter;

/**
 * One page of the image slider: a subclass builds the page's view in getView(); the SliderAdapter
 * that holds the page is kept through setAdapter.
 */
public abstract class BaseSliderView {

    protected Context context;
    private SliderAdapter adapter;
    // Zero means no placeholder or error image.
    private int placeholderResId;
    private int errorResId;
    // An auto-recycle slide is dropped by the adapter when its load fails.
    private boolean autoRecycle;
    /**
     * FitCenterCrop applies until setScaleType is called.
     */
    private ScaleType scaleType = ScaleType.FitCenterCrop;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract View getView();

    public void setAdapter(SliderAdapter adapter) {
        this.adapter = adapter;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public boolean isAutoRecycle() {
        return autoRecycle;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Reports whether a slide finished successfully, together with the slide it concerns.
     */
    public interface SliderEventListener {
        void onSliderFinished(boolean success, BaseSliderView v);
    }

    public enum ScaleType {
        CenterCrop, CenterInside, Fit, FitCenterCrop
    }
}
