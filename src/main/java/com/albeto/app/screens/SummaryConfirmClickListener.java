/*
 * Confirm handler for a summary dialog: it builds a title from the held item, opens the booking
 * list with that title, then closes the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class SummaryConfirmClickListener implements View.OnClickListener {

    final PackageDatePicker host;
    final ItemHolder summary;
    final Dialog dialog;

    @Override
    public void onClick(View paramView) {

        // The parts are joined as value, description, label, with single spaces.
        String fullTitle = summary.getValue() + " " + summary.getDescription() + " " + summary.getLabel();
        host.openBookingList(fullTitle);
        dialog.dismiss();
    }

    SummaryConfirmClickListener(PackageDatePicker picker, ItemHolder holder, Dialog summaryDialog) {
        host = picker;
        summary = holder;
        dialog = summaryDialog;
    }
}
