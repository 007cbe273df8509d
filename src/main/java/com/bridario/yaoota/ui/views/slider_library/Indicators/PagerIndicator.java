/*
 * Draws one dot per page of the ViewPager passed to setViewPager, filling the selected page's dot
 * with the accent colour and the rest with primary_dark. setViewPager must come first, and the
 * pager must already have an adapter: it registers a data-set observer on that adapter and a
 * page-change listener, and both refresh count and current. onMeasure sizes the row from count,
 * radius and gap, and onDraw places the dots along it. Before setViewPager, count is zero, so the
 * view measures to its padding alone and draws nothing.
 */
package com.bridario.yaoota.ui.views.slider_library.Indicators;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.bridario.yaoota.R;

/**
 * A row of dots, one per page of the pager it follows, with the current page's dot in the accent
 * colour.
 */
public class PagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ViewPager pager;
    private int count;
    private int current;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            update();
        }
    };

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Radius and gap are fixed in density-independent units and turned into pixels here; at
        // density 2 a dot has radius 8 px and the gap is 12 px.
        radius = 4 * density;
        gap = 6 * density;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.getAdapter().registerDataSetObserver(observer);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        update();
    }

    private void update() {
        count = pager.getAdapter().getCount();
        // Keeps the selected dot in range when the adapter shrinks; with zero pages this gives -1,
        // so no dot is drawn selected.
        current = Math.min(pager.getCurrentItem(), count - 1);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 3 pages, radius 8 and gap 12 the row is 3*16 + 2*12 = 72 px plus padding; max(count
        // - 1, 0) keeps the gap term from going negative when there are no pages.
        int width = (int) Math.ceil(count * 2 * radius + Math.max(count - 1, 0) * gap)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? ContextCompat.getColor(getContext(), R.color.accent)
                    : ContextCompat.getColor(getContext(), R.color.primary_dark));
            // Each centre moves on by one diameter plus one gap, so with radius 8 and gap 12 dot 2
            // sits at paddingLeft + 8 + 2*28 = paddingLeft + 64.
            canvas.drawCircle(getPaddingLeft() + radius + i * (2 * radius + gap), y, radius, paint);
        }
    }
}
