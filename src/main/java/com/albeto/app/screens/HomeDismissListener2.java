/*
 * Resets the home screen's popupShown flag to false whenever its popup window is dismissed,
 * whatever caused the dismissal.
 */
package com.albeto.app.screens;

import android.widget.PopupWindow;

class HomeDismissListener2 implements PopupWindow.OnDismissListener {
    final Home_C3 home;

    HomeDismissListener2(Home_C3 home) {
        this.home = home;
    }

    @Override
    public void onDismiss() {
        home.popupShown = false;
    }
}
