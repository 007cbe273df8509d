/*
 * Provides one page of the image slider. getView inflates a page layout, hides its description
 * area and hands the ImageView to loadImage, which builds a Picasso request and loads it
 * asynchronously. The source is chosen in the order url, file, resourceId, and the placeholder,
 * error image and scale type are applied before the load. On success the page hides its loading
 * bar and, when zoom is on, attaches a PhotoViewAttacher. On failure it reports back to the
 * adapter set through setAdapter, so the adapter can drop the page.
 */
package com.bridario.yaoota.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.bridario.yaoota.R;
import com.bridario.yaoota.ui.views.slider_library.SliderAdapter;
import com.bridario.yaoota.ui.views.slider_library.sliders.BaseSliderView;

import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.File;

public class ImageSliderView extends BaseSliderView {

    /**
     * Reassigned on each getView call to the ImageView of the most recently inflated page.
     */
    ImageView imageView;
    private Picasso picasso = null;
    /**
     * FitCenterCrop, the default, adds no resize or crop to the request.
     */
    private ImageScaleType scaleType = ImageScaleType.FitCenterCrop;
    private File file;
    /**
     * 0 means no drawable resource; loadImage falls through to it only when url and file are both
     * null.
     */
    private int resourceId = 0;
    private String url;
    private boolean zoomEnabled = false;
    private PhotoViewAttacher attacher;
    private View.OnClickListener clickListener;
    private SliderEventListener listener;

    /**
     * zoomEnabled decides whether a pinch-zoom attacher is added after a successful load. A null
     * clickListener leaves the page without a click handler.
     */
    public ImageSliderView(Context context, String url, boolean zoomEnabled, View.OnClickListener clickListener) {
        super(context);
        this.url = url;
        this.zoomEnabled = zoomEnabled;
        this.clickListener = clickListener;
    }

    @Override
    public void setAdapter(SliderAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter that holds this slide hears when its image fails to load.
        listener = adapter;
    }

    @Override
    public View getView() {
        // Inflated with a null root, so the page is not attached here; the adapter's
        // instantiateItem adds it to the pager.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text, null);
        imageView = (ImageView) v.findViewById(R.id.daimajia_slider_image);
        if (clickListener != null) v.setOnClickListener(clickListener);
        ((TextView) v.findViewById(R.id.description)).setVisibility(View.GONE);
        v.findViewById(R.id.description_layout).setVisibility(View.GONE);
        loadImage(v, imageView);
        return v;
    }

    protected void loadImage(final View view, final ImageView imageView) {
        if (imageView == null) return;
        // Uses the picasso field when set, otherwise Picasso.with(context), without storing that result
        // back in the field.
        Picasso picasso = this.picasso;
        if (picasso == null) {
            picasso = Picasso.with(context);
        }
        RequestCreator request;
        // With no url, file or resource there is nothing to load, and the ImageView keeps its
        // layout content.
        if (url != null) {
            request = picasso.load(url);
        } else if (file != null) {
            request = picasso.load(file);
        } else if (resourceId != 0) {
            request = picasso.load(resourceId);
        } else {
            return;
        }

        if (request == null) {
            return;
        }

        if (getPlaceholderResId() != 0) {
            request.placeholder(getPlaceholderResId());
        }

        if (getErrorResId() != 0) {
            request.error(getErrorResId());
        }

        // Every transform except FitCenterCrop calls fit(), which waits for the ImageView to be
        // measured and resizes to its bounds. centerCrop and centerInside then choose how the
        // image fills those bounds.
        switch (scaleType) {
            case Fit:
                request.fit();
                break;
            case CenterCrop:
                request.fit();
                request.centerCrop();
                break;
            case CenterInside:
                request.fit();
                request.centerInside();
                break;
            case FitCenterCrop:
            default:
                break;
        }

        // Held in a local because inside the anonymous Callback, this refers to the Callback, not
        // to the slide.
        final ImageSliderView sliderView = this;

        request.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (view.findViewById(R.id.loading_bar) != null) {
                    view.findViewById(R.id.loading_bar).setVisibility(View.INVISIBLE);
                }
                if (zoomEnabled) {
                    // A new attacher is made for each successful load. It starts centered inside,
                    // with scale levels of minimum 1, medium 2 and maximum 20.
                    attacher = new PhotoViewAttacher(imageView);
                    attacher.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    attacher.setScaleLevels(1, 2, 20);
                    attacher.update();
                }
            }

            @Override
            public void onError() {
                // listener stays null until setAdapter runs; in that case a failed load only hides
                // the loading bar.
                if (listener != null) {
                    listener.onSliderFinished(false, sliderView);
                }
                if (view.findViewById(R.id.loading_bar) != null) {
                    view.findViewById(R.id.loading_bar).setVisibility(View.INVISIBLE);
                }

            }
        });
    }


    public enum ImageScaleType {
        CenterCrop, CenterInside, Fit, FitCenterCrop
    }
}
