/*
 * Takes the user from the travel image slider back to Home_C3.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class TravelUserHomeClickListener implements View.OnClickListener {
    final SliderImage_Travel_User screen;

    TravelUserHomeClickListener(SliderImage_Travel_User screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.screen.context, Home_C3.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing Home_C3 and finishes the screens above
        // it, rather than creating another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.screen.startActivity(intent);
    }
}
