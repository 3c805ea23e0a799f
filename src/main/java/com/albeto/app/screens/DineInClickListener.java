/*
 * On tap, records "dinein" in slot 0 of the shared options array and then shows a long toast
 * saying the option is not available; code reading the array sees the choice even though nothing
 * else changes.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class DineInClickListener implements View.OnClickListener {
    final FO_Product_Detail detail;
    final String[] options;


    DineInClickListener(FO_Product_Detail detail,
        String[] options) {
        super();

        this.detail = detail;
        this.options = options;
    }


    @Override
    public void onClick(View v) {
        options[0] = "dinein";
        Toast.makeText(this.detail.getApplicationContext(),
            "Current Not Available",
            Toast.LENGTH_LONG).show();
    }
}
