package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that only dismisses its dialog.
 */
class HomeDialogDismissListener implements View.OnClickListener {
    final Home_C3 home;
    final Dialog dialog;

    HomeDialogDismissListener(Home_C3 c, Dialog d) {
        home = c;
        dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
