/*
 * Click handler that leaves the package details screen for the home screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeNavigationClickListener4 implements View.OnClickListener {

    final Package_Details_Activity activity;

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(activity.activityContext, Home_C3.class);
        // CLEAR_TOP plus SINGLE_TOP returns to a home instance already in the task, rather than
        // starting another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    HomeNavigationClickListener4(Package_Details_Activity package_details_activity) {
        activity = package_details_activity;
    }
}
