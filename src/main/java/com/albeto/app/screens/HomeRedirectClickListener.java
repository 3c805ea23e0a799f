/*
 * Takes the user from the plan success screen back to Home_C3.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeRedirectClickListener implements View.OnClickListener{

    final Plan_Success success;
    HomeRedirectClickListener(Plan_Success success)
    {
        this.success = success;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(success.activityContext, Home_C3.class);
        // CLEAR_TOP with SINGLE_TOP finishes every activity above an existing Home_C3 and reuses
        // that instance instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        success.startActivity(intent);
    }
}
