/*
 * Click listener that closes the PopupWindow it was built with when the bound view on the home
 * screen is tapped.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.PopupWindow;

class DismissPopupClickListener implements View.OnClickListener {

    final FO_Homev2 home;

    final PopupWindow popupWindow;

    DismissPopupClickListener(FO_Homev2 fO_Homev2, PopupWindow popupWindow) {
        this.home = fO_Homev2;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
    }
}
