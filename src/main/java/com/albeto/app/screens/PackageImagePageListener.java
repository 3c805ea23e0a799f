/*
 * Keeps a row of page indicator images in step with a ViewPager on Package_Details_Activity. On
 * each page selection every indicator gets the inactive drawable, then the selected one gets the
 * active drawable. Scroll callbacks are left empty.
 */
package com.albeto.app.screens;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

class PackageImagePageListener implements ViewPager.OnPageChangeListener {
    final ImageView[] indicators;
    final int pageCount;
    final GradientDrawable inactiveDrawable, activeDrawable;
    final Package_Details_Activity details;



    PackageImagePageListener(Package_Details_Activity details, int pageCount, ImageView[] imageViews, GradientDrawable inactive, GradientDrawable active) {
        this.details = details;
        this.pageCount = pageCount;
        this.indicators = imageViews;
        this.inactiveDrawable = inactive;
        this.activeDrawable = active;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // pageCount must not exceed indicators.length, and position must be below the array
        // length, or the array access throws.
        for (int i = 0; i < this.pageCount; i++) {
            this.indicators[i].setImageDrawable(this.inactiveDrawable);
        }
        this.indicators[position].setImageDrawable(this.activeDrawable);
    }
}
