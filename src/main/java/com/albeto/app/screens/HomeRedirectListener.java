/*
 * Returns from the booking dashboard to the home screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeRedirectListener implements View.OnClickListener {
    final Dashboard_Booking screen;

    HomeRedirectListener(final Dashboard_Booking screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(screen.context, Home_C3.class);
        // With these flags, an existing home screen in the task is reused and the screens above it
        // are closed, rather than a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        screen.startActivity(intent);
    }
}
