/*
 * On a result, posts a VendorListRefreshTask built from this callback to run 500 milliseconds
 * later through a Handler on the current thread.
 */
package com.albeto.app.screens;

import android.os.Handler;

class VendorListCallback implements ResultCallback {
    final EC_VendorList vendorList;

    VendorListCallback(EC_VendorList ecVendorList) {
        this.vendorList =ecVendorList;
    }

    @Override
    public void onResult() {
        new Handler().postDelayed(new VendorListRefreshTask(this), 500);
    }
}
