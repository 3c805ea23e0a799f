/*
 * Click listener that finishes the FO_Homev2 activity it holds, whichever view was clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class ActivityFinishListener2 implements View.OnClickListener {
    final FO_Homev2 activity;

    ActivityFinishListener2(FO_Homev2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
