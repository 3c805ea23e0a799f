/*
 * Dialog button handler that cancels its dialog. The home activity reference is stored but not
 * used.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class HomeCancelListener3 implements DialogInterface.OnClickListener {
    final EC_Home home;

    HomeCancelListener3(EC_Home home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
