/*
 * Closes the order details screen when clicked, which returns to the screen beneath it in the back
 * stack.
 */
package com.albeto.app.screens;

import android.view.View;

class OrderDetailsFinishListener implements View.OnClickListener {
    final EC_OrderDetails_Comm commActivity;

    OrderDetailsFinishListener(EC_OrderDetails_Comm commActivity) {
        this.commActivity = commActivity;
    }
    @Override
    public void onClick(View v) {
        commActivity.finish();
    }
}
