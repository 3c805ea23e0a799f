/*
 * Click handler that closes the cart detail screen by finishing its activity; it changes no cart
 * data.
 */
package com.albeto.app.screens;

import android.view.View;

class CartDetailCloseClickListener implements View.OnClickListener {
    final FO_Cart_Detail detail;

    CartDetailCloseClickListener(FO_Cart_Detail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        this.detail.finish();
    }
}
