/*
 * Takes the user from Halal_Selection back to Home_C3. CLEAR_TOP and SINGLE_TOP reuse an existing
 * Home_C3 in the task and close the screens above it.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ReturnHomeListener implements View.OnClickListener {
    final Halal_Selection selection;

    ReturnHomeListener(Halal_Selection selection) {
        this.selection = selection;
    }

    @Override
    public void onClick(View v) {

        Intent OpenActivity = new Intent(selection.context, Home_C3.class);
        OpenActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        selection.startActivity(OpenActivity);
    }
}
