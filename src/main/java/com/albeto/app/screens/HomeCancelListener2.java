/*
 * Closes a dialog from a button press without reading which button fired.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class HomeCancelListener2 implements DialogInterface.OnClickListener{
    final FO_Homev2 activity;

    HomeCancelListener2(FO_Homev2 home){
        activity = home;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {

        // cancel, unlike dismiss, also runs the dialog's cancel listener.
        dialog.cancel();
    }
}
