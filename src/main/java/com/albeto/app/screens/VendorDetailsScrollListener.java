/*
 * Toggles the vendor screen's toolbar transparency on every scroll change, using a 100-pixel
 * threshold. A scrollY of 99 keeps the toolbar transparent, while 100 or more turns transparency
 * off.
 */
package com.albeto.app.screens;

import android.view.ViewTreeObserver;

class VendorDetailsScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final EC_VendorDetails vendorDetails;

    VendorDetailsScrollListener(EC_VendorDetails vendorDetails){
        this.vendorDetails = vendorDetails;
    }

    @Override
    public void onScrollChanged() {
        int scrollY = this.vendorDetails.scrollView.getScrollY();
        if(scrollY <100){
            this.vendorDetails.setToolbarTransparent(true);
        }else{
            this.vendorDetails.setToolbarTransparent(false);
        }
    }
}
