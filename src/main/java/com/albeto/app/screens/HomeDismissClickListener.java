/*
 * Click handler that only dismisses the address popup held by the FO_Home screen.
 */
package com.albeto.app.screens;

import android.view.View;

class HomeDismissClickListener implements View.OnClickListener {
    final FO_Home home;

    HomeDismissClickListener(FO_Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.addressPopup.dismiss();
    }
}
