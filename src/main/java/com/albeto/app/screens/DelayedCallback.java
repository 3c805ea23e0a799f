/*
 * Implements ResultCallback by posting a DeferredLoadRunnable, built with this callback, to run
 * 500 ms later on a Handler.
 */
package com.albeto.app.screens;

import android.os.Handler;

class DelayedCallback implements ResultCallback {

    final VendorProductFragment fragment;

    DelayedCallback(VendorProductFragment vendorProductFragment) {
        this.fragment = vendorProductFragment;
    }

    @Override
    public void onResult() {
        new Handler().postDelayed(new DeferredLoadRunnable(this), 500L);
    }
}
