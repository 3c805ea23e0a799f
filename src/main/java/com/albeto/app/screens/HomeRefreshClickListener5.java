/*
 * Click handler that starts a home reload task with the flags true and false, then closes the
 * dialog; the task starts before the dismiss.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class HomeRefreshClickListener5 implements View.OnClickListener {
    final Home_C3 home;
    final Dialog dialog;

    HomeRefreshClickListener5(Home_C3 homeScreen, Dialog homeDialog) {
        home = homeScreen;
        dialog = homeDialog;
    }

    @Override
    public void onClick(View view) {
        home.new LoadHomeTask(true, false).execute(new String[0]);
        dialog.dismiss();
    }
}
