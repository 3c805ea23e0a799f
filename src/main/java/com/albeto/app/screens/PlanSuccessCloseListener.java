/*
 * Closes the plan success screen on click.
 */
package com.albeto.app.screens;

import android.view.View;

class PlanSuccessCloseListener implements View.OnClickListener {
    final Plan_Success activity;

    PlanSuccessCloseListener(Plan_Success planSuccess) {
        this.activity = planSuccess;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
