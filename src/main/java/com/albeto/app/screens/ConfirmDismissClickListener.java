/*
 * Closes the date-range section's dialog and then asks the owning fragment to reload its products,
 * so the list refreshes after the dialog is gone.
 */
package com.albeto.app.screens;

import android.view.View;

class ConfirmDismissClickListener implements View.OnClickListener {
    final VendorProductFragment.DateRangeSection section;

    ConfirmDismissClickListener(VendorProductFragment.DateRangeSection section) {
        this.section = section;
    }
    @Override
    public void onClick(View v) {
        section.dialog.dismiss();
        section.owner.loadProducts();
    }
}
