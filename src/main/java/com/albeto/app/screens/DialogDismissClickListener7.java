/*
 * Closes the filter adapter's dialog, then asks the outer EC_Product_ByTypeV2 screen to load its
 * first page again.
 */
package com.albeto.app.screens;

import android.view.View;

class DialogDismissClickListener7 implements View.OnClickListener {
    final EC_Product_ByTypeV2.FilterAdapter adapter;

    DialogDismissClickListener7(EC_Product_ByTypeV2.FilterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.dialog.dismiss();
        adapter.outer.loadFirstPage();
    }
}
