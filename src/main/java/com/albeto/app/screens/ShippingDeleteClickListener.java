/*
 * Asks for confirmation before a shipping address is deleted. NO goes to DialogCancelListener3 and
 * YES to ConfirmTaskListener, each given this listener.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

class ShippingDeleteClickListener implements View.OnClickListener {
    final EC_ShippingProfile_Details details;

    ShippingDeleteClickListener(EC_ShippingProfile_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(details.context);
        builder1.setMessage(details.resources.getString(R.string.delete_address) + " ?");
        builder1.setNegativeButton("NO", new DialogCancelListener3(this));
        builder1.setPositiveButton("YES", new ConfirmTaskListener(this));
        AlertDialog Delete = builder1.create();
        // getButton only returns the buttons once show() has built the dialog, so the colouring
        // has to come after it.
        Delete.show();
        Delete.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(details.getResources().getColor(R.color.text_colour));
        // primaryColor has to be a form Color.parseColor accepts, such as #RRGGBB, or it throws
        // IllegalArgumentException.
        Delete.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(Color.parseColor(details.primaryColor));
    }
}
