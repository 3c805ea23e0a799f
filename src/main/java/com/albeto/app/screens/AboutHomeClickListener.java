/*
 * Navigates from About_C3 to Home_C3 when the view is clicked.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class AboutHomeClickListener implements View.OnClickListener {
    final About_C3 screen;

    AboutHomeClickListener(About_C3 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(screen.context, Home_C3.class);
        // CLEAR_TOP with SINGLE_TOP closes the activities above an existing Home_C3 and reuses
        // that instance instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        screen.startActivity(intent);
    }
}
