/*
 * Dismisses the AlertDialog passed in at construction when the attached view is clicked, leaving
 * the FO_Product_Detail screen itself untouched.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.view.View;

class AlertDismissListener implements View.OnClickListener {
    final FO_Product_Detail detail;
    final AlertDialog dialog;
    AlertDismissListener(FO_Product_Detail productDetail, AlertDialog alertDialog) {
        detail = productDetail;
        dialog = alertDialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
