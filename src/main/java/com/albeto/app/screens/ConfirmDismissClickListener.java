package com.albeto.app.screens;

import android.view.View;

class ConfirmDismissClickListener implements View.OnClickListener {
    final VendorProductFragment.DateRangeSection holder;

    ConfirmDismissClickListener(VendorProductFragment.DateRangeSection holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        // The dialog closes first, then the owner reloads its data.
        holder.dialog.dismiss();
        holder.owner.loadProducts();
    }
}
