/*
 * Dialog button handler that only cancels the dialog reporting the click; the
 * TravelOverviewFragment it keeps is not touched.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ConfirmCancelListener2 implements DialogInterface.OnClickListener {
    final TravelOverviewFragment fragment;
    ConfirmCancelListener2(TravelOverviewFragment overviewFragment) {
        fragment = overviewFragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
