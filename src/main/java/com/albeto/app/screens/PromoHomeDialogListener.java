package com.albeto.app.screens;

import android.content.DialogInterface;
import android.content.Intent;

class PromoHomeDialogListener implements DialogInterface.OnClickListener {
    final PromoActionClickListener homeDialogListener;

    PromoHomeDialogListener(PromoActionClickListener listener) {
        this.homeDialogListener = listener;
    }

    /**
     * Every dialog button opens Home_C3, whatever its index; the promo details screen is not
     * finished and stays beneath it.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        this.homeDialogListener.promoDetails.startActivity(new Intent(this.homeDialogListener.promoDetails.context, Home_C3.class));
    }
}
