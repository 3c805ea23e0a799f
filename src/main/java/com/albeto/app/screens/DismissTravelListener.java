/*
 * Click handler that dismisses a dialog shown on Travel_Details. Nothing else on the details
 * screen changes when it runs.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DismissTravelListener implements View.OnClickListener
{
    final Travel_Details details;
    final Dialog dialog;
    DismissTravelListener(Travel_Details details, Dialog dialog) {
        this.details = details;
        this.dialog = dialog;
    }
    public void onClick(View v) {
        dialog.dismiss();

    }
}
