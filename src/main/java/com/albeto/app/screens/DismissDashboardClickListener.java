/*
 * Closes the given dialog on click with dismiss, which, unlike cancel, does not run the dialog's
 * cancel listener.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DismissDashboardClickListener implements View.OnClickListener {
    final Dialog dialog;
    final DashboardV2 dashboard;

    DismissDashboardClickListener(DashboardV2 dashboard, Dialog dialog) {
        this.dashboard = dashboard;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
