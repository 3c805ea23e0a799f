/*
 * Dismiss listener that does nothing when the dialog closes; the promo details reference it keeps
 * is never read.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

    final PromoDetails_v2 details;

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    DismissListener(PromoDetails_v2 promodetails_v2) {
        details = promodetails_v2;
    }
}
