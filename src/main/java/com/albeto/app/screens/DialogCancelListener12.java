/*
 * Negative-button handler for a dialog shown by the registration sync task. It only cancels the
 * dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogCancelListener12 implements DialogInterface.OnClickListener {
       final RegistrationSyncTask task;
        DialogCancelListener12(RegistrationSyncTask task){
            this.task = task;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // cancel() runs the dialog's cancel listener, if one is set, and then dismisses it.
            dialog.cancel();
        }
    }
