package com.albeto.app.screens;

import android.content.DialogInterface;
import android.view.View;

class ProductDetailsDismissListener4
    implements DialogInterface.OnDismissListener {
    final EC_Product_Details details;

    ProductDetailsDismissListener4(EC_Product_Details details) {
        this.details = details;
    }

    /**
     * On any dismissal, passes the activity window's decor view to details.setImmersive.
     */
    public void onDismiss(DialogInterface dialog) {
        View decorView = details.getWindow().getDecorView();
        details.setImmersive(decorView);
    }
}
