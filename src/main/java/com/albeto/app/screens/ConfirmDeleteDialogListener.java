package com.albeto.app.screens;

import android.content.DialogInterface;

class ConfirmDeleteDialogListener implements DialogInterface.OnClickListener {
    final VoucherDetailsClickListener4 owner;

    ConfirmDeleteDialogListener(VoucherDetailsClickListener4 outer) {
        this.owner = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Starts joining the membership on the details activity, then closes the dialog
        // without waiting for the task.
        this.owner.detailsActivity.new JoinMemberTask().execute(new String[0]);
        dialog.cancel();
    }
}
