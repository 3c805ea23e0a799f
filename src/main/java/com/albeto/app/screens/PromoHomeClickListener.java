/*
 * Dialog button handler that starts Home_C3 using the context of the promo screen held in
 * owner.promo; no intent flags are set here.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;
import android.content.Intent;

class PromoHomeClickListener implements DialogInterface.OnClickListener {

    final PromoHost owner;

    PromoHomeClickListener(PromoHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.promo.startActivity(new Intent(owner.promo.context, Home_C3.class));
    }
}
