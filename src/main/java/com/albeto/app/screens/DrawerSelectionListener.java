package com.albeto.app.screens;

import android.os.Handler;

class DrawerSelectionListener implements SelectionListener {
    final DrawerMenuAdapter adapter;
    final KeyValue item;
    final boolean isCart;

    DrawerSelectionListener(DrawerMenuAdapter adapter, KeyValue item, boolean isCart) {
        this.adapter = adapter;
        this.item = item;
        this.isCart = isCart;
    }

    @Override
    public void onSelected(int pos) {
        // A Handler bound to the current thread's looper runs the navigation 230 ms later.
        final Handler handler = new Handler();
        handler.postDelayed(new CartNavigationRunnable(this), 230);
    }
}
