/*
 * Closes the promo screen's dialog through cancel when its button is pressed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class PromoCancelListener implements DialogInterface.OnClickListener {
    final Promo_v2 promo;

    PromoCancelListener(Promo_v2 promo) {
        this.promo = promo;
    }

    public void onClick(DialogInterface dialog, int which) {
        // cancel runs any registered cancel listener before dismissing, unlike a plain dismiss.
        dialog.cancel();
    }
}
