/*
 * Dialog button handler that cancels the dialog it is attached to, whichever button was pressed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogCancelListener15
    implements DialogInterface.OnClickListener {
    final Hotel_Details_Page page;

    DialogCancelListener15(Hotel_Details_Page page) {
        this.page = page;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
