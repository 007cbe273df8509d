/*
 * Stand-in for appyvet's RangeBar (the library is not served here): a track from tickStart to
 * tickEnd in steps of tickInterval, with two thumbs that a finger drags. A pin's index is its
 * value divided by the interval, so with an interval of 1 the indexes are the values themselves.
 * Every change of a pin, by touch or by setRangePinsByValue, goes to the listener.
 */
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    private static final int TRACK = 0xFFBDBDBD;
    private static final int ACTIVE = 0xFFE65100;
    private static final int TEXT = 0xFF424242;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float tickStart = 0;
    private float tickEnd = 5;
    private float tickInterval = 1;
    private int leftIndex = 0;
    private int rightIndex = 5;
    private boolean drawTicks = true;
    private boolean temporaryPins;
    // The thumb under the finger: 0 none, 1 left, 2 right.
    private int dragged;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
    }

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public float getTickStart() {
        return tickStart;
    }

    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
        setPins(leftIndex, rightIndex);
    }

    public float getTickEnd() {
        return tickEnd;
    }

    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
        setPins(leftIndex, rightIndex);
    }

    public float getTickInterval() {
        return tickInterval;
    }

    public void setTickInterval(float tickInterval) {
        this.tickInterval = tickInterval;
        setPins(leftIndex, rightIndex);
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        // Indexes here count from zero at value zero, so a pin's index is its value divided by the
        // interval. In the real bar, index 0 is tickStart, so the index is (value - tickStart) /
        // interval. The two only agree when tickStart is 0.
        setPins(Math.round(leftPinValue / tickInterval), Math.round(rightPinValue / tickInterval));
    }

    /** With temporary pins the value labels show only while a thumb is dragged. */
    public void setTemporaryPins(boolean temporaryPins) {
        this.temporaryPins = temporaryPins;
        invalidate();
    }

    public void setDrawTicks(boolean drawTicks) {
        this.drawTicks = drawTicks;
        invalidate();
    }

    /** Keeps both pins within the ticks; tells the listener when either moved. */
    private void setPins(int left, int right) {
        int first = (int) Math.ceil(tickStart / tickInterval);
        int last = (int) Math.floor(tickEnd / tickInterval);
        left = Math.max(first, Math.min(last, left));
        right = Math.max(first, Math.min(last, right));
        boolean changed = left != leftIndex || right != rightIndex;
        leftIndex = left;
        rightIndex = right;
        invalidate();
        if (changed && listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, label(leftIndex), label(rightIndex));
        }
    }

    private String label(int index) {
        float value = index * tickInterval;
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    private float xOf(int index) {
        float span = tickEnd - tickStart;
        float fraction = span <= 0 ? 0 : (index * tickInterval - tickStart) / span;
        return getPaddingLeft() + thumbRadius() + fraction * trackWidth();
    }

    private int indexAt(float x) {
        float fraction = (x - getPaddingLeft() - thumbRadius()) / trackWidth();
        return Math.round((tickStart + fraction * (tickEnd - tickStart)) / tickInterval);
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius());
    }

    private float thumbRadius() {
        return 10 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (56 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 0.65f;
        float left = xOf(leftIndex);
        float right = xOf(rightIndex);
        paint.setStrokeWidth(2 * density);
        paint.setColor(TRACK);
        canvas.drawLine(getPaddingLeft() + thumbRadius(), y, getPaddingLeft() + thumbRadius() + trackWidth(), y, paint);
        if (drawTicks) {
            int first = (int) Math.ceil(tickStart / tickInterval);
            int last = (int) Math.floor(tickEnd / tickInterval);
            // Ticks closer than 4dp would blur into the track.
            if (last > first && trackWidth() / (last - first) >= 4 * density) {
                for (int i = first; i <= last; i++) {
                    canvas.drawCircle(xOf(i), y, 2 * density, paint);
                }
            }
        }
        paint.setColor(ACTIVE);
        paint.setStrokeWidth(4 * density);
        canvas.drawLine(left, y, right, y, paint);
        canvas.drawCircle(left, y, thumbRadius(), paint);
        canvas.drawCircle(right, y, thumbRadius(), paint);
        paint.setColor(TEXT);
        float textY = y - thumbRadius() - 6 * density;
        if (!temporaryPins || dragged == 1) drawLabel(canvas, label(leftIndex), left, textY);
        if (!temporaryPins || dragged == 2) drawLabel(canvas, label(rightIndex), right, textY);
    }

    /** Draws a value centred over its thumb, moved inward where it would cross the view's edge. */
    private void drawLabel(Canvas canvas, String text, float x, float y) {
        float half = paint.measureText(text) / 2;
        canvas.drawText(text, Math.max(half, Math.min(getWidth() - half, x)), y, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = Math.abs(x - xOf(leftIndex)) <= Math.abs(x - xOf(rightIndex)) ? 1 : 2;
                // When the thumbs overlap, the one that can move toward the finger is taken.
                if (leftIndex == rightIndex) dragged = x > xOf(rightIndex) ? 2 : 1;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the finger at once
            case MotionEvent.ACTION_MOVE:
                int index = indexAt(x);
                if (dragged == 1) {
                    setPins(Math.min(index, rightIndex), rightIndex);
                } else if (dragged == 2) {
                    setPins(leftIndex, Math.max(index, leftIndex));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
        }
        return true;
    }
}
