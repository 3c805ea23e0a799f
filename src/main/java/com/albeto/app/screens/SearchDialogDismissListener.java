/*
 * Dismisses the dialog passed in at construction when its view is clicked; only the dialog closes,
 * not the search screen.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class SearchDialogDismissListener implements View.OnClickListener {

    final EC_Product_BySearch search;
    final Dialog dialog;

    SearchDialogDismissListener(EC_Product_BySearch search, Dialog dialog) {
        this.search = search;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
