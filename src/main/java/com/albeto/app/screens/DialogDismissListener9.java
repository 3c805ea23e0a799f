/*
 * Click listener that dismisses the dialog it was built with; the report screen passed in is kept
 * alongside it.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener9 implements View.OnClickListener {

    final Plan_Report report;
    final Dialog dialog;

    DialogDismissListener9(Plan_Report report, Dialog dialog) {
        this.report = report;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
