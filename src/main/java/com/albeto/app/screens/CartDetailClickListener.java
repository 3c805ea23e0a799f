/*
 * Routes a click on the cart detail screen to FO_Cart_Detail.showPhoneDialog, which holds all of
 * the behaviour; the clicked view is not read.
 */
package com.albeto.app.screens;

import android.view.View;

class CartDetailClickListener implements View.OnClickListener {
    final FO_Cart_Detail detail;

    CartDetailClickListener(FO_Cart_Detail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        // Opens the phone dialog on click.
        detail.showPhoneDialog();

    }
}
