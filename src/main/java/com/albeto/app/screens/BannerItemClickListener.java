/*
 * Selection listener for home banner items that keeps the adapter but does nothing when an item is
 * selected.
 */
package com.albeto.app.screens;

class BannerItemClickListener implements SelectionListener {
    final EC_Home.BannerAdapter adapter;
    BannerItemClickListener(EC_Home.BannerAdapter bannerAdapter) {
        this.adapter = bannerAdapter;
    }
    public void onSelected(int i) {
        // No action
    }
}
