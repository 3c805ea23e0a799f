/*
 * Navigates from DashboardV2 to Home_C3 when the view is clicked.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class DashboardHomeClickListener3 implements View.OnClickListener {
    final DashboardV2 screen;

    DashboardHomeClickListener3(DashboardV2 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(screen.context, Home_C3.class);
        // CLEAR_TOP with SINGLE_TOP pops the activities above an existing Home_C3 and delivers the
        // intent to it instead of creating another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        screen.startActivity(intent);
    }
}
