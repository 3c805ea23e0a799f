/*
 * Dialog button handler for the dashboard booking date flow that does nothing of its own.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final DashboardBookingDateClickListener owner;

    NoOpDialogListener(DashboardBookingDateClickListener owner) {
        this.owner = owner;
    }

    /**
     * The empty body still closes the dialog, because AlertDialog buttons dismiss the dialog after
     * their listener runs.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {

    }
}
