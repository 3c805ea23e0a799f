/*
 * Each tap shows a long toast with the current_not_available text from the host's resources, using
 * the application context rather than the activity.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class UnavailableClickListener implements View.OnClickListener {
    final FO_Product_wPage host;

    UnavailableClickListener(FO_Product_wPage host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(host.getApplicationContext(), host.resources.getString(R.string.current_not_available), Toast.LENGTH_LONG).show();
    }
}
