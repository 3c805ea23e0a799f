/*
 * Keeps the image counter on the product details screen in step with the pager.
 */
package com.albeto.app.screens;

import androidx.viewpager.widget.ViewPager;

class ProductPagerListener implements ViewPager.OnPageChangeListener {

    final EC_Product_Details details;

    ProductPagerListener(EC_Product_Details details) {
        this.details = details;
    }

    @Override
    public void onPageSelected(int position) {
        int totalPages = details.productImages.size();
        // Positions start at zero, so the third of five images shows "3 / 5"; the total is read
        // from productImages at each page change.
        details.imageCountText.setText((position + 1) + " / " + totalPages);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}
