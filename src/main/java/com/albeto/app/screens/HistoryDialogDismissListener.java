/*
 * View click handler on Lucky_History that dismisses the AlertDialog it was built with. Dismissing
 * does not cancel the dialog, so no cancel listener runs.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.view.View;

class HistoryDialogDismissListener implements View.OnClickListener {
    final Lucky_History history;
    final AlertDialog dialog;
    HistoryDialogDismissListener(Lucky_History history, AlertDialog dialog){this.history = history; this.dialog = dialog;}
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
