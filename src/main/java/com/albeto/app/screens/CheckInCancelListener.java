/*
 * Dialog button handler that just cancels the dialog; the check-in list reference it stores is not
 * used.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CheckInCancelListener implements DialogInterface.OnClickListener {
    final CheckIn_OtherList list;

    CheckInCancelListener(CheckIn_OtherList otherList) {
        list = otherList;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
