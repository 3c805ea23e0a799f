/*
 * Dialog button handler that cancels the dialog it is attached to, whatever button index is passed
 * in.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelHomeDialogListener implements DialogInterface.OnClickListener {
        final Home_C3 activity;

        CancelHomeDialogListener(Home_C3 activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cancelling, not just dismissing, also runs any cancel listener set on the dialog.
            dialog.cancel();
        }
    }
