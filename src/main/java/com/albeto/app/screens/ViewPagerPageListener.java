/*
 * Page listener for a product detail's view pager: on each page change it tells the pager's
 * adapter that its data changed and re-measures the pager. Scroll events are ignored.
 */
package com.albeto.app.screens;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class ViewPagerPageListener implements ViewPager.OnPageChangeListener {

    final FO_Product_Detail detail;

    ViewPagerPageListener(FO_Product_Detail detail) {
        this.detail = detail;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        detail.viewPager.getAdapter().notifyDataSetChanged();
        // An exact width with an unspecified height lets the pager report the height its content
        // needs.
        detail.viewPager.measure(
                View.MeasureSpec.makeMeasureSpec(detail.viewPager.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }
}
