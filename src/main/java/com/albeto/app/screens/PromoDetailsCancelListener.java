/*
 * Dialog button handler for the promo details screen that only cancels the dialog it was clicked
 * in.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class PromoDetailsCancelListener implements DialogInterface.OnClickListener{
    final PromoDetails_v2 details;
     PromoDetailsCancelListener(PromoDetails_v2 details){
        this.details=details;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
