package com.albeto.app.screens;

import com.google.android.material.tabs.TabLayout;

class FoProductTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final FO_Product product;

    FoProductTabSelectedListener(FO_Product product) {
        this.product = product;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only while initialized is false, tab n calls scrollToPositionWithOffset with categoryCounts[n + 1]. Tab 0 uses
        // index 1, so the array needs one more entry than there are tabs.
        int position = tab.getPosition();
        if (!this.product.initialized) {
            this.product.layoutManager.scrollToPositionWithOffset(this.product.categoryCounts[position + 1], 0);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
