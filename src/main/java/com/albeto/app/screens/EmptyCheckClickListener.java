package com.albeto.app.screens;

import android.view.View;

class EmptyCheckClickListener implements View.OnClickListener {
    final VendorProductFragment fragment;

    EmptyCheckClickListener(VendorProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no vendors yet the list is fetched by the task. Otherwise the existing vendors go
        // through reloadVendors.
        if (this.fragment.vendors.size() == 0) {
            this.fragment.new LoadVendorsTask().execute(new String[0]);
        } else {
            this.fragment.reloadVendors();
        }
    }
}
