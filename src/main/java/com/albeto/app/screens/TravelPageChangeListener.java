/*
 * Each time a page is selected while the details screen's detailsLoaded flag is false, notifies
 * the pager's adapter of a data change and measures the pager again. Scroll callbacks do nothing.
 */
package com.albeto.app.screens;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

class TravelPageChangeListener implements ViewPager.OnPageChangeListener {
    final Travel_Details details;

    TravelPageChangeListener( Travel_Details travelDetails ) {
        details = travelDetails;
    }

    public void onPageSelected( int i ) {
        if ( !details.detailsLoaded ) {
            details.viewPager.getAdapter().notifyDataSetChanged();
            details.viewPager.measure( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        }
    }

    public void onPageScrollStateChanged( int arg0 ) {
    }

    public void onPageScrolled( int arg0, float arg1, int arg2 ) {
    }
}
