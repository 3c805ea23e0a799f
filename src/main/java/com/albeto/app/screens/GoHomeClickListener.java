/*
 * Click handler that returns to Home_C3 from the promo details screen; CLEAR_TOP with SINGLE_TOP
 * reuses an existing Home_C3 and closes the activities above it instead of stacking another.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class GoHomeClickListener implements View.OnClickListener {

    final  PromoDetails_v2 promoDetails;

    GoHomeClickListener(PromoDetails_v2 details){
        promoDetails = details;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(promoDetails.context, Home_C3.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        promoDetails.startActivity(intent);
    }
}
