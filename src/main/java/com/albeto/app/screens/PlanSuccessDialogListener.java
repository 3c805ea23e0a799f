/*
 * Cancels the dialog on the plan success screen when its button is pressed; the stored screen
 * reference is not used.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class PlanSuccessDialogListener implements DialogInterface.OnClickListener {
    final Plan_Success planSuccess;


    PlanSuccessDialogListener(Plan_Success planSuccess) {
        super();

        this.planSuccess = planSuccess;
    }


    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
