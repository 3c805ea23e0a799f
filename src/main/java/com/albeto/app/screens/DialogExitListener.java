/*
 * Click handler that finishes the product screen it was created with.
 */
package com.albeto.app.screens;

import android.view.View;

class DialogExitListener implements android.view.View.OnClickListener {
    final FO_Product activity;
    DialogExitListener(FO_Product fO_Product) {this.activity = fO_Product;}
    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
