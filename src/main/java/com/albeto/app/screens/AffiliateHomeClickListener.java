/*
 * Sends the user from the affiliate listing screen to Home_C3.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class AffiliateHomeClickListener implements View.OnClickListener {
    final Travel_Listing_Affliate_Activity screen;

    AffiliateHomeClickListener(Travel_Listing_Affliate_Activity screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // No flags are set, so a new Home_C3 goes on top of the back stack and this screen stays
        // under it.
        this.screen.startActivity(new Intent(this.screen.activityContext, Home_C3.class));
    }
}
