/*
 * Cancels the dialog that raised the click, for any button. The PromoHost reference is not
 * consulted.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class PromoHostCancelListener implements DialogInterface.OnClickListener {
    final PromoHost owner;
    PromoHostCancelListener(PromoHost caller){
        owner=caller;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
