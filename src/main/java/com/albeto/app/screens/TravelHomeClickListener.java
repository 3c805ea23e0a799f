/*
 * Returns from travel details to the Home_C3 screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class TravelHomeClickListener implements View.OnClickListener {

    final Travel_Details owner;

    TravelHomeClickListener(Travel_Details owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        // CLEAR_TOP finishes the activities above an existing Home_C3 in the task, and SINGLE_TOP
        // reuses that instance instead of creating a new one.
        Intent in = new Intent(this.owner.activityContext, Home_C3.class);
        // FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.owner.startActivity(in);
    }
}
