package com.albeto.app.screens;

class DeferredLoadRunnable
    implements Runnable {
    final DelayedCallback outer;

    DeferredLoadRunnable(DelayedCallback p1) {
        outer = p1;
    }

    public void run() {
        VendorProductFragment fragment = outer.owner;
        // Skips starting a new load while the fragment reports one in progress.
        if (!fragment.loading) {
            fragment.new LoadTask().execute(new String[0]);
        }
    }
}
