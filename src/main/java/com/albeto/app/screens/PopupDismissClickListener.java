package com.albeto.app.screens;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener
    implements View.OnClickListener {
    final FO_Homev2 outer;
    final PopupWindow popup;

    PopupDismissClickListener(FO_Homev2 p1, PopupWindow p2) {
        outer = p1;
        popup = p2;
    }

    /**
     * Closes the popup this listener was created with, whichever view is clicked.
     */
    public void onClick(View v) {
        popup.dismiss();
    }
}
