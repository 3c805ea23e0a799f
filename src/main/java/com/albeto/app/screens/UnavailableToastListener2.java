/*
 * Click handler whose only action is a long toast, built with the application context, showing the
 * current-not-available string from the product detail activity's resources.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class UnavailableToastListener2
    implements View.OnClickListener {
    final FO_Product_Detail detail;

    UnavailableToastListener2(FO_Product_Detail detail) {
        this.detail = detail;
    }

    public void onClick(View v) {
        Toast.makeText(
                 detail.getApplicationContext(),
                 detail.resources.getString(R.string.current_not_available),
                 Toast.LENGTH_LONG)
             .show();
    }
}
