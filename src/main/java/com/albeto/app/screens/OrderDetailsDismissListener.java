package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog it was built with and does nothing else on click.
 */
class OrderDetailsDismissListener implements View.OnClickListener {
    final EC_OrderDetails screen;
    final Dialog dialog;

    OrderDetailsDismissListener(final EC_OrderDetails screen, final Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
