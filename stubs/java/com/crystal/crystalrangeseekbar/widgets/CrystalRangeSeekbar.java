// Stand-in for crystalrangeseekbar's CrystalRangeSeekbar (com.crystal:crystalrangeseekbar; no registry serves
// it), written from the app's calls: a two-thumb range bar between a minimum and a maximum. Dragging a thumb
// moves the selected range, reports it to the change listener, and on release to the final-value listener.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

/**
 * Keeps a selected range inside a minimum and a maximum, draws it as a line with a circular thumb
 * at each end sized from the view height, and on touch drags whichever thumb lies nearer to the
 * finger. Each range setter and each drag step reports the range to the change listener at once,
 * and lifting or cancelling the touch reports it to the final-value listener.
 */
public class CrystalRangeSeekbar extends View {

    private float minValue = 0f;
    private float maxValue = 100f;
    private float selectedMin = 0f;
    private float selectedMax = 100f;

    private int barColor = Color.LTGRAY;
    private int barHighlightColor = Color.DKGRAY;
    private int leftThumbColor = Color.GRAY;
    private int leftThumbHighlightColor = Color.BLACK;
    private int rightThumbColor = Color.GRAY;
    private int rightThumbHighlightColor = Color.BLACK;

    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pressedThumb; // 0 none, 1 left, 2 right

    public CrystalRangeSeekbar(Context context) {
        super(context);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CrystalRangeSeekbar setBarColor(int color) { barColor = color; invalidate(); return this; }
    public CrystalRangeSeekbar setBarHighlightColor(int color) { barHighlightColor = color; invalidate(); return this; }
    public CrystalRangeSeekbar setLeftThumbColor(int color) { leftThumbColor = color; invalidate(); return this; }
    public CrystalRangeSeekbar setLeftThumbHighlightColor(int color) { leftThumbHighlightColor = color; invalidate(); return this; }
    public CrystalRangeSeekbar setRightThumbColor(int color) { rightThumbColor = color; invalidate(); return this; }
    public CrystalRangeSeekbar setRightThumbHighlightColor(int color) { rightThumbHighlightColor = color; invalidate(); return this; }

    /** Lowest value of the bar; the selection is kept inside it. */
    public CrystalRangeSeekbar setMinValue(float value) {
        minValue = value;
        if (maxValue < minValue) maxValue = minValue;
        selectedMin = minValue;
        selectedMax = Math.max(selectedMin, Math.min(selectedMax, maxValue));
        changed();
        return this;
    }

    /** Highest value of the bar; the selection is kept inside it. */
    public CrystalRangeSeekbar setMaxValue(float value) {
        maxValue = Math.max(value, minValue);
        selectedMax = maxValue;
        selectedMin = Math.min(Math.max(selectedMin, minValue), selectedMax);
        changed();
        return this;
    }

    /** Puts the left thumb on value (kept between the minimum and the right thumb). */
    public CrystalRangeSeekbar setMinStartValue(float value) {
        selectedMin = Math.max(minValue, Math.min(value, selectedMax));
        changed();
        return this;
    }

    /** Puts the right thumb on value (kept between the left thumb and the maximum). */
    public CrystalRangeSeekbar setMaxStartValue(float value) {
        selectedMax = Math.min(maxValue, Math.max(value, selectedMin));
        changed();
        return this;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
        if (listener != null) listener.valueChanged(selectedMin, selectedMax);
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    private void changed() {
        invalidate();
        if (changeListener != null) changeListener.valueChanged(selectedMin, selectedMax);
    }

    private float radius() {
        return Math.max(1f, getHeight() / 2f);
    }

    private float xOf(float value) {
        float left = radius(), right = getWidth() - radius();
        float span = maxValue - minValue;
        return span <= 0 ? left : left + (value - minValue) / span * (right - left);
    }

    private float valueAt(float x) {
        float left = radius(), right = getWidth() - radius();
        if (right <= left) return minValue;
        float fraction = Math.max(0f, Math.min(1f, (x - left) / (right - left)));
        return minValue + fraction * (maxValue - minValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f, r = radius();
        paint.setStrokeWidth(r / 2f);
        paint.setColor(barColor);
        canvas.drawLine(r, cy, getWidth() - r, cy, paint);
        paint.setColor(barHighlightColor);
        canvas.drawLine(xOf(selectedMin), cy, xOf(selectedMax), cy, paint);
        paint.setColor(pressedThumb == 1 ? leftThumbHighlightColor : leftThumbColor);
        canvas.drawCircle(xOf(selectedMin), cy, r, paint);
        paint.setColor(pressedThumb == 2 ? rightThumbHighlightColor : rightThumbColor);
        canvas.drawCircle(xOf(selectedMax), cy, r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = Math.abs(x - xOf(selectedMin)) <= Math.abs(x - xOf(selectedMax)) ? 1 : 2;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != 0) moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != 0) {
                    moveThumb(x);
                    pressedThumb = 0;
                    invalidate();
                    if (finalValueListener != null) finalValueListener.finalValue(selectedMin, selectedMax);
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveThumb(float x) {
        float value = valueAt(x);
        if (pressedThumb == 1) setMinStartValue(value);
        else if (pressedThumb == 2) setMaxStartValue(value);
    }
}
