package com.albeto.app.screens;

import android.content.DialogInterface;

class DetailsDismissListener implements DialogInterface.OnDismissListener {
    final EC_Product_Details details;

    DetailsDismissListener(EC_Product_Details eC_Product_Details) {
        this.details = eC_Product_Details;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs setImmersive on the activity's decor view each time the dialog closes, however it
        // was dismissed.
        this.details.setImmersive(this.details.getWindow().getDecorView());
    }
}
