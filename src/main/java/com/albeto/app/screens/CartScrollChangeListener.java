/*
 * Reacts to scroll changes by measuring the last child of the cart's other-products list against
 * the scrolled view's height.
 */
package com.albeto.app.screens;

import android.view.View;

class CartScrollChangeListener implements View.OnScrollChangeListener {
    final EC_Cart cart;

    CartScrollChangeListener(EC_Cart eC_Cart) {
        this.cart = eC_Cart;
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int lastItem;
        // With no children the index is -1, and getChildAt returns null for an out-of-range index,
        // so this guard skips empty lists.
        if (this.cart.otherProductList.getChildAt(this.cart.otherProductList.getChildCount() - 1) != null) {
            lastItem = this.cart.otherProductList.getChildAt(this.cart.otherProductList.getChildCount() - 1).getMeasuredHeight() - view.getMeasuredHeight();
        }
    }
}
