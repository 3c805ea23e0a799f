/*
 * Returns to the Home_C3 screen from Promo_v2, building the intent from the promo activity's
 * context field.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeNavigateClickListener2 implements View.OnClickListener {
    final Promo_v2 promoActivity;

    HomeNavigateClickListener2(Promo_v2 promoActivity) {
        this.promoActivity = promoActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.promoActivity.context, Home_C3.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing Home_C3 in the task has the activities above
        // it closed and receives this intent through onNewIntent instead of being recreated.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.promoActivity.startActivity(intent);
    }
}
