package com.albeto.app.screens;

import android.view.View;

class HomeDismissClickListener2 implements View.OnClickListener {
    final FO_Home home;

    HomeDismissClickListener2(FO_Home home) {
        this.home = home;
    }

    /**
     * Dismisses the popup shown on the home page.
     */
    @Override
    public void onClick(View v) {
        // addressPopup must already exist here, or the click throws NullPointerException.
        home.addressPopup.dismiss();
    }
}
