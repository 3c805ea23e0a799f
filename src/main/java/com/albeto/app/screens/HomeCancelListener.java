/*
 * Dialog button listener for Home_C3 that cancels the dialog, whatever button was pressed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class HomeCancelListener implements DialogInterface.OnClickListener{
    final Home_C3 outer;
    HomeCancelListener(Home_C3 home){
        this.outer = home;
    }
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
