package com.albeto.app.screens;

import android.content.DialogInterface;
import android.view.View;

class ProductDetailsDismissListener4
    implements DialogInterface.OnDismissListener {
    final EC_Product_Details outer;

    ProductDetailsDismissListener4(EC_Product_Details p1) {
        outer = p1;
    }

    /**
     * On any dismissal, passes the activity window's decor view to outer.setImmersive.
     */
    public void onDismiss(DialogInterface dialog) {
        View decorView = outer.getWindow().getDecorView();
        outer.setImmersive(decorView);
    }
}
