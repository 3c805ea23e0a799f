/*
 * Holds the promotion screen and, on a click, starts Home_C3 from it with flags that reuse the
 * home screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Returns from the promotion list to an existing Home_C3.
 */
class HomeClickListener3 implements View.OnClickListener {
    final Promo_Activity promoActivity;

    HomeClickListener3(Promo_Activity promoActivity) {
        this.promoActivity = promoActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.promoActivity, Home_C3.class);
        // CLEAR_TOP with SINGLE_TOP removes the screens above an existing Home_C3 and delivers the
        // intent to it instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.promoActivity.startActivity(intent);
    }
}
