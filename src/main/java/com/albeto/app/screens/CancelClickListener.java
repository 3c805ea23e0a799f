/*
 * Handles a dialog button click by cancelling that dialog, whichever button was pressed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{
    final EC_Message messageScreen ;

    CancelClickListener(EC_Message messageScreen) {
        this.messageScreen = messageScreen ;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();
    }
}
