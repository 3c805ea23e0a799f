/*
 * Dialog button handler that cancels the dialog whichever button was pressed; unlike dismiss,
 * cancel also fires any cancel listener set on it.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogCancelListener5 implements DialogInterface.OnClickListener {
    final ShopNowClickListener shopNowListener;

    DialogCancelListener5(ShopNowClickListener shopNowListener) {
        this.shopNowListener = shopNowListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
