/*
 * Dialog button handler for the promo screen; pressing the button cancels its dialog whatever the
 * which argument holds.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelPromoListener implements DialogInterface.OnClickListener {
    final Promo_Activity promoActivity;

    CancelPromoListener(Promo_Activity promoActivity) {
        this.promoActivity = promoActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
