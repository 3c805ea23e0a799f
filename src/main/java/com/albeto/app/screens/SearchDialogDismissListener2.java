/*
 * Click handler for EC_Product_BySearch that dismisses the dialog passed in at construction
 * without changing the search screen's state.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class SearchDialogDismissListener2 implements View.OnClickListener {
    final EC_Product_BySearch search;
    final Dialog dialog;

    SearchDialogDismissListener2(EC_Product_BySearch ecProductBySearch, Dialog dialog) {
        this.search =ecProductBySearch;
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
