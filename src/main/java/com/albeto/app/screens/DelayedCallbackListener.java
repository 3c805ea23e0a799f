/*
 * On a selection, schedules a DrawerMenuRunnable that is handed this listener, to run 230 ms later
 * on a Handler. The runnable can then read the owner, target and useCSCart held here.
 */
package com.albeto.app.screens;

import android.os.Handler;

class DelayedCallbackListener implements SelectionListener {

    final boolean useCSCart;
    final KeyValue target;
    final DrawerAdapter owner;

    DelayedCallbackListener(DrawerAdapter owner, KeyValue target, boolean useCSCart) {
        this.owner = owner;
        this.target = target;
        this.useCSCart = useCSCart;
    }

    @Override
    public void onSelected(int position) {
        new Handler().postDelayed(new DrawerMenuRunnable(this), 230);
    }
}
