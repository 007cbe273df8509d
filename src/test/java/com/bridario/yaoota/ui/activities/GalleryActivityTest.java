/*
 * Opens a product page against a new local backend, moves its image slider to a position, taps
 * that image and launches the gallery the tap started. The gallery must show all of the product's
 * images and start at the tapped one. With a single image, the page indicator must be hidden and
 * the pager must refuse touches.
 */
package com.bridario.yaoota.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.R;
import com.bridario.yaoota.ui.activities.productspecs.ProductSpecsActivity;
import com.bridario.yaoota.ui.views.slider_library.SliderLayout;

import backend.BackendServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * Started before and stopped after each test, so each product page loads from a new server.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the product page, taps the slider's image at that position and shows the gallery. */
    private static GalleryActivity tapImage(int productId, int position) throws Exception {
        ProductSpecsActivity page = (ProductSpecsActivity) AppStart.launch(new Intent(RuntimeEnvironment.getApplication(),
                ProductSpecsActivity.class).putExtra("product id", productId));
        SliderLayout slider = (SliderLayout) page.findViewById(R.id.product_specs_slider);
        // Jumps without smooth scrolling; settle() lets the slider catch up before its child is
        // clicked.
        slider.setCurrentItem(position, false);
        AppStart.settle();
        // Assumes the child at this index is the image shown at that position.
        slider.getChildAt(position).performClick();
        AppStart.settle();
        // The intent the tap started is launched directly, without the parcel round trip the
        // filter tests use.
        return (GalleryActivity) AppStart.launch(AppStart.nextStarted());
    }

    @Test
    public void tappingTheSliderOpensAllImagesAtTheTappedOne() throws Exception {
        GalleryActivity gallery = tapImage(101, 1);
        assertEquals(2, gallery.galleryPager.getAdapter().getCount());
        assertEquals(1, gallery.galleryPager.getCurrentItem());
        assertEquals(View.VISIBLE, gallery.pageIndicator.getVisibility());
        // Product 101 has two images, so the pager takes the down event and a swipe can begin.
        assertTrue(gallery.galleryPager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void aSingleImageHidesTheIndicatorAndDoesNotSwipe() throws Exception {
        GalleryActivity gallery = tapImage(102, 0);
        assertEquals(1, gallery.galleryPager.getAdapter().getCount());
        assertEquals(View.GONE, gallery.pageIndicator.getVisibility());
        // With one image the pager returns false for the touch, so no swipe starts.
        assertFalse(gallery.galleryPager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }
}
