/*
 * Returns to Home_C3 on tap. CLEAR_TOP with SINGLE_TOP reuses an existing Home_C3 in the task and
 * removes the activities above it, instead of stacking a new copy.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeClickListener implements View.OnClickListener {

    final EC_Home home;

    HomeClickListener(EC_Home eC_Home) {
        this.home = eC_Home;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(home.context, Home_C3.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        home.startActivity(intent);
    }
}
