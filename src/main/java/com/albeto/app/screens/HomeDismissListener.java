/*
 * Click handler used on the home screen to dismiss the dialog it was created with; nothing on the
 * home screen itself changes.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class HomeDismissListener implements View.OnClickListener {
    final Home_C3 home;
    final Dialog dialog;

    HomeDismissListener(Home_C3 home, Dialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
