/*
 * A ViewPager that can take its height from one chosen view. setMeasureView stores that view and
 * requests a new layout. onMeasure measures the view with unbounded height, then passes its
 * measured height as an exact spec to the normal pager measurement. With no view set, it measures
 * as usual.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomPager extends ViewPager {
    private View measureTarget;

    public CustomPager(Context context) {
        super(context);
    }

    public CustomPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMeasureView( View view ) {
        measureTarget = view;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measureTarget == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureTarget.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int h = measureTarget.getMeasuredHeight();
            int exactHeightSpec = View.MeasureSpec.makeMeasureSpec(h > 0 ? h : 0, View.MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, exactHeightSpec);
        }
    }
}
