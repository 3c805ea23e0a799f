/*
 * Toggles select-all on the cart. It flips the flag, swaps the tick icon to match, then applies
 * the new value to every company.
 */
package com.albeto.app.screens;

import android.view.View;

class CartToggleClickListener implements View.OnClickListener {
    final EC_Cart cart;

    CartToggleClickListener(EC_Cart cart) {
        this.cart = cart;
    }

    @Override
    public void onClick(View v) {
        if (cart.allSelected) {
            cart.allSelected = false;
            cart.checkAllImage.setImageResource(R.drawable.ic_circle_line);
        } else {
            cart.allSelected = true;
            cart.checkAllImage.setImageResource(R.drawable.ic_tick_filled);
        }
        // Called after the flip, so each company receives the new state, not the old one.
        cart.selectAllCompanies(cart.companies, cart.allSelected);
    }
}
