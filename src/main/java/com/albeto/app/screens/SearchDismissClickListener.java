/*
 * Click handler that only dismisses its dialog; the search screen reference it stores is not read.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class SearchDismissClickListener implements View.OnClickListener {
    final EC_Product_BySearch searchScreen;
    final Dialog dialog;

    SearchDismissClickListener(EC_Product_BySearch search, Dialog searchDialog) {
        searchScreen = search;
        dialog = searchDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
