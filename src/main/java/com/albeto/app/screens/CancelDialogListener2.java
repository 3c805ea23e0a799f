/*
 * Dialog button handler that cancels the dialog which raised the click, whatever button index is
 * passed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final TravelReviewFragment dialogHost;
    CancelDialogListener2(TravelReviewFragment dialogCaller){
        dialogHost=dialogCaller;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike dismiss(), cancel() also runs any cancel listener registered on the dialog.
        dialog.cancel();
    }
}
