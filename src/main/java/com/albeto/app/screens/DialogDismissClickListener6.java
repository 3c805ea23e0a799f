/*
 * Dismisses the dialog it is attached to on any button, ignoring which one was pressed. The stored
 * task is never read here.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogDismissClickListener6 implements DialogInterface.OnClickListener {
    final UserProfile_Activity.UpdatePasswordTask task;

    DialogDismissClickListener6(UserProfile_Activity.UpdatePasswordTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
