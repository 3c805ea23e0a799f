/*
 * Dialog button handler that cancels whichever dialog delivered the click, so any cancel listener
 * registered on that dialog also runs; the button index is ignored.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DetailCancelListener implements DialogInterface.OnClickListener {
    final FO_Product_Detail detail;

    DetailCancelListener(FO_Product_Detail productDetail) {
        this.detail = productDetail;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
