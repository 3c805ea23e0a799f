/*
 * Reloads the home screen by running LoadHomeTask with flags false and true, then dismisses the
 * dialog that owns the button.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class HomeDialogClickListener2 implements View.OnClickListener {
    final Home_C3 home;
    final Dialog dialog;

    HomeDialogClickListener2(Home_C3 home_C3, Dialog dialog) {
        this.home = home_C3;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.home.new LoadHomeTask(false, true).execute(new String[0]);
        this.dialog.dismiss();
    }
}
