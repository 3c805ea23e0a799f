/*
 * Dialog button handler that starts Home_C3 from the promo details activity, reached through the
 * wrapped PromoActionClickListener, whichever button was pressed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;
import android.content.Intent;

class PromoHomeDialogListener implements DialogInterface.OnClickListener {
    final PromoActionClickListener promoListener;

    PromoHomeDialogListener(PromoActionClickListener listener) {
        this.promoListener = listener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.promoListener.promoDetails.startActivity(new Intent(this.promoListener.promoDetails.context, Home_C3.class));
    }
}
