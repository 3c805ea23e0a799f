package com.albeto.app.screens;

import android.view.View;

class DismissHomeDialogListener implements View.OnClickListener {
    final Home_C3 home;

    DismissHomeDialogListener(Home_C3 home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        // addressDialog must already exist when this is clicked.
        this.home.addressDialog.dismiss();
    }
}
