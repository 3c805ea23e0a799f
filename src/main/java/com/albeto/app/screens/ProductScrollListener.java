package com.albeto.app.screens;

import android.view.ViewTreeObserver;

class ProductScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final EC_Product_Details details;

    ProductScrollListener(EC_Product_Details details) {
        this.details = details;
    }

    @Override
    public void onScrollChanged() {
        // The toolbar is transparent while scrollY is below 120 px and solid from 120 on. It is
        // checked on every scroll change.
        if (this.details.scrollView.getScrollY() < 120) {
            this.details.setToolbarTransparent(true);
        } else {
            this.details.setToolbarTransparent(false);
        }
    }
}
