/*
 * Returns from the terms screen to Home_C3.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class TermsHomeClickListener implements View.OnClickListener {
    final Terms_Activity activity;

    TermsHomeClickListener(Terms_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.activityContext, Home_C3.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing Home_C3 in the task is brought forward and
        // the screens above it are finished, instead of a second copy being started.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
