/*
 * Click handler that starts a new LoadHomeTask on Home_C3 with both arguments false, then
 * dismisses the dialog it was given.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class HomeRefreshDismissListener implements View.OnClickListener{
    final Home_C3 home;
    final Dialog dialog;
     HomeRefreshDismissListener(Home_C3 home,Dialog dialog){
        this.home=home;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        home.new LoadHomeTask(false,false).execute();
        dialog.dismiss();
    }
}
