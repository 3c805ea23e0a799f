/*
 * Opens the Home_C3 screen from a dialog button with an open_address flag set to true in the
 * extras; the button index is ignored, so every button bound to this listener does the same thing.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class AddressDialogClickListener implements DialogInterface.OnClickListener {
    private final Voucher_Details_V2 activity;

    AddressDialogClickListener(Voucher_Details_V2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, Home_C3.class);
        Bundle b = new Bundle();
        b.putBoolean("open_address", true);

        intent.putExtras(b);

        activity.startActivity(intent);
    }
}
