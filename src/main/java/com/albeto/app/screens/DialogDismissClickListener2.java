/*
 * Dialog button listener for the food order detail screen. Pressing the button cancels the dialog,
 * which also runs its cancel listener if one is set.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogDismissClickListener2 implements DialogInterface.OnClickListener {
    final Food_Order_Detail2 detail;
    DialogDismissClickListener2(Food_Order_Detail2 orderDetail) {
        detail = orderDetail;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
