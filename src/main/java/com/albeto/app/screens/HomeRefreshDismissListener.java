package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class HomeRefreshDismissListener implements View.OnClickListener{
    final Home_C3 home;
    final Dialog dialog;
     HomeRefreshDismissListener(Home_C3 x,Dialog y){
        this.home=x;
        this.dialog=y;
    }
    @Override
    public void onClick(View v) {
        // The reload task starts before the dialog is dismissed.
        home.new LoadHomeTask(false,false).execute();
        dialog.dismiss();
    }
}
