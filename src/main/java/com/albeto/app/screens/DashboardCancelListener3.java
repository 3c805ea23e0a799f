/*
 * Cancels its dialog from a dialog button, whichever button was pressed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DashboardCancelListener3 implements DialogInterface.OnClickListener{
    final DashboardV2 activity;

    DashboardCancelListener3(DashboardV2 activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        // cancel also runs any cancel listener set on the dialog.
        dialog.cancel();
    }
}
