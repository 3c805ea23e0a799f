package com.albeto.app.screens;

class DeferredLoadRunnable
    implements Runnable {
    final DelayedCallback outer;

    DeferredLoadRunnable(DelayedCallback callback) {
        outer = callback;
    }

    public void run() {
        VendorProductFragment fragment = outer.fragment;
        // Skips starting a new load once the fragment reports every page loaded.
        if (!fragment.allLoaded) {
            fragment.new ProductLoadTask().execute(new String[0]);
        }
    }
}
