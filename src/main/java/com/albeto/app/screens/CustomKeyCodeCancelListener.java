/*
 * Dialog button handler that cancels the dialog it is attached to, acting the same for whichever
 * button index is passed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CustomKeyCodeCancelListener implements DialogInterface.OnClickListener {
    final Home_KeyCode_Custom custom;

    CustomKeyCodeCancelListener(Home_KeyCode_Custom custom) {
        this.custom = custom;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
