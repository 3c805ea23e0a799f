/*
 * Click handler that only dismisses the given dialog; the promo details screen it stores is not
 * used.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class PromoDismissClickListener2 implements View.OnClickListener {
    final PromoDetails_v2 promo;
    final Dialog dialog;

    PromoDismissClickListener2(PromoDetails_v2 promoDetails, Dialog promoDialog) {
        promo = promoDetails;
        dialog = promoDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
