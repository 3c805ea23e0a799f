/*
 * Popup dismiss handler that clears addressPopupShown whatever caused the dismissal, so the flag
 * shows the address popup as closed.
 */
package com.albeto.app.screens;

import android.widget.PopupWindow;

class HomeDismissListener4 implements PopupWindow.OnDismissListener {
    final FO_Homev2 homePage;

    HomeDismissListener4(FO_Homev2 homePage) {
        this.homePage = homePage;
    }

    @Override
    public void onDismiss() {
        homePage.addressPopupShown = false;
    }
}
