/*
 * Positive-button handler of a confirm dialog that starts the shipping delete task on the owning
 * details screen.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ConfirmTaskListener implements DialogInterface.OnClickListener {
    final ShippingDeleteClickListener owner;

    ConfirmTaskListener(ShippingDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The task is started first and the dialog is closed at once, without waiting for the task
        // to finish.
        owner.details.new DeleteShippingTask().execute();
        dialog.cancel();
    }
}
