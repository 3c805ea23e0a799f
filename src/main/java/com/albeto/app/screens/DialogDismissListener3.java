package com.albeto.app.screens;

import android.view.View;

class DialogDismissListener3 implements View.OnClickListener {
    final VendorProductFragment.DateRangeSection holder;

    DialogDismissListener3(VendorProductFragment.DateRangeSection holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Closes the dialog first, then refreshes the fragment's list.
        holder.dialog.dismiss();

        holder.fragment.loadProducts();
    }
}
