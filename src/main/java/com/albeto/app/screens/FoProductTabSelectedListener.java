package com.albeto.app.screens;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.tabs.TabLayout;

class FoProductTabSelectedListener implements TabLayout.c_2 {
    final FO_Product product;

    FoProductTabSelectedListener(FO_Product product) {
        this.product = product;
    }

    @Override
    public void b(TabLayout.f_2 tab) {
        // Only while initialized is false, tab n calls f with categoryCounts[n + 1]. Tab 0 uses
        // index 1, so the array needs one more entry than there are tabs.
        int position = tab.c();
        if (!this.product.initialized) {
            LinearLayoutManager linearLayoutManager = this.product.layoutManager;
            int[] counts = this.product.categoryCounts;
            int i = position + 1;
            linearLayoutManager.f(counts[i], 0);
        }
    }

    @Override
    public void a(TabLayout.f_2 tab) {
    }

    @Override
    public void c(TabLayout.f_2 tab) {
    }
}
