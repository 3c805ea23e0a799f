/*
 * Resets a cart option popup. On click it walks every option group in the list, marks each item
 * unavailable whatever its current state, writes the item back into its group's list, and then
 * dismisses the cart's option popup.
 */
package com.albeto.app.screens;

import android.view.View;

import java.util.ArrayList;

/**
 * Clears the availability flag of every item in every option group,
 * then dismisses the popup.
 */
final class CartApplyClickListener implements View.OnClickListener {
    final FO_Cart cart;
    final ArrayList groups;

    CartApplyClickListener(FO_Cart cart, ArrayList groups) {
        this.cart = cart;
        this.groups = groups;
    }

    @Override
    public void onClick(View v) {
        for (int g = 0; g < groups.size(); g++) {
            // The list is raw and cast element by element, so any entry that is not a ProductInfo2
            // throws ClassCastException.
            ProductInfo2 group = (ProductInfo2) groups.get(g);
            for (int i = 0; i < group.getOptions().size(); i++) {
                ProductItem item = group.getOptions().get(i);
                if (item.available) {
                    item.setAvailable(false);
                    group.getOptions().set(i, item);
                } else {
                    item.setAvailable(false);
                    group.getOptions().set(i, item);
                }
            }
        }
        cart.optionPopup.dismiss();
    }
}
