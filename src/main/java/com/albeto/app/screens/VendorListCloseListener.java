/*
 * Finishes the EC_VendorList activity it was given whenever its view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class VendorListCloseListener implements View.OnClickListener {
    final EC_VendorList list;

    VendorListCloseListener(EC_VendorList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.finish();
    }
}
