package com.bridario.yaoota.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.g.a.e_2;
import b.g.a.t;
import b.g.a.x;

import com.bridario.yaoota.R;
import com.bridario.yaoota.ui.views.slider_library.sliders.BaseSliderView;

import g.a.a.a.d_2;

import java.io.File;

/**
 * Slider page that loads one image from a url, file or resource, with optional pinch zoom once it
 * has loaded.
 */
public class ImageSliderView extends BaseSliderView {

    ImageView imageView;
    private t picasso = null;
    private ImageScaleType scaleType = ImageScaleType.FitCenterCrop;
    private File file;
    private int resourceId = 0;
    private String url;
    private boolean zoomEnabled = false;
    private d_2 attacher;
    private View.OnClickListener clickListener;
    private SliderEventListener listener;

    public ImageSliderView(Context context, String url, boolean zoomEnabled, View.OnClickListener clickListener) {
        super(context);
        this.url = url;
        this.zoomEnabled = zoomEnabled;
        this.clickListener = clickListener;
    }

    @Override
    public View getView() {
        // Inflated with no parent, so the adapter that receives it must attach it.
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
        // Uses the picasso field when set, otherwise t.a(context), without storing that result
        // back in the field.
        t picasso = this.picasso;
        if (picasso == null) {
            picasso = t.a(context);
        }
        x request;
        // Source precedence is url, then file, then a nonzero resourceId; with none of them,
        // nothing loads and the loading bar stays.
        if (url != null) {
            request = picasso.a(url);
        } else if (file != null) {
            request = picasso.a(file);
        } else if (resourceId != 0) {
            request = picasso.a(resourceId);
        } else {
            return;
        }

        if (request == null) {
            return;
        }

        // Zero means no placeholder or error image was set, so that step is skipped.
        if (getPlaceholderResId() != 0) {
            request.b(getPlaceholderResId());
        }

        if (getErrorResId() != 0) {
            request.a(getErrorResId());
        }

        switch (scaleType) {
            case Fit:
                request.c();
                break;
            case CenterCrop:
                request.c();
                request.a();
                break;
            case CenterInside:
                request.c();
                request.b();
                break;
            case FitCenterCrop:
            // FitCenterCrop, the default, adds no scaling calls to the request.
            default:
                break;
        }

        final ImageSliderView sliderView = this;

        request.a(imageView, new e_2() {
            @Override
            public void b() {
                if (view.findViewById(R.id.loading_bar) != null) {
                    view.findViewById(R.id.loading_bar).setVisibility(View.INVISIBLE);
                }
                // The zoom attacher is built only after a load succeeds, so it always works on the
                // final image.
                if (zoomEnabled) {
                    attacher = new d_2(imageView);
                    attacher.a(ImageView.ScaleType.CENTER_INSIDE);
                    attacher.b(1, 2, 20);
                    attacher.j();
                }
            }

            @Override
            public void a() {
                if (listener != null) {
                    // Reports only failure; the success path never calls the listener, so
                    // auto-recycle removal happens only on failure.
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
