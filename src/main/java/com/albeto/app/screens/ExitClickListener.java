/*
 * Dialog button handler for the available-members task. It cancels the dialog and then finishes
 * the scan screen that owns the task, so the user leaves that screen.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final Scan_Page_General.AvailableMembersTask parent;

    ExitClickListener(Scan_Page_General.AvailableMembersTask availableMembersTask) {
        parent = availableMembersTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        parent.outer.finish();
    }
}
