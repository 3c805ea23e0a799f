/*
 * Click handler for TravelOverviewFragment that closes the Dialog given at construction. Dismiss,
 * unlike cancel, does not invoke the dialog's cancel listener, only its dismiss listener.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener4 implements View.OnClickListener {
    final Dialog dialog;
    final TravelOverviewFragment overviewFragment;

    DialogDismissListener4(TravelOverviewFragment travelOverviewFragment, Dialog dialog) {
        this.overviewFragment = travelOverviewFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
