/*
 * Click handler that dismisses the popup window it was constructed with, whichever view was
 * clicked.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener
    implements View.OnClickListener {
    final FO_Homev2 home;
    final PopupWindow popup;

    PopupDismissClickListener(FO_Homev2 home, PopupWindow popup) {
        this.home = home;
        this.popup = popup;
    }

    public void onClick(View v) {
        popup.dismiss();
    }
}
