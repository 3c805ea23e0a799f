/*
 * On a drawer item selection it posts a CartNavigationRunnable, given this listener, to run 230
 * milliseconds later through a new Handler bound to the calling thread's Looper.
 */
package com.albeto.app.screens;

import android.os.Handler;

class DrawerSelectionListener implements SelectionListener {
    final DrawerMenuAdapter menu;
    final KeyValue item;
    final boolean enabled;

    DrawerSelectionListener(DrawerMenuAdapter adapter, KeyValue item, boolean isCart) {
        this.menu = adapter;
        this.item = item;
        this.enabled = isCart;
    }

    @Override
    public void onSelected(int pos) {
        final Handler handler = new Handler();
        handler.postDelayed(new CartNavigationRunnable(this), 230);
    }
}
